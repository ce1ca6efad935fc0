/*
 * Turns download-task callbacks into app-wide broadcasts. Each callback reads the task's extra1 as
 * a DownLoadChildBean and sends an Intent whose action names the event, carrying the course id
 * under "courserId" and the task's numeric status under "state". Receivers that register for these
 * action strings get the events. extra1 must hold a DownLoadChildBean when the task is created, or
 * these callbacks throw on the cast or on the id lookup.
 */
package com.talbetec.main.activity.modular.mine.download.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.talbetec.main.activity.modular.course.model.DownLoadChildBean;

import java.io.File;

public class LogDownloadListener extends DownloadListener {
    private Context mContext;

    /**
     * The string passed to the superclass is this listener's tag; the context is kept only for
     * sending broadcasts.
     */
    public LogDownloadListener(Context context) {
        super("LogDownloadListener");
        mContext = context;
    }

    //开始下载
    public static final String ACTION_START = "ACTION_START";
    //更新下载
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    //完成下载
    public static final String ACTION_FINISHED = "ACTION_FINISHED";
    //暂停下载
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    //失败
    public static final String ACTION_FAILURE = "ACTION_FAILURE";
    //删除
    public static final String ACTION_DELETE = "ACTION_DELETE";

    @Override
    public void onStart(Progress progress) {
        System.out.println("onStart: " + progress);
        Log.i("LogDownloadListener", "onStart: " + progress.status);
        DownLoadChildBean courseBean = (DownLoadChildBean) progress.extra1;
        Intent intent = new Intent(ACTION_START);
        Bundle bundle = new Bundle();
        bundle.putString("courserId", courseBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onProgress(Progress progress) {
          System.out.println("onProgress: " + progress);
        Log.i("LogDownloadListener", "state: " + progress.status);
        int state = progress.status;
        DownLoadChildBean courseBean = (DownLoadChildBean) progress.extra1;
        // The action is left unset here and chosen below, so that one bundle serves both the pause
        // and the update case.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("courserId", courseBean.getCourseId());
        bundle.putInt("state", progress.status);

        // Only PAUSE and LOADING are broadcast; every other status reaching onProgress sends
        // nothing.
        if (state == Progress.PAUSE) {//暂停
            intent.setAction(ACTION_PAUSE);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        } else if (state == Progress.LOADING) {//更新
            intent.setAction(ACTION_UPDATE);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onError(Progress progress) {
        System.out.println("onError: " + progress);
        // The broadcast after this carries only the course id and status; the exception itself
        // stays in the log output.
        progress.exception.printStackTrace();
        DownLoadChildBean courseBean = (DownLoadChildBean) progress.extra1;
        Intent intent = new Intent(ACTION_FAILURE);
        Bundle bundle = new Bundle();
        bundle.putString("courserId", courseBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        System.out.println("onFinish: " + progress);
        DownLoadChildBean courseBean = (DownLoadChildBean) progress.extra1;
        Intent intent = new Intent(ACTION_FINISHED);
        Bundle bundle = new Bundle();
        bundle.putString("courserId", courseBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onRemove(Progress progress) {
        // Removal of the task is reported under ACTION_DELETE, with the same two extras as the
        // other events.
        System.out.println("onRemove: " + progress);
        DownLoadChildBean courseBean = (DownLoadChildBean) progress.extra1;
        Intent intent = new Intent(ACTION_DELETE);
        Bundle bundle = new Bundle();
        bundle.putString("courserId", courseBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}
