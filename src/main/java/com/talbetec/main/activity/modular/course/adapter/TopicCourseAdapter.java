/*
 * Fills item_topic_course rows from the TopidDetailsBean entries of a topic. The picture is loaded
 * through GlideDownLoadImage into the cover view, and the class name and teacher go into two text
 * views. Rows are recycled as in the learning-plan adapter: the holder made for a freshly inflated
 * row rides on its tag and is fetched back on reuse, and every call rewrites all three views.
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
import com.talbetec.main.activity.modular.course.model.TopidDetailsBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * Rows of a topic's classes: cover, class name and teacher.
 */
public class TopicCourseAdapter extends BaseAdapterHelper<TopidDetailsBean> {

    public TopicCourseAdapter(Context context, List<TopidDetailsBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<TopidDetailsBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic_course, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopidDetailsBean bean = list.get(position);
        // The image is requested on every call, so a recycled row swaps the previous class's cover
        // for this one.
        GlideDownLoadImage.getInstance().loadImage(context, bean.getImgurl(), holder.img_class);
        holder.tv_class_name.setText(bean.getClassname());
        // Only the name is shown after the fixed label; string concatenation turns a null teacher
        // name into the text null.
        holder.tv_teacher.setText("讲师：" + bean.getTeachername());
        return convertView;
    }

    class ViewHolder {
        ImageView img_class;
        TextView tv_class_name;
        TextView tv_teacher;

        ViewHolder(View view) {
            img_class = (ImageView) view.findViewById(R.id.img_class);
            tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
            tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
        }
    }
}
