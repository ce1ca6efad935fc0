/*
 * Fills one homework row per WorkBean. A recycled row is reused through the ViewHolder stored as
 * its tag, so the four lookups run once per inflated row. Titles are numbered from one by
 * position, the answer gets a prefix, and both the status text and its colour depend on Status: 1
 * shows done in green, any other value shows not done in orange.
 */
package com.talbetec.main.activity.modular.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseAdapterHelper;
import com.talbetec.main.activity.modular.course.model.WorkBean;

import java.util.List;

/**
 * Rows of a course's homework: title, question, answer and state (Status 1 done, else not done).
 */
public class CourseWorkAdapter extends BaseAdapterHelper<WorkBean> {

    public CourseWorkAdapter(Context context, List<WorkBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<WorkBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        // Inflated without attaching to parent, since the ListView adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_work, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries a holder, because each newly inflated row gets one as
            // its tag above.
            holder = (ViewHolder) convertView.getTag();
        }
        WorkBean bean = list.get(position);
        // Position 0 with title Intro shows "1. Intro".
        holder.tv_work_title.setText((position + 1) + ". " + bean.getTitle());
        holder.tv_work_question.setText(bean.getQuestion());
        holder.tv_work_answer.setText("答案：" + bean.getAnwser());
        holder.tv_work_status.setText(bean.getStatus() == 1 ? "已完成" : "未完成");
        holder.tv_work_status.setTextColor(context.getResources().getColor(bean.getStatus() == 1 ? R.color.home_green : R.color.home_orange));
        return convertView;
    }

    class ViewHolder {
        TextView tv_work_title;
        TextView tv_work_question;
        TextView tv_work_answer;
        TextView tv_work_status;

        ViewHolder(View view) {
            tv_work_title = (TextView) view.findViewById(R.id.tv_work_title);
            tv_work_question = (TextView) view.findViewById(R.id.tv_work_question);
            tv_work_answer = (TextView) view.findViewById(R.id.tv_work_answer);
            tv_work_status = (TextView) view.findViewById(R.id.tv_work_status);
        }
    }
}
