package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image shown in the shape of a chat bubble.
 */
public class BubbleImageView extends ImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    /**
     * Shows bitmap masked by the bubble drawable bubbleResId; without a bitmap, the empty bubble.
     */
    public void setLocalImageBitmap(Bitmap bitmap, int bubbleResId) {
        if (bitmap == null) {
            setImageResource(bubbleResId);
            return;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Drawable bubble = getResources().getDrawable(bubbleResId);
        bubble.setBounds(0, 0, out.getWidth(), out.getHeight());
        bubble.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, out.getWidth(), out.getHeight());
        canvas.drawBitmap(bitmap, rect, rect, paint);
        setImageBitmap(out);
    }
}
