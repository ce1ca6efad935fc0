/*
 * Lists cached section records in a ListView through BaseAdapterHelper's getItemView, with an edit
 * mode in which each row shows a check mark. setShow switches that mode for every row at once.
 * Each row's mark is drawn from its bean's isCheck flag, so selecting a row means updating its
 * bean and redrawing the list.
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
import com.talbetec.main.activity.modular.mine.model.OkCacheCourseBean;

import java.util.List;

public class HuanchengZhangjie extends BaseAdapterHelper<OkCacheCourseBean> {

    /**
     * Shared by every row and false by default, so check marks stay hidden until setShow(true) is
     * called.
     */
    private boolean isShow;

    public HuanchengZhangjie(Context context, List<OkCacheCourseBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<OkCacheCourseBean> list, LayoutInflater inflater) {
        // 判断视图是否为空，不为空就用缓存来提高运行的速度
        View view = convertView;

        MyZhangViewHolder holder = null;
        if (view == null) {
            // 加载视图
            view = inflater.inflate(R.layout.item_huan_zhangjie, parent, false);
            holder = new MyZhangViewHolder(view);
            // 设置标签方便缓存
            view.setTag(holder);
        } else {
            // 如果存在，重新获取标签，赋给MyZhangViewHolder
            holder = (MyZhangViewHolder) view.getTag();
        }

        OkCacheCourseBean sectionDBBean= list.get(position);
        // The background is set in both branches, because a recycled row may still carry the
        // previous bean's mark.
        if (list.get(position).isCheck()) {
            holder.im_check.setBackgroundResource(R.mipmap.duigou_red);
        } else {
            holder.im_check.setBackgroundResource(R.mipmap.duigou_grey);
        }

        // Visibility is applied on every bind, so after setShow the rows follow the new mode once
        // the list redraws them.
        setCheckBoxVisOrGone(holder, isShow);

        holder.te_mingzi.setText(sectionDBBean.getName());
        // Shows the size of the whole list, which is the same on every row: five records read
        // 总共5章节.
        holder.zhangjie.setText("总共"+list.size()+"章节");

        holder.jie_name.setText(sectionDBBean.getName());

        // The progress view shows the section id of the record.
        holder.progress_name.setText(sectionDBBean.getSectionId());
        return view;
    }

    /**
     * Reads only its isShow argument, not the field, so a caller can force either state on any
     * holder from this adapter.
     */
    public void setCheckBoxVisOrGone(MyZhangViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.im_check.setVisibility(View.VISIBLE);
        } else {
            holder.im_check.setVisibility(View.GONE);
        }
    }


    /**
     * Takes effect only on rows bound after the call; the list must be redrawn before visible rows
     * change.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    class MyZhangViewHolder{
        private ImageView im_one;//图片
        private ImageView im_check;
        private TextView te_mingzi;
        private TextView zhangjie;
        private TextView jie_name;
        private TextView progress_name;

        public MyZhangViewHolder(View view) {
            this.im_check =  view.findViewById(R.id.check_isdelete);
            this.im_one =  view.findViewById(R.id.img_zhang);
            this.te_mingzi =  view.findViewById(R.id.te_mingzi);
            this.zhangjie =  view.findViewById(R.id.zhangjie);
            this.jie_name =  view.findViewById(R.id.jie_name);
            this.progress_name =  view.findViewById(R.id.progress_name);
        }
    }
}
