/*
 * Binds a list of course beans into RecyclerView rows that show a title, a shortened description,
 * a cover image and a badge, and opens one of two detail screens on tap. setList supplies both the
 * Context and the list and has to run before the adapter is attached, because onCreateViewHolder
 * inflates with mContext and getItemCount calls list.size() directly. The course type value
 * decides both whether the badge is shown and which screen a tap opens.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.activity.KechenDetailsActivity;
import com.talbetec.main.activity.modular.mine.activity.XianxiaKechenActivity;
import com.talbetec.main.activity.modular.mine.model.KechengShoopBean;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class KechenShoopAdapter extends RecyclerView.Adapter {
    private List<KechengShoopBean> list;
    private Context mContext;

    /**
     * Stores the two references and calls no notify method, so on an adapter that is already shown
     * a new list appears only after the caller triggers a refresh.
     */
    public void setList(Context mContext, List<KechengShoopBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent so it gets layout params, but with attachToRoot false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mycouse_list3,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String content = list.get(position).getContext();
        // Text that StringUtils.isEmpty rejects skips setText entirely; longer text is cut to its
        // first 18 characters plus an ellipsis, so a 25-character description shows 18 characters
        // then "...".
        if (!StringUtils.isEmpty(content)) {
            if (content.length() > 18) {
                viewHolder.details.setText(content.substring(0, 18) + "...");
            } else {
                viewHolder.details.setText(list.get(position).getContext());
            }
        }

        viewHolder.title.setText(list.get(position).getTitle());
        // The cover URL from the bean is handed to the GlideDownLoadImage singleton, which loads
        // it into img_course.
        GlideDownLoadImage.getInstance().loadImageplaceholder(mContext, list.get(position).getImgurl(), viewHolder.img_course);

        // Type 1 hides the new badge and type 2 shows it; the same two values choose the target
        // screen in the click listener below.
        if (list.get(position).getType() == 1) {
            viewHolder.isnew.setVisibility(View.GONE);
        }
        if (list.get(position).getType() == 2) {
            viewHolder.isnew.setVisibility(View.VISIBLE);
        }


        //跳转详情
        viewHolder.itme_relative.setOnClickListener(new View.OnClickListener() {
            // position is final so this anonymous listener can capture it, and the bean is read
            // from list at click time.
            @Override
            public void onClick(View view) {
                //线下课程
                if (list.get(position).getType() == 2) {
                    // The image URL travels under the "url" key, alongside the id, the type and
                    // the title.
                    Intent intent = new Intent(mContext, XianxiaKechenActivity.class);
                    intent.putExtra("url", list.get(position).getImgurl());//课程图片
                    intent.putExtra("id", list.get(position).getId());//课程id
                    intent.putExtra("type", list.get(position).getType());//课程类型 1线上2线下
                    intent.putExtra("title", list.get(position).getTitle());//课程名字
                    intent.putExtra("title", list.get(position).getTitle());//课程名字
                    mContext.startActivity(intent);
                }
                //线上课程
                if (list.get(position).getType() == 1) {
                    // Type 1 sends the same url, id and type extras but no title; a type other
                    // than 1 or 2 makes the tap do nothing.
                    Intent intent = new Intent(mContext, KechenDetailsActivity.class);
                    intent.putExtra("url", list.get(position).getImgurl());
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", list.get(position).getType());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, details;
        private ImageView img_course, isnew;
        private RelativeLayout itme_relative;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each child is looked up once per holder, and binding reuses these fields; the title
            // goes to tv_name and the shortened description to tv_course_num.
            title = (TextView) itemView.findViewById(R.id.tv_name);
            details = (TextView) itemView.findViewById(R.id.tv_course_num);
            img_course = (ImageView) itemView.findViewById(R.id.img_course);
            isnew = itemView.findViewById(R.id.img_new);
            itme_relative = itemView.findViewById(R.id.itme_relative);

        }
    }
}
