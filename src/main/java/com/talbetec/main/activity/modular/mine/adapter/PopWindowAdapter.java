/*
 * Adapts a list of university entries for a popup list, shortening long names and highlighting the
 * chosen entries. getView reuses convert views by keeping a ViewHolder in each view's tag, so
 * every inflated row looks up its two TextViews only once. Selection state lives on the beans in
 * the caller's list, which this adapter reads but never changes.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;

import java.util.List;

/**
 * 弹窗大学的适配器
 */

public class PopWindowAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<UniversityListBean.ResultBean> dataList;
    int type;

    public PopWindowAdapter(Context context, List<UniversityListBean.ResultBean> dataList) {
        //这里实例化context与LayoutInflater
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list reference, so a change to ischoose on a bean shows the next time
        // getView runs for that row.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_buy, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.shop_tv1 = view.findViewById(R.id.shop_tv1);
            viewHolder.shop_tv2 = view.findViewById(R.id.shop_tv2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String university = dataList.get(i).getName();
        // 5 * 2 + 4 is 14, so a 20-character name shows its first 14 characters plus "...", while
        // a name of 14 characters or fewer shows in full.
        if (university.length() > (5 * 2 + 4)) {
            viewHolder.shop_tv1.setText(dataList.get(i).getName().substring(0, (5 * 2) + 4) + "...");
        } else {
            viewHolder.shop_tv1.setText(university);
        }

        // Both branches set the colour and the visibility, so a recycled row never keeps the
        // previous item's highlight; chosen entries use tv1_back and show shop_tv2.
        if (dataList.get(i).isIschoose()) {
            viewHolder.shop_tv1.setTextColor(context.getResources().getColor(R.color.tv1_back));
            viewHolder.shop_tv2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shop_tv1.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.shop_tv2.setVisibility(View.GONE);
        }
        return view;

    }

    private class ViewHolder {
        TextView shop_tv1, shop_tv2;
    }
}
