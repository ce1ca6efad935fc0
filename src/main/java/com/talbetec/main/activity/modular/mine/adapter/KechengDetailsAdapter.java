/*
 * Shows course entries as RecyclerView rows, each with a class name, a cover image and an embedded
 * WebView that renders the entry's recommend HTML, and opens a video player screen when a row is
 * tapped. setList provides the Context and the list together and has to come before attachment,
 * since inflation uses mContext and getItemCount dereferences list. All row content and all extras
 * sent on tap come from the bean at the bound position.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.mine.model.KeChengDetailsBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class KechengDetailsAdapter extends RecyclerView.Adapter {
    private List<KeChengDetailsBean.ResultBean.CourselistBean> list;
    private Context mContext;

    /**
     * Keeps the caller's references without copying them and notifies nothing.
     */
    public void setList(Context mContext, List<KeChengDetailsBean.ResultBean.CourselistBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kechengdetails,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.item_tv_details_title.setText(list.get(position).getClassname());
        GlideDownLoadImage.getInstance().loadImageplaceholder(mContext,
                list.get(position).getImgurl(), viewHolder.imag_details);

        //webview
        WebSettings webSettings = viewHolder.myweb.getSettings();
        // Sets the WebView's default text encoding to UTF-8; the load call below also names UTF-8
        // for the HTML string it passes.
        webSettings.setDefaultTextEncodingName("utf-8");
        // A null base URL makes the WebView treat the recommend HTML as loaded from about:blank.
        // The last null leaves the history URL unset. Recycled rows keep their WebView and reload
        // it on every bind.
        viewHolder.myweb.loadDataWithBaseURL(null, list.get(position).getRecommend(), "text/html", "UTF-8", null);


        //跳转视频
        viewHolder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Bundle carries the class id as courseId, plus the class name, teacher name,
                // recommend HTML and image URL, along with titleshow set to true and isshoporstudy
                // set to 222, for CourseVideoPlayerActivity.
                Intent intent = new Intent(mContext, CourseVideoPlayerActivity.class);
                Bundle data = new Bundle();
                data.putInt("courseId", list.get(position).getClassid());
                data.putString("courseName", list.get(position).getClassname());
                data.putString("teachername", list.get(position).getTeachername());
                data.putString("recommend", list.get(position).getRecommend());
                data.putBoolean("titleshow", true);
                data.putString("courseimg", list.get(position).getImgurl());
                data.putInt("isshoporstudy", 222);
                intent.putExtras(data);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_tv_details_title, item_tv_details_introduce;
        private ImageView imag_details;
        private LinearLayout linear;
        private WebView myweb;

        public ViewHolder(View itemView) {
            super(itemView);
            // Lookups run once per holder, and the four resolved views are reused on every bind of
            // this row.
            item_tv_details_title = (TextView) itemView.findViewById(R.id.item_tv_details_title);
            imag_details = (ImageView) itemView.findViewById(R.id.imag_details);
            linear = itemView.findViewById(R.id.linear);
            myweb = itemView.findViewById(R.id.myweb);
        }
    }
}
