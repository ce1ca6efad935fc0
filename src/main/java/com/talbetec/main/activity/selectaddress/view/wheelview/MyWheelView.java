/*
 * Self-drawn vertical picker whose position is currentItem plus a fractional scrollOffset. Drags
 * and Scroller animation both feed scrollBy, which steps currentItem by one row whenever the
 * offset passes half a row and notifies listeners through changeTo. On release, a tap, fling or
 * snap starts the Scroller, and computeScroll replays its deltas through scrollBy until the offset
 * settles at zero. setViewAdapter and setCurrentItem stop any animation and clear the offset.
 */
package com.talbetec.main.activity.selectaddress.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the current item sits in the middle band, the rows scroll by drag and fling
 * and snap to a row; tapping a row above or below scrolls it to the middle. Row texts come from an
 * AbstractWheelTextAdapter.
 */
public class MyWheelView extends View {

    /**
     * Rows are 40 dp tall; for example, 120 px at density 3.
     */
    private final int itemHeight;
    private final int touchSlop;
    private final int minFling;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    /**
     * Listeners are called in the order added and are never removed.
     */
    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();
    private VelocityTracker velocityTracker;
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** Pixel shift of the rows from their rest place; positive moves them down. */
    private float scrollOffset;
    private float lastY, downY;
    /**
     * Scroller positions count from 0, so the difference from this last value is the delta fed to
     * scrollBy; it is reset to 0 before each new scroll starts.
     */
    private int lastScrollerY;

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
    }

    /** Rows the wheel asks for when its height is not fixed by the layout. */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Shows a new list, starting again at its first item. */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        // currentItem is set to 0 directly, so listeners are not told about the new list.
        adapter = viewAdapter;
        scroller.forceFinished(true);
        scrollOffset = 0;
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item (clamped to the list); listeners hear of it when it changes. */
    public void setCurrentItem(int index) {
        // Ignored when there is no adapter or the adapter is empty.
        int count = getCount();
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        // Clamped into range; for example, index 9 on 5 items selects 4.
        changeTo(Math.max(0, Math.min(index, count - 1)));
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeTo(int index) {
        // Equal indexes are dropped, so listeners never see old and new values that match.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (MyOnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, with at least one row; for example, 5 rows of
        // 120 px ask for 600 px, and resolveSize gives way to an exact or smaller maximum size
        // from the layout.
        int height = itemHeight * Math.max(1, visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
        int count = getCount();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shift from a row's centre to the text baseline that centres the glyphs vertically.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Rows on each side needed to cover half the height plus a partly visible row; for
        // example, height 600 with 120 px rows gives 4.
        int rows = (int) (centerY / itemHeight) + 2;
        for (int i = -rows; i <= rows; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // A row whose centre lies within half a row of the middle is drawn dark, the rest
            // grey.
            textPaint.setColor(Math.abs(y - centerY) < half ? 0xFF333333 : 0xFF999999);
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                // Keeps parents such as scrolling containers from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                // A finger that moved less than the touch slop since down counts as a tap.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap: bring the tapped row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Scrolls by the tapped row's distance from the middle, minus the current
                    // offset. For example, a tap 1.2 rows below centre rounds to 1, and with 120
                    // px rows and offset 0 it scrolls -120 px, bringing the next item to the
                    // middle.
                    scroller.startScroll(0, 0, 0, Math.round(-rows * itemHeight - scrollOffset), 300);
                } else if (Math.abs(velocity) > minFling) {
                    // The fling may travel at most one list height each way; scrollBy also stops
                    // it at the ends.
                    int range = itemHeight * Math.max(1, getCount());
                    scroller.fling(0, 0, 0, velocity, 0, 0, -range, range);
                } else {
                    snap();
                }
                invalidate();
                break;
        }
        return true;
    }

    /** Moves the rows, turning each half row passed into a change of the current item. */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        float half = itemHeight / 2f;
        int count = getCount();
        // For example, with 120 px rows an offset of 70 exceeds 60, becomes -50, and the previous
        // item becomes current.
        while (scrollOffset > half && currentItem > 0) {
            scrollOffset -= itemHeight;
            changeTo(currentItem - 1);
        }
        while (scrollOffset < -half && currentItem < count - 1) {
            scrollOffset += itemHeight;
            changeTo(currentItem + 1);
        }
        // The ends stop half a row past the first and the last item.
        scrollOffset = Math.max(-half, Math.min(half, scrollOffset));
        invalidate();
    }

    private void snap() {
        lastScrollerY = 0;
        // Animates the remaining offset back to zero over 200 ms.
        scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        scrollBy(y - lastScrollerY);
        lastScrollerY = y;
        if (!scroller.isFinished()) {
            return;
        }
        // When a tap or fling stops off a row boundary, snap aligns it; a remainder under a pixel
        // is simply cleared.
        if (Math.abs(scrollOffset) >= 1) {
            snap();
        } else {
            scrollOffset = 0;
            invalidate();
        }
    }
}
