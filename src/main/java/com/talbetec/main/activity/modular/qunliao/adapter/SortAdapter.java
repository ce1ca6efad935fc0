package com.talbetec.main.activity.modular.qunliao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.model.SortModel;
import com.talbetec.main.activity.utils.BroadCastManager;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * Pinyin-sorted people to pick, with a letter header on each section's first row. In filtered
 * mode a tap toggles the pick here and reports it by the broadcasts "selectnum" (+1) and
 * "selectnum11" (-1).
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {

    private Context mContext;
    private List<SortModel> mData;
    private boolean filtered;
    private OnItemClickListener mOnItemClickListener;

    public SortAdapter(Context mContext, List<SortModel> data) {
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SortModel model = mData.get(position);
        boolean first = position == getPositionForSection(model.getLetters().charAt(0));
        holder.tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.tvLetter.setText(model.getLetters());
        holder.tvName.setText(model.getName());
        holder.tvPhone.setText(model.getPhone());
        holder.check.setChecked(model.getIsselect());
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, model.getHeadimg(), holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (filtered) {
                    SortModel picked = mData.get(pos);
                    picked.setIsselect(!picked.getIsselect());
                    Intent intent = new Intent(picked.getIsselect() ? "selectnum" : "selectnum11");
                    BroadCastManager.getInstance().sendBroadCast((Activity) mContext, intent);
                    notifyItemChanged(pos);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The first row whose letter is sectionChar, -1 when there is none.
     */
    public int getPositionForSection(int sectionChar) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getLetters().toUpperCase().charAt(0) == sectionChar) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows list; filtered true marks it as a filtered list.
     */
    public void updateList(List<SortModel> list, boolean filtered) {
        mData = list;
        this.filtered = filtered;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;
        TextView tvName;
        TextView tvPhone;
        ImageView avatar;
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            tvLetter = (TextView) itemView.findViewById(R.id.tv_sort_letter);
            tvName = (TextView) itemView.findViewById(R.id.tv_sort_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_sort_phone);
            avatar = (ImageView) itemView.findViewById(R.id.iv_sort_head);
            check = (CheckBox) itemView.findViewById(R.id.cb_sort_select);
        }
    }
}
