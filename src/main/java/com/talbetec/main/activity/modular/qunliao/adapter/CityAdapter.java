package com.talbetec.main.activity.modular.qunliao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.model.CityBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * Group member rows (CityBean: name in city, phone, avatar url in heading).
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<CityBean> mDatas;

    public CityAdapter(Context mContext, List<CityBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_city_swipe, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CityBean cityBean = mDatas.get(position);
        holder.tvName.setText(cityBean.getCity());
        holder.tvPhone.setText(cityBean.getPhone());
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, cityBean.getHeading(), holder.avatar);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPhone;
        ImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_member_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_member_phone);
            avatar = (ImageView) itemView.findViewById(R.id.iv_member_head);
        }
    }
}
