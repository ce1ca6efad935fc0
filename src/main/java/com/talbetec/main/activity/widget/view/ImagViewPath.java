package com.talbetec.main.activity.widget.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Shapes a chat snapshot for a message bubble: rounded corners first, then the bubble's outline
 * (the opaque part of the bubble background, stretched to the snapshot's size).
 */
public class ImagViewPath {

    /**
     * @return src with rounded corners (radius one twelfth of its shorter side), or null when
     * either bitmap is missing
     */
    public static Bitmap getRoundCornerImage(Bitmap bg, Bitmap src) {
        if (bg == null || src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = Math.min(src.getWidth(), src.getHeight()) / 12f;
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * @return src cut to the bubble shape of bg, at src's size
     */
    public static Bitmap getShardImage(Bitmap bg, Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bg, null, new Rect(0, 0, src.getWidth(), src.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
