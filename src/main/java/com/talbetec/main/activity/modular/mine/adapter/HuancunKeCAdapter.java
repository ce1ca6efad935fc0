/*
 * Lists the courses saved for the signed-in user in a RecyclerView. The list is queried once, in
 * the constructor, through CourseDBGreenDaoManager with the stored user id. Courses saved or
 * removed later appear only after a new adapter is made. Each bound row shows the course name and
 * loads its picture through GlideDownLoadImage.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * The current user's cached courses, read from the course table: cover and name per row.
 */
public class HuancunKeCAdapter extends RecyclerView.Adapter<HuancunKeCAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseDBBean> list;

    public HuancunKeCAdapter(Context mContext) {
        this.mContext = mContext;
        // The query is keyed by the user id string from preferences; its result becomes the
        // adapter's whole data set, and getItemCount reads its size.
        list = CourseDBGreenDaoManager.getInstance(mContext).queryList(ExampleApplication.sharedPreferences.readUserId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.huan_two_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.yi_name.setText(list.get(position).getCourseName());
        // The picture is requested on every bind, so a recycled row gets the picture of its new
        // position.
        GlideDownLoadImage.getInstance().loadImage(mContext, list.get(position).getCoursePic(), holder.two_pc);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView yi_name;
        ImageView two_pc;

        ViewHolder(View itemView) {
            super(itemView);
            yi_name = (TextView) itemView.findViewById(R.id.yi_name);
            two_pc = (ImageView) itemView.findViewById(R.id.two_pc);
        }
    }
}
