// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One part of a message; each kind answers its own type. */
public abstract class TIMElem {

    public abstract TIMElemType getType();

    /** Called when the message is sent or delivered: media elements name their stored files. */
    void upload(String id) {
    }

    /**
     * The "download" of a media file: copies the stored (local) file to dest, then answers on the
     * main thread. Copying a file onto itself is skipped.
     */
    static void download(final String source, final String dest, final TIMCallBack cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    File from = new File(source);
                    File to = new File(dest);
                    if (!from.getCanonicalPath().equals(to.getCanonicalPath())) {
                        InputStream in = new FileInputStream(from);
                        OutputStream out = new FileOutputStream(to);
                        try {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                            out.close();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    cb.onError(6004, "download failed: " + e.getMessage());
                    return;
                }
                cb.onSuccess();
            }
        });
    }
}
