/*
 * ListView adapter over CourseDBBean rows that inflates item_xiangqing and keeps a holder in each
 * new view's tag, returning recycled views as they are. getItemView writes no data into the
 * holder's text views, so each row shows the layout's own content.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseAdapterHelper;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;

import java.util.List;

public class XiangqingAdapter extends BaseAdapterHelper<CourseDBBean> {

    public XiangqingAdapter(Context context, List<CourseDBBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List list, LayoutInflater inflater) {
        MyViewHolder holder;
        XiangqingAdapter.MyViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // stored in the tag for later reuse.
        if (convertView == null) {
            convertView =  inflater.inflate(R.layout.item_xiangqing, parent, false);
            holder =new XiangqingAdapter.MyViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            viewHolder = (XiangqingAdapter.MyViewHolder)convertView.getTag();
        }
        return convertView;
    }

    class MyViewHolder {
        public TextView one;
        public TextView two;
        public TextView three;
        public TextView four;
        public TextView five;
        public MyViewHolder(View view) {
            one = (TextView)view.findViewById(R.id.te_quan_yuan);
            two = (TextView)view.findViewById(R.id.zhujiang_jiangshi);
            three = (TextView)view.findViewById(R.id.miao_shu);
            four = (TextView)view.findViewById(R.id.shi_jian);
        }
    }
}
