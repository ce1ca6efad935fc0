/*
 * Backs a ListView with the list object the caller passed in, not a copy. getCount and getItem
 * read it directly, getView hands it to the subclass's getItemView together with an inflater built
 * from the stored context, and reloadListView either swaps or extends it and then calls
 * notifyDataSetChanged.
 */
package com.talbetec.main.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list it shares with the caller; subclasses build each row in getItemView.
 */
public abstract class BaseAdapterHelper<T> extends BaseAdapter {

    protected Context context;
    private List<T> list;

    public BaseAdapterHelper(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent, List<T> list,
                                     LayoutInflater inflater);

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this has no null check; it needs a list and a position below its size.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are added before others or the list
        // is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, list, LayoutInflater.from(context));
    }

    /** Replaces (isClear) or extends the rows with data, then redraws. */
    public void reloadListView(List<T> data, boolean isClear) {
        // A clear, or a null current list, keeps the new list itself (a null data then gives zero
        // rows). Otherwise data's items go onto the end of the current list, which the caller may
        // also hold: for example, 10 rows plus 5 give 15.
        if (isClear || list == null) {
            list = data;
        } else if (data != null) {
            list.addAll(new ArrayList<T>(data));
        }
        notifyDataSetChanged();
    }
}
