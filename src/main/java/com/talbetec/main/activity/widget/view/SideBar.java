/*
 * onTouchEvent maps the finger's y to a slot index stored in choose, and onDraw colors that slot.
 * Calling invalidate after every event keeps the two in step. The listener fires only when the
 * index changes, so sliding within one letter reports it once. Subclasses can replace letters or
 * override onLetterTouched and onLetterReleased.
 */
package com.talbetec.main.activity.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical letter index (A-Z, #). Touching or sliding over it reports the letter under the
 * finger; the touched letter is drawn in blue.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    protected String[] letters = LETTERS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A value of -1 means no letter is touched; it is reset to -1 on up or cancel.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        float slot = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? 0xFF2F7BF5 : 0xFF333333);
            // Each letter is centered in its slot: ascent is negative, so subtracting half of
            // ascent plus descent moves the baseline down to the middle of the text.
            float y = getPaddingTop() + slot * i + slot / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            onLetterReleased();
        } else {
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            // The slot is found from the y offset. With 270 px of content and 27 letters, y 55
            // below the top padding gives 5.5, truncated to 5, which is "F". Results outside 0 to
            // length minus 1 are ignored by the check below.
            int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * letters.length);
            if (index != choose && index >= 0 && index < letters.length) {
                choose = index;
                onLetterTouched(letters[index]);
            }
        }
        invalidate();
        return true;
    }

    protected void onLetterTouched(String letter) {
        if (onTouchingLetterChangedListener != null) {
            onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
        }
    }

    protected void onLetterReleased() {
    }
}
