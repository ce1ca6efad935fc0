// Stand-in for the OkServer library (com.lzy.okserver), which no registry serves: the download
// service holding the live tasks by tag, the default folder and the worker pool.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {

    private static OkDownload instance;

    private String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
    // The queue is unbounded, so at most corePoolSize downloads run at once.
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<String, DownloadTask>();

    public static synchronized OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    /** The folder that new tasks download into. */
    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    /** Returns the live task of this tag, or a new idle one for the request. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        Map<String, DownloadTask> map = getInstance().taskMap;
        DownloadTask task = map.get(tag);
        if (task == null) {
            Progress progress = new Progress();
            progress.tag = tag;
            progress.url = request.getUrl();
            progress.folder = getInstance().folder;
            progress.date = System.currentTimeMillis();
            progress.request = request;
            task = new DownloadTask(progress);
            map.put(tag, task);
        }
        return task;
    }

    /** Returns the live task of each stored progress, creating the ones not live yet. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        Map<String, DownloadTask> map = getInstance().taskMap;
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        for (Progress progress : progressList) {
            DownloadTask task = map.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                map.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }
}
