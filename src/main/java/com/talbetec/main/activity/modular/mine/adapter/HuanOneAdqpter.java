/*
 * Supplies ListView rows for courses being cached through BaseAdapterHelper's getItemView, reusing
 * convertView with a holder stored in its tag. Each row shows the course cover, a fixed caching
 * label and a count of remaining courses.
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

public class HuanOneAdqpter extends BaseAdapterHelper<CourseDBBean> {
    public HuanOneAdqpter(Context context, List<CourseDBBean> list) {
        super(context, list);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<CourseDBBean> list, LayoutInflater inflater) {
        // 判断视图是否为空，不为空就用缓存来提高运行的速度
        View view = convertView;

        // Every newly inflated view gets a holder as its tag just below, so a recycled view passed
        // back here already carries one and the cast in the else branch finds it.
        MyViewHolder holder = null;
        if (view == null) {
            // 加载视图
            view = inflater.inflate(R.layout.huan_one_listt, parent, false);
            holder = new MyViewHolder(view);
            // 设置标签方便缓存
            view.setTag(holder);
        } else {
            // 如果存在，重新获取标签，赋给MyViewHolder
            holder = (MyViewHolder) view.getTag();
        }
        holder.zheng_zai.setText("正在缓存");

        // The count is the size of the whole list rather than a per-course value, so with three
        // courses every row reads 剩余3课程.
        holder.one.setText("剩余"+list.size()+"课程");

        // Loaded on every call, so a recycled row gets the picture for its new position.
        GlideDownLoadImage.getInstance().loadImage(context,list.get(position).getCoursePic(), holder.im_one);

        return view;
    }



    class MyViewHolder {
        public TextView one;
        public ImageView im_one;
        public TextView zheng_zai;

        public MyViewHolder(View view) {
            this.one =  view.findViewById(R.id.huan_text);
            this.im_one =  view.findViewById(R.id.huan_im1);
            this.zheng_zai = view.findViewById(R.id.zheng_zai);//正在缓存
        }
    }


}
