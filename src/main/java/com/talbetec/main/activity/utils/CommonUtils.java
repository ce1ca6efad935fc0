/*
 * Measures and empties the app's internal and external cache directories, turns a file into Base64
 * text, decodes Base64 back into a bitmap and switches the window's full-screen flag.
 * getTotalCacheSize and clearAllCache both walk the two cache roots through the recursive private
 * helpers. The other methods stand alone.
 */
package com.talbetec.main.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * Cache size and clearing, Base64 of files and images, full screen.
 */
public class CommonUtils {

    /** Size of the internal and external cache directories, e.g. "0KB" or "1.2MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        DecimalFormat df = new DecimalFormat("0.##");
        // Sizes step up by 1024. For example, 1,536 bytes gives kb = 1.5 and "1.5KB", while
        // 3,145,728 bytes gives kb = 3072 and "3MB". The pattern keeps at most two decimals.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return df.format(kb) + "KB";
        } else if (kb < 1024 * 1024) {
            return df.format(kb / 1024) + "MB";
        }
        return df.format(kb / 1024 / 1024) + "GB";
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Adds up file lengths recursively. A null or missing root counts as 0, and a directory whose
     * listing comes back null adds nothing.
     */
    private static long folderSize(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += folderSize(c);
            }
        }
        return size;
    }

    /**
     * Deletes everything below dir, depth first, so each subdirectory is emptied before its own
     * delete is tried. dir itself stays, and failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            deleteContents(c);
            c.delete();
        }
    }

    /** The file's bytes as Base64. */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from the file length up front. The loop reads until the buffer is
        // full or the stream ends.
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            for (int n; off < buffer.length && (n = in.read(buffer, off, buffer.length - off)) != -1; ) {
                off += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /** Decodes a Base64 image, or returns null. */
    public static Bitmap stringtoBitmap(String base64) {
        try {
            // Bad Base64 throws here and is caught below. Bytes that are not an image make
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows or hides the status bar. */
    public static void setIsfull(Activity activity, boolean full) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
