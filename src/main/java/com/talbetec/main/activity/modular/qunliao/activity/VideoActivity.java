/*
 * Plays a video full-screen: bindView builds a black frame around a VideoView in code, and
 * initView attaches playback controls, loads the path, closes the screen at the end and starts
 * playing.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talbetec.main.activity.base.BaseActivity;

/**
 * 视频播放: plays the local video file given as the extra "path"; closes when it ends.
 */
public class VideoActivity extends BaseActivity {

    /**
     * Set by bindView and used by initView, so bindView has to run first.
     */
    private VideoView videoView;

    @Override
    public int bindLayout() {
        return 0;
    }

    @Override
    public View bindView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Full width with wrapped height, centred, so the video sits in the middle with black
        // above and below.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void initView(View view) {
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // VideoView holds the start until the file is prepared.
        videoView.start();
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
