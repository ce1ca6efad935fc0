/*
 * Routes RecyclerView's holder creation and binding straight to the subclass's
 * onCreateMyViewHolder and onBindMyViewHolder. The item count comes from the protected list field,
 * which subclasses can read or replace.
 */
package com.talbetec.main.activity.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list; subclasses create and bind the holders.
 */
public abstract class BaseRecyclerViewAdapterHelper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> list;

    public BaseRecyclerViewAdapterHelper(Context mContext, List<T> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public abstract RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindMyViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items. Nothing here notifies the adapter, so whoever changes the
        // list must do that.
        return list == null ? 0 : list.size();
    }
}
