package com.talbetec.main.activity.utils;

import com.talbetec.main.activity.base.ExampleApplication;

import java.io.File;

/**
 * The directory for chat files.
 */
public class FileUtils {

    /** Creates the chat file directory if it is missing. */
    public static void init() {
        new File(getFileDir()).mkdirs();
    }

    /** The chat file directory, without a trailing separator. */
    public static String getFileDir() {
        File base = ExampleApplication.getContext().getExternalFilesDir(null);
        if (base == null) {
            base = ExampleApplication.getContext().getFilesDir();
        }
        return new File(base, "chatfile").getAbsolutePath();
    }
}
