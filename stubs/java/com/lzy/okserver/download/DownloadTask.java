// Stand-in for the OkServer library (com.lzy.okserver), which no registry serves: one download,
// run on OkDownload's pool with HttpURLConnection into folder/fileName (resuming with a Range
// request), its state saved by DownloadManager and reported to the listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadTask implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int EVENT_START = 0, EVENT_PROGRESS = 1, EVENT_ERROR = 2, EVENT_FINISH = 3, EVENT_REMOVE = 4;

    public Progress progress;
    /** Keyed by listener tag, so registering a tag again replaces the old listener. */
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<Object, DownloadListener>();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /**
     * In this stub the priority is only stored. The pool's queue here is first-in first-out, so
     * priority never changes which waiting task runs next, while OkServer orders waiting tasks by
     * priority.
     */
    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Stores the task, so that it is listed after a restart. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /**
     * This stub starts a task that was never saved, while OkServer's start throws an
     * IllegalStateException unless save() was called first.
     */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        // A finished task whose file is missing or has another length is downloaded again from
        // zero here, while OkServer reports an error for it and leaves a new download to
        // restart().
        if (progress.status == Progress.FINISH) {
            if (progress.filePath != null && new File(progress.filePath).length() == progress.totalSize) {
                dispatch(EVENT_PROGRESS);
                dispatch(EVENT_FINISH);
                return;
            }
            progress.currentSize = 0;
        }
        progress.status = Progress.NONE;
        dispatch(EVENT_START);
        progress.status = Progress.WAITING;
        DownloadManager.getInstance().update(progress);
        dispatch(EVENT_PROGRESS);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void pause() {
        if (progress.status == Progress.WAITING) {
            OkDownload.getInstance().getThreadPool().remove(this);
            progress.status = Progress.PAUSE;
            DownloadManager.getInstance().update(progress);
            dispatch(EVENT_PROGRESS);
        } else if (progress.status == Progress.LOADING) {
            // The worker sees this, stops and reports the pause.
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask remove(boolean deleteFile) {
        pause();
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().getTaskMap().remove(progress.tag);
        dispatch(EVENT_REMOVE);
        return this;
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) {
            return;
        }
        progress.status = Progress.LOADING;
        progress.speed = 0;
        DownloadManager.getInstance().update(progress);
        dispatch(EVENT_PROGRESS);
        HttpURLConnection conn = null;
        try {
            File folder = new File(progress.folder);
            folder.mkdirs();
            if (progress.fileName == null) {
                progress.fileName = progress.url.substring(progress.url.lastIndexOf('/') + 1);
            }
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            long start = file.exists() ? Math.min(progress.currentSize, file.length()) : 0;
            conn = progress.request.open(start);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + progress.url);
            }
            long length = conn.getContentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            InputStream in = conn.getInputStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastSize = start;
                int n;
                while (progress.status == Progress.LOADING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 300) {
                        progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastSize = progress.currentSize;
                        DownloadManager.getInstance().update(progress);
                        dispatch(EVENT_PROGRESS);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (progress.status != Progress.LOADING) {
                // Paused (or removed) while loading.
                progress.speed = 0;
                DownloadManager.getInstance().update(progress);
                dispatch(EVENT_PROGRESS);
                return;
            }
            progress.totalSize = progress.currentSize;
            progress.speed = 0;
            progress.status = Progress.FINISH;
            DownloadManager.getInstance().update(progress);
            dispatch(EVENT_PROGRESS);
            dispatch(EVENT_FINISH);
        } catch (Exception e) {
            progress.exception = e;
            progress.speed = 0;
            progress.status = Progress.ERROR;
            DownloadManager.getInstance().update(progress);
            dispatch(EVENT_PROGRESS);
            dispatch(EVENT_ERROR);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Calls the listeners on the main thread: at once from it, posted from a worker. */
    private void dispatch(final int event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // A copy, because listeners register and unregister while being called.
                for (DownloadListener listener : new ArrayList<DownloadListener>(listeners.values())) {
                    switch (event) {
                        case EVENT_START:
                            listener.onStart(progress);
                            break;
                        case EVENT_PROGRESS:
                            listener.onProgress(progress);
                            break;
                        case EVENT_ERROR:
                            listener.onError(progress);
                            break;
                        case EVENT_FINISH:
                            listener.onFinish(new File(progress.filePath), progress);
                            break;
                        default:
                            listener.onRemove(progress);
                    }
                }
                if (event == EVENT_REMOVE) {
                    listeners.clear();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            MAIN.post(call);
        }
    }
}
