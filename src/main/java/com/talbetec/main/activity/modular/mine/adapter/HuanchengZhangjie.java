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

/**
 * ListView adapter for cached sections, with a check mark per row that can be shown for selection.
 */
public class HuanchengZhangjie extends BaseAdapterHelper<OkCacheCourseBean> {

    /**
     * Defaults to false, so the check marks stay hidden until setShow(true). The new value only
     * applies as rows are next bound.
     */
    private boolean isShow;

    public HuanchengZhangjie(Context context, List<OkCacheCourseBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<OkCacheCourseBean> list, LayoutInflater inflater) {
        // 判断视图是否为空，不为空就用缓存来提高运行的速度
        View view = convertView;

        MyZhangViewHolder one = null;
        if (view == null) {
            // 加载视图
            view = inflater.inflate(R.layout.item_huan_zhangjie, parent, false);
            one = new MyZhangViewHolder(view);
            // 设置标签方便缓存
            view.setTag(one);
        } else {
            // 如果存在，重新获取标签，赋给MyZhangViewHolder
            one = (MyZhangViewHolder) view.getTag();
        }

        OkCacheCourseBean sectionDBBean= list.get(position);
        // Both branches set the background, so a recycled view never keeps the previous row's
        // check image.
        if (list.get(position).isCheck()) {
            one.im_check.setBackgroundResource(R.mipmap.duigou_red);
        } else {
            one.im_check.setBackgroundResource(R.mipmap.duigou_grey);
        }

        // Visibility is set on every bind for the same reason: recycled rows must not keep an
        // earlier state.
        setCheckBoxVisOrGone(one, isShow);

        one.te_mingzi.setText(sectionDBBean.getName());
        // Every row shows the total of the whole list. Three sections give 总共3章节 on each row.
        one.zhangjie.setText("总共"+list.size()+"章节");

        // The section name is written to both te_mingzi and jie_name.
        one.jie_name.setText(sectionDBBean.getName());

        one.progress_name.setText(sectionDBBean.getSectionId());
        return view;
    }

    public void setCheckBoxVisOrGone(MyZhangViewHolder one, boolean isShow) {
        if (isShow) {
            one.im_check.setVisibility(View.VISIBLE);
        } else {
            one.im_check.setVisibility(View.GONE);
        }
    }


    /**
     * Does not redraw anything itself; rows pick up the flag only when they are bound again.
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

        public MyZhangViewHolder(View one) {
            this.im_check =  one.findViewById(R.id.check_isdelete);
            this.im_one =  one.findViewById(R.id.img_zhang);
            this.te_mingzi =  one.findViewById(R.id.te_mingzi);
            this.zhangjie =  one.findViewById(R.id.zhangjie);
            this.jie_name =  one.findViewById(R.id.jie_name);
            this.progress_name =  one.findViewById(R.id.progress_name);
        }
    }
}
