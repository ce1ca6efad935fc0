package com.talbetec.main.activity.modular.qunliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.model.StudyHelpBean;

import java.util.List;

/**
 * 学习助手列表: a time header (unless the item is tagged as close to its neighbour), title,
 * description, content and an unread mark.
 */
public class StudyHekpAdapter extends BaseAdapter {

    private Context mContext;
    private List<StudyHelpBean> list;

    public StudyHekpAdapter(Context mContext, List<StudyHelpBean> list) {
        this.mContext = mContext;
        this.list = list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_study_help, parent, false);
        }
        StudyHelpBean bean = list.get(position);
        TextView time = (TextView) convertView.findViewById(R.id.tv_study_time);
        time.setVisibility(bean.isTag() ? View.GONE : View.VISIBLE);
        time.setText(bean.getShowdate());
        ((TextView) convertView.findViewById(R.id.tv_study_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_study_describe)).setText(bean.getDescribe());
        ((TextView) convertView.findViewById(R.id.tv_study_content)).setText(bean.getContent());
        convertView.findViewById(R.id.tv_study_unread).setVisibility(bean.getIsread() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
