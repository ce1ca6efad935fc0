/*
 * Lists enterprise universities with a logo and a name, and lets the user enter one. Tapping a
 * row's join view saves that university's name and cuid in shared preferences, reports the choice
 * to the server, pops the activity stack and starts HomeActivity with the university's details.
 * Rows that are the main university or already chosen show tv_set_two instead of tv_set_one.
 * Clicks on the row and on tv_set_one go to the adapter's own onClick, which forwards only
 * tv_set_one clicks to the registered listener.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ActivityManager;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * 企业大学列表
 */
public class UniversityAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Last position read from a clicked view's tag. When reading the tag fails, the earlier value
     * is kept and used.
     */
    private int position;
    private Context mContext;
    private List<UniversityListBean.ResultBean> list;
    private ViewHolder viewHolder;
    /**
     * Starts null and is only set through setRecyclerViewOnItemClickListener.
     */
    private RecyclerViewOnItemClickListener onItemClickListener = null;


    public void setList(List<UniversityListBean.ResultBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_university_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder = (ViewHolder) holder;
        // The tag carries the bound position for onClick, and each rebind of a recycled holder
        // overwrites it with the new position.
        viewHolder.tv_set_one.setTag(position);
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, list.get(position).getLogo(), viewHolder.qiyelist_tubiao);
        viewHolder.tv_university_name.setText(list.get(position).getName());

        viewHolder.tv_university_jrqy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is saved under two keys and the cuid as the selected university, all
                // before leaving this screen.
                ExampleApplication.sharedPreferences.savecuidname(list.get(position).getName());
                ExampleApplication.sharedPreferences.saveqiyename(list.get(position).getName());
                ExampleApplication.sharedPreferences.savesetmancu(list.get(position).getCuid());
                LogUtil.e("选择进入的企业大学CIID保存=", list.get(position).getCuid() + "");
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("cuid", list.get(position).getCuid());
                intent.putExtra("type", 2);
                intent.putExtra("flagss", 1);
                intent.putExtra("qiyename", list.get(position).getName());
                // The server request runs asynchronously, so the stack is popped and HomeActivity
                // started without waiting for its reply.
                setselectcu(ExampleApplication.sharedPreferences.readUserId(), list.get(position).getCuid());
                ActivityManager.getScreenManager().popAllActivity();
                mContext.startActivity(intent);
            }
        });

        // Either flag marks the row as chosen; for example, ismaincu 1 with ischoose false still
        // shows tv_set_two.
        if (list.get(position).getIsmaincu() == 1 || list.get(position).isIschoose()) {

            viewHolder.tv_set_two.setVisibility(View.VISIBLE);
            viewHolder.tv_set_one.setVisibility(View.GONE);
        } else {
            viewHolder.tv_set_two.setVisibility(View.GONE);
            viewHolder.tv_set_one.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads the position from the view's tag inside a try block. A view without an integer tag,
     * such as the whole row, fails the cast, so the error is caught and logged. The switch then
     * forwards only clicks whose id is tv_set_one.
     */
    @Override
    public void onClick(View v) {
        try {
            position = (int) v.getTag();
        } catch (Exception e) {
            LogUtils.e("NullPointerException", e.getMessage() + "");
            LogUtils.e("NullPointerException", position + "--");
        }
        LogUtils.e("adsdd", position + "--");
        switch (v.getId()) {
            case R.id.tv_set_one:
                // A listener must be registered before tv_set_one can be clicked, since the field
                // starts null.
                onItemClickListener.onClick(v, ViewName.tv_set_one, position);
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView qiyelist_tubiao;
        TextView tv_university_name;
        TextView tv_university_jrqy;
        TextView tv_set_one;
        TextView tv_set_two;

        public ViewHolder(View itemView) {
            super(itemView);
            qiyelist_tubiao = (ImageView) itemView.findViewById(R.id.qiyelist_tubiao);
            tv_university_name = (TextView) itemView.findViewById(R.id.tv_university_name);
            tv_set_one = (TextView) itemView.findViewById(R.id.tv_set_one);
            tv_set_two = (TextView) itemView.findViewById(R.id.tv_set_two);
            tv_university_jrqy = (TextView) itemView.findViewById(R.id.tv_university_jrqy);
            itemView.setOnClickListener(UniversityAdapter.this);
            tv_set_one.setOnClickListener(UniversityAdapter.this);
        }
    }

    /**
     * The shown onClick passes only tv_set_one to the listener.
     */
    public enum ViewName {
        ITEM,
        tv_set_one
    }

    public interface RecyclerViewOnItemClickListener {
        void onClick(View view, ViewName viewName, int position);
    }

    /**
     * 选择进入的企业大学
     */
    private void setselectcu(String userid, int cuid) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setselectcu(userid, cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("setselectcu", "" + result);
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("setselectcu", "" + message);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
