/*
 * Crops a bitmap to a circle by painting the source through a shader onto a transparent square
 * whose side is the source's shorter edge. The one static method keeps no state.
 */
package com.talbetec.main.activity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap shapes.
 */
public class BitMapUtils {

    /** The centred largest circle of src, on a transparent square. */
    public static Bitmap toRoundBitmap(Bitmap src) {
        int d = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Moves the shader so the middle square of src lands on the canvas. For example, a 300x200
        // source gives d = 200 and a shift of (-50, 0).
        m.setTranslate(-(src.getWidth() - d) / 2f, -(src.getHeight() - d) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
        return out;
    }
}
