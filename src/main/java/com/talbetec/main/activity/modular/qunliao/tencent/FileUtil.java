package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.talbetec.main.activity.base.ExampleApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The chat's file cache: images and voice in the app cache folder, videos (and their snapshots)
 * in its "video" sub-folder.
 */
public class FileUtil {

    /** Looked up on each use: the application (and its cache folder) may be replaced, as between tests. */
    private static File cacheDir() {
        return ExampleApplication.getContext().getCacheDir();
    }

    private FileUtil() {
    }

    public enum FileType {
        AUDIO
    }

    /**
     * A new empty file in the cache, named by its type; null when it cannot be made.
     */
    public static File getTempFile(FileType type) {
        try {
            return File.createTempFile(type.toString(), null, cacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static String getCacheFilePath(String fileName) {
        return new File(cacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    public static String getCacheVideoPath(String fileName) {
        File videoDir = new File(cacheDir(), "video");
        videoDir.mkdirs();
        return new File(videoDir, fileName).getAbsolutePath();
    }

    public static boolean isCacheVideoExist(String fileName) {
        return new File(getCacheVideoPath(fileName)).exists();
    }

    /**
     * Saves the bitmap as PNG in the video folder (where video snapshots live) and returns its
     * path, or null when it cannot be written.
     */
    public static String createFile(Bitmap bitmap, String filename) {
        String path = getCacheVideoPath(filename);
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A local path for a picked file: a file uri's own path, else a cache copy of the content.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = getCacheFilePath(System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        return copy(context, uri, path) ? path : null;
    }

    /**
     * Copies the content behind uri to the file at path.
     */
    static boolean copy(Context context, Uri uri, String path) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) return false;
            OutputStream out = new FileOutputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
