/*
 * Opens the content at a Uri through the ContentResolver and decodes it into a bitmap in one pass,
 * closing the stream afterwards.
 */
package com.talbetec.main.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Pictures from content addresses.
 */
public class PhotoUtils {

    /** Decodes the picture at uri, or returns null. */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Catches a missing or unreadable Uri. A stream that is not an image also ends as
            // null, from decodeStream.
            return null;
        }
    }
}
