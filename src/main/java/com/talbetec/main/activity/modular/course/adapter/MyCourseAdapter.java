/*
 * Binds each CourseListBean of the learning plan to a recycled row of item_my_course. getItemView
 * inflates a row only when the list has no view to reuse, and keeps its four child views in a
 * ViewHolder stored as the view's tag, so later calls skip findViewById. Every call then
 * overwrites all four views from the bean at that position. This matters because a reused row
 * still holds the previous bean's picture, text and badge visibility.
 */
package com.talbetec.main.activity.modular.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseAdapterHelper;
import com.talbetec.main.activity.modular.course.model.CourseListBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * Rows of the learning plan: topic picture, name and class count; Studyed 1 marks a topic not yet
 * opened (MyCourseActivity then sends updatestatus) with a "新" badge.
 */
public class MyCourseAdapter extends BaseAdapterHelper<CourseListBean> {

    public MyCourseAdapter(Context context, List<CourseListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<CourseListBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        // convertView is null when the list has no row to hand back. Inflating with parent and
        // false takes the layout params from parent without attaching the row, since the list
        // attaches it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_course, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseListBean bean = list.get(position);
        GlideDownLoadImage.getInstance().loadImage(context, bean.getPictureURL(), holder.img_course);
        holder.tv_course_name.setText(bean.getCourseName());
        // The count is wrapped in a fixed label, so a getTotalClass() of 12 shows 共12节课.
        holder.tv_course_count.setText("共" + bean.getTotalClass() + "节课");
        // Both branches set the visibility, so a recycled row that showed the badge hides it again
        // for any value other than 1.
        holder.tv_course_new.setVisibility(bean.getStudyed() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView img_course;
        TextView tv_course_name;
        TextView tv_course_count;
        TextView tv_course_new;

        ViewHolder(View view) {
            img_course = (ImageView) view.findViewById(R.id.img_course);
            tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
            tv_course_count = (TextView) view.findViewById(R.id.tv_course_count);
            tv_course_new = (TextView) view.findViewById(R.id.tv_course_new);
        }
    }
}
