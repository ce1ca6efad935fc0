/*
 * Supplies ListView rows for cached courses through BaseAdapterHelper's getItemView, reusing
 * convertView with a holder kept in the view's tag. Each row shows the course name, its cover and
 * a lesson total.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseAdapterHelper;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class HuanTwoAdapter extends BaseAdapterHelper<CourseDBBean> {
    public HuanTwoAdapter(Context context, List<CourseDBBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<CourseDBBean> list, LayoutInflater inflater) {
        // 判断视图是否为空，不为空就用缓存来提高运行的速度
        View view = convertView;

        // holder is set in both branches. A fresh row gets a new holder stored as its tag, and a
        // recycled row gets back the one stored when it was first inflated.
        MyViewHolder holder = null;
        if (view == null) {
            // 加载视图
            view = inflater.inflate(R.layout.huan_two_list, parent, false);
            holder = new MyViewHolder(view);
            // 设置标签方便缓存
            view.setTag(holder);
        } else {
            // 如果存在，重新获取标签，赋给MyViewHolder
            holder = (MyViewHolder) view.getTag();
        }

        holder.two.setText(list.get(position).getCourseName());
        // The total is the size of the whole list passed in, so with four records every row reads
        // 共计4节课 rather than a per-course count.
        holder.three.setText("共计"+list.size()+"节课");

        // The picture is loaded on every bind, so a recycled row shows the cover for its new
        // position.
        GlideDownLoadImage.getInstance().loadImage(context,list.get(position).getCoursePic(), holder.im_two);

        return view;
    }


    /**
     * Caches the row's child views so that recycled rows skip repeated findViewById lookups.
     */
    class MyViewHolder {

        public TextView two;
        public TextView three;
        public ImageView im_two;
        public TextView yi_wancheng;

        public MyViewHolder(View view) {
            this.two = (TextView) view.findViewById(R.id.yi_name);
            this.three = (TextView) view.findViewById(R.id.yi_zhang);
            this.im_two = (ImageView) view.findViewById(R.id.two_pc);
            this.yi_wancheng = (TextView) view.findViewById(R.id.yi_wancheng);
        }
    }
}
