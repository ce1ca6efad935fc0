/*
 * Writes a bitmap as a full-quality JPEG named fileName into a "talbetec" folder at the root of
 * external storage. It creates the folder first and overwrites any file with that name. Write
 * failures come back to the caller as IOException.
 */
package com.talbetec.main.activity.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures under external storage /talbetec/.
 */
public class FileCache {

    public static void saveMyBitmap(String fileName, Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "talbetec");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }
}
