/*
 * ListView adapter over the public list field, whose rows show an assignment's title and its end
 * time as a date. The count and items are read from list on every call, so whatever the caller
 * puts in it shows on the next refresh. Positions serve as item ids.
 */
package com.talbetec.main.activity.modular.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.work.mode.MyWorkBean;
import com.talbetec.main.activity.utils.pay.TimesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the assignment list: title and deadline, from the list the caller sets and refills.
 */
public class MyWorkAdapter extends BaseAdapter {

    private Context context;
    public List<MyWorkBean> list = new ArrayList<>();

    public MyWorkAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the list passes one, and a row is inflated only when it is
        // null; the child views are looked up on each call, with no holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_work, parent, false);
        }
        // position must be within list, or get throws. endtime goes to TimesUtils.getDateToString
        // with pattern yyyy-MM-dd and is shown after the "截止于" prefix.
        MyWorkBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_work_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_work_time)).setText("截止于" + TimesUtils.getDateToString(bean.getEndtime(), "yyyy-MM-dd"));
        return convertView;
    }
}
