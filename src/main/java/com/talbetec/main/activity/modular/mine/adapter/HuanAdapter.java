/*
 * Binds locally stored course records to RecyclerView rows by extending the project's
 * BaseRecyclerViewAdapterHelper and overriding its onCreateMyViewHolder and onBindMyViewHolder.
 * The fields mContext and list are inherited from that base class. Each row shows a course's id,
 * introduction and name, along with its cover picture.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseRecyclerViewAdapterHelper;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class HuanAdapter extends BaseRecyclerViewAdapterHelper<CourseDBBean> {

    private AdapterView.OnItemClickListener mClickListener;

    public HuanAdapter(Context mContext, List<CourseDBBean> list) {
        super(mContext, list);

    }


    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_huan_cun, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.one.setText(list.get(position).getCourseId());
        viewHolder.two.setText(list.get(position).getCourseIntroduce());
        // The name and id are joined with no separator, so a name "Intro" with id "7" shows as
        // "Intro7".
        viewHolder.three.setText(list.get(position).getCourseName() + list.get(position).getCourseId());
        // Both image views load the same cover picture through the helper's loadCircleImage, so
        // the row shows that picture twice.
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, list.get(position).getCoursePic(), viewHolder.im_one);
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, list.get(position).getCoursePic(), viewHolder.im_two);

    }

    @Override
    public int getItemCount() {
        // Reads the inherited list directly, so that list must not be null once the adapter is
        // attached.
        return list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.mClickListener = l;
    }



    /**
     * Looks up the row's views once when the row is inflated, so binding only sets text and
     * images; the views it fills all come from this lookup.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView one;
        private TextView two;
        private TextView three;
        private TextView four;
        private TextView five;
        private ImageView im_one;
        private ImageView im_two;
        private ImageView im_three;

        public ViewHolder(View itemView) {
            super(itemView);
            this.one =  itemView.findViewById(R.id.huan_text);
            this.im_one =  itemView.findViewById(R.id.huan_im1);

            this.two =  itemView.findViewById(R.id.yi_zhuan);
            this.three = itemView.findViewById(R.id.yi_zhang);
            this.im_two = itemView.findViewById(R.id.two_pc);


        }
    }
}
