package com.talbetec.main.activity.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A grid of items under a full-width header view, as tall as all its rows (it is used inside
 * scrolling pages): a vertical LinearLayout holding the header above a GridView.
 */
public class HeaderGridView extends LinearLayout {

    private final GridView grid;

    public HeaderGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        grid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View header) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNumColumns(int numColumns) {
        grid.setNumColumns(numColumns);
    }

    public void setAdapter(ListAdapter adapter) {
        grid.setAdapter(adapter);
    }
}
