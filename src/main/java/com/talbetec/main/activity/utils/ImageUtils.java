package com.talbetec.main.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture crop, display and Base64 for the application form. The pictures are kept as Base64
 * under "logo" (tag 1), "zhizhao" (2), "zhen" (3) and "fan" (4).
 */
public class ImageUtils {

    private static final String[] KEYS = {"logo", "zhizhao", "zhen", "fan"};

    /** Opens the system crop for a square of size pixels; the result comes back as request 3. */
    public static void startPhotoZoom(Activity activity, Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 3);
    }

    /** Shows and keeps the cropped picture the crop returned in its "data" extra. */
    public static void setPicToView(Activity activity, Intent data, ImageView imageView, int tag) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            setHeadImage(activity, (Bitmap) extras.getParcelable("data"), imageView, tag);
        }
    }

    /** Shows bitmap and keeps it as Base64 under the key of tag. */
    public static void setHeadImage(Activity activity, Bitmap bitmap, ImageView imageView, int tag) {
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        SharedPreferencesUtils.setParam(activity, KEYS[tag - 1], bitmapToBase64(bitmap));
    }

    /** Downloads and decodes a picture; blocks, so call it off the main thread. Null on failure. */
    public static Bitmap getBitmap(String url, Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            LogUtils.e("ImageUtils", e.toString());
            return null;
        }
    }

    /** JPEG Base64 of bitmap, "" for none. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
