/*
 * Builds and serves the list of emoticon assets. Each file under the assets folder emoticon
 * becomes a DynamicExpression whose id is the file name and whose position is the number before
 * the name's last four characters, and the list is sorted by that number. The list is static and
 * reached through the single instance, so every caller shares it, and each initExpressions call
 * rebuilds it. The static helpers decode a named asset as a GifDrawable and show its first frame.
 */
package com.talbetec.main.activity.modular.qunliao.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class DynamicExpressionFactory {
    private static DynamicExpressionFactory instance = new DynamicExpressionFactory();
    /**
     * Shared by all callers; getExpressTools returns this list itself, not a copy.
     */
    private static List<DynamicExpression> toolList = new ArrayList<DynamicExpression>();
    private static HashMap<Integer, DynamicExpression> toolmap = new HashMap<Integer, DynamicExpression>();
    private static String TAG = "DynamicExpressionFactory";

    private DynamicExpressionFactory() {
    }

    public static DynamicExpressionFactory getInstance() {
        return instance;
    }

    /**
     * Clears the list first, so a failed asset listing leaves it empty. A name without a numeric
     * prefix throws NumberFormatException out of this method.
     */
    public void initExpressions(Context context) {
        try {
            toolList.clear();
            String[] styleList = context.getAssets().list("emoticon");
            styleList = setMiaoPo(styleList);
            for (int i = 0; i < styleList.length; i++) {
                int number = Integer.parseInt(styleList[i].substring(0, styleList[i].length() - 4));
                DynamicExpression tool = new DynamicExpression();
                tool.setId(styleList[i]);
                tool.setPosition(number);
                toolList.add(tool);
            }
        } catch (IOException e) {
        }
    }

    public List<DynamicExpression> getExpressTools() {
        return toolList;
    }

    /**
     * Linear search by file name that returns null when nothing matches; id must not be null,
     * since equals is called on it.
     */
    public DynamicExpression getExpressTool(String id) {
        for (DynamicExpression tool : toolList) {
            if (id.equals(tool.getId())) {
                return tool;
            }
        }
        return null;

    }

    /**
     * Does nothing when the asset cannot be decoded; otherwise the drawable is recycled after its
     * first frame is set.
     */
    public static void showExpTool(Context context, String name, ImageView imageView) {
        GifDrawable gifDraw = createDrawable(context, name);
        if (gifDraw != null) {
            Bitmap bitmap = gifDraw.seekToFrameAndGet(0);
            //设置图片
            imageView.setImageBitmap(bitmap);
            //回收资源
            gifDraw.recycle();
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public static GifDrawable createDrawable(Context context, String id) {
        GifDrawable gifDrawable = null;
        try {
            InputStream is = context.getAssets().open("emoticon/" + id);
            gifDrawable = new GifDrawable(is);
        } catch (IOException e) {
        }
        return gifDrawable;
    }

    /**
     * Bubble sort, done in place, on the number parsed from each name after dropping its last four
     * characters, so 9 sorts before 10, unlike in a string sort. The same array is returned.
     */
    public String[] setMiaoPo(String[] distance) {
        for (int i = 0; i < distance.length - 1; i++) {
            for (int j = 0; j < distance.length - 1 - i; j++) {

                int number = Integer.parseInt(distance[j].substring(0, distance[j].length() - 4));

                int nextNumber = Integer.parseInt(distance[j + 1].substring(0, distance[j + 1].length() - 4));
                if (number > nextNumber) {
                    String temp = distance[j];
                    distance[j] = distance[j + 1];
                    distance[j + 1] = temp;
                }
            }
        }
        return distance;
    }
}
