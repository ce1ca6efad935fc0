/*
 * Presents price tiers in a list, marking the chosen tier and greying out and disabling tiers
 * already paid for. isEnabled and getView both test getIspay() == 1, so a bought tier is ignored
 * on tap and is also drawn as bought. getView reuses rows through a ViewHolder stored in each
 * view's tag.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.model.KechenDetailsBean;
import com.talbetec.main.activity.utils.ToastUtils;

import java.util.List;

public class PopmoneyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<KechenDetailsBean.ResultBean.PricelistBean> list;


    public PopmoneyAdapter(Context context, List<KechenDetailsBean.ResultBean.PricelistBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public boolean isEnabled(int position) {
        // A bought tier returns false, so the list does not treat taps on it as clicks; every call
        // for such a row also shows the toast as a side effect.
        if (list.get(position).getIspay() == 1) {
            ToastUtils.showToast("此档位课程已购买");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_buy, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.shop_tv1 = view.findViewById(R.id.shop_tv1);
            viewHolder.shop_tv2 = view.findViewById(R.id.shop_tv2);
            viewHolder.relative_line = view.findViewById(R.id.relative_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The label joins getMax() with 人 and the price divided by 100 after a yuan sign.
        viewHolder.shop_tv1.setText(list.get(i).getMax() + "人,  ￥" + list.get(i).getPrice() / 100);
        // Selection styling runs first, and the paid check below overrides the colour and the
        // shop_tv2 text for bought tiers.
        if (list.get(i).isIschoose()) {
            viewHolder.shop_tv1.setTextColor(context.getResources().getColor(R.color.tv1_back));
            viewHolder.shop_tv2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shop_tv1.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.shop_tv2.setVisibility(View.GONE);
        }

        //  1 已购买
        if (list.get(i).getIspay() == 1) {
            // A bought tier disables relative_line, greys both texts with all_9 and shows the
            // purchased text in shop_tv2 even when the tier is not chosen.
            viewHolder.relative_line.setEnabled(false);
            viewHolder.shop_tv1.setTextColor(context.getResources().getColor(R.color.all_9));
            viewHolder.shop_tv2.setVisibility(View.VISIBLE);
            viewHolder.shop_tv2.setText("已购买");
            viewHolder.shop_tv2.setTextColor(context.getResources().getColor(R.color.all_9));
        } else {
            // A recycled row of a bought tier gets the layout's tick, colour and state back.
            viewHolder.relative_line.setEnabled(true);
            viewHolder.shop_tv2.setText("✓");
            viewHolder.shop_tv2.setTextColor(context.getResources().getColor(R.color.tv1_back));
        }
        return view;
    }

    private class ViewHolder {
        TextView shop_tv1, shop_tv2;
        RelativeLayout relative_line;
    }
}
