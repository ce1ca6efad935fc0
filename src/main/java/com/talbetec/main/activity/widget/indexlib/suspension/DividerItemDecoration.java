/*
 * Reserves a strip of size pixels after each child in getItemOffsets and paints it in onDraw, so
 * the offset and the drawn rectangle must keep the same thickness and side. Both methods use the
 * same orientation check: VERTICAL picks the bottom edge, and any other value picks the right
 * edge. The index bar's visibility and width are read on every draw, so showing or hiding it
 * changes the divider length on the next redraw.
 */
package com.talbetec.main.activity.widget.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talbetec.main.activity.widget.indexlib.IndexBar.widget.IndexBar;

/**
 * One-pixel dividers between rows (orientation LinearLayoutManager.VERTICAL) or columns
 * (HORIZONTAL). Row dividers stop short of the visible index bar at the list's right edge.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final IndexBar indexBar;
    private final Paint paint = new Paint();
    private final int size;

    public DividerItemDecoration(Context context, int orientation, IndexBar indexBar) {
        this.orientation = orientation;
        this.indexBar = indexBar;
        // Density is truncated, so 1.5 gives 1 pixel and 3.0 gives 3; the max keeps the line at
        // least 1 pixel on screens below density 1.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        if (indexBar != null && indexBar.getVisibility() == View.VISIBLE) {
            // Only the right end of row dividers uses this value, while column dividers run the
            // full padded height.
            right -= indexBar.getWidth();
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), right, child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
