/*
 * Shows one file passed in through the launching Intent's extras (a video, an image or an audio
 * clip) full screen, with a close button. initView binds the views and creates the audio player.
 * getIntentData then reads "type", "url" and "name", and setViewVisible shows only the widgets for
 * that type and starts the matching loader. The Ijk video view plays the url and closes the
 * activity when it ends, Glide loads images, and audio waits for the play button. The audio
 * button, the seek bar, onPause, the back key and onDestroy all act on the same PlayerYinPin and
 * its mediaPlayer.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.utils.PlayerYinPin;
import com.talbetec.main.activity.utils.Util;
import com.talbetec.main.activity.widget.ijkplayer.AndroidMediaController;
import com.talbetec.main.activity.widget.ijkplayer.IjkVideoView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/*加载文件*/
public class FileDownLoadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewClose;  //关闭
    private ImageView mImageViewParent; //图片
    private IjkVideoView mVideoViewParent;  //视频Ijk
    private AndroidMediaController mController; //视频控制器
    private ProgressBar mProgressVideo; //视频环形
    private RelativeLayout mRelativeMain;   //最外层布局
    private Context mContext = this;
    private String url;    //文件Url
    private String name;    //文件名
    private ImageView mImageViewAudio;  //音频
    private RelativeLayout mRelativeAudioSeek;  //播放条父布局
    private ImageView mImageViewAudioStart; //播放暂停
    private TextView mTextViewTotalTime;    //播放时间
    private SeekBar mAudioSeekBar;  //进度条
    private TextView mTextViewCurrentTime;  //播放停留的时间
    /**
     * Built in initView around the seek bar and current-time text. Its mediaPlayer field is used
     * directly by the prepared listener, the seek listener, onPause and the back key, so it must
     * exist before setViewVisible runs.
     */
    private PlayerYinPin player;
    /**
     * Playback state for the audio button. See onClick for how firstTap and playing change.
     */
    private Boolean firstTap = true;
    /**
     * Starts true so that the first toggle after the initial tap pauses rather than resumes.
     */
    private Boolean playing = true;

    @Override
    public int bindLayout() {
        return R.layout.activity_file_down_load;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        // Views and the player must be bound first, because getIntentData ends in setViewVisible,
        // which changes their visibility and attaches listeners to them.
        initView();

        getIntentData();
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

    /*获取意图*/
    private void getIntentData() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must supply extras with a type of "video", "image" or "audio". Any other
        // value matches no branch in setViewVisible, so nothing is loaded.
        String type = bundle.getString("type");
        url = bundle.getString("url");

        try {
            // When no name is supplied, name stays null and setImageData takes the plain, non-GIF
            // branch.
            name = bundle.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setViewVisible(type);

    }

    /*显示不同的控件的显示*/
    private void setViewVisible(String type) {
        // The comparison is made on type itself, so a null type throws here instead of falling
        // through.
        if (type.equals("video")) {
            mImageViewParent.setVisibility(View.GONE);  //影藏图片
            mImageViewAudio.setVisibility(View.GONE);   //影藏音频
            mRelativeAudioSeek.setVisibility(View.GONE);   //影藏音频播放控件
            mProgressVideo.setVisibility(View.VISIBLE); //显示加载
            mVideoViewParent.setVisibility(View.VISIBLE);   //显示播放器

            // The url is set and playback requested before setVideoView attaches the completion,
            // prepared and error listeners.
            setVideoViewUrl(mVideoViewParent);

            setVideoView(mVideoViewParent);
        } else if (type.equals("image")) {
            mImageViewAudio.setVisibility(View.GONE);   //影藏音频
            mVideoViewParent.setVisibility(View.GONE);  //影藏播放器
            mRelativeAudioSeek.setVisibility(View.GONE);   //影藏音频播放控件
            mProgressVideo.setVisibility(View.VISIBLE); //显示加载
            mImageViewParent.setVisibility(View.VISIBLE);   //显示图片
            mImageViewParent.setOnClickListener(this);

            setImageData(mImageViewParent);
        } else if (type.equals("audio")) {
            mImageViewParent.setVisibility(View.GONE);  //影藏图片
            mVideoViewParent.setVisibility(View.GONE);  //影藏播放器
            mProgressVideo.setVisibility(View.GONE); //影藏加载
            mImageViewAudio.setVisibility(View.VISIBLE);   //显示音频
            mRelativeAudioSeek.setVisibility(View.VISIBLE);    //显示音频播放控件

            mAudioSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

            // Duration is in milliseconds and is read once the player has prepared the url,
            // which the first tap on the play button gives it.
            player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // getDuration returns milliseconds, which SimpleDateFormat treats as an
                    // instant after the epoch.
                    int duration = mp.getDuration();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    // 时长按UTC格式化，避免时区偏移
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // For example, 83000 ms formats as 00:01:23. Because HH is the hour of day,
                    // clips of 24 hours or more wrap back to 00.
                    String format = formatter.format(duration);
                    mTextViewTotalTime.setText(format);
                }
            });

        }
    }

    /*初始化视图*/
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_publish);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.white));

        mImageViewClose = (ImageView) findViewById(R.id.imag_close);
        mImageViewClose.setOnClickListener(this);

        mImageViewParent = (ImageView) findViewById(R.id.imageview_down_load);

        mVideoViewParent = (IjkVideoView) findViewById(R.id.video_view);

        mProgressVideo = (ProgressBar) findViewById(R.id.progress_kecheng);

        mRelativeMain = (RelativeLayout) findViewById(R.id.activity_file_down_load);

        mImageViewAudio = (ImageView) findViewById(R.id.imageview_audio);

        mRelativeAudioSeek = (RelativeLayout) findViewById(R.id.relative_audio);

        mImageViewAudioStart = (ImageView) findViewById(R.id.yinpin_bo);
        mImageViewAudioStart.setOnClickListener(this);

        mTextViewTotalTime = (TextView) findViewById(R.id.yinpin_shijian);

        //拖动条
        mAudioSeekBar = (SeekBar) findViewById(R.id.yinpin_progress);

        //播放停留的时间
        mTextViewCurrentTime = (TextView) findViewById(R.id.yinpin_shengshijian);

        //加载播放
        player = new PlayerYinPin(mAudioSeekBar, mTextViewCurrentTime);

    }

    /*设置图片*/
    private void setImageData(ImageView imageData) {
        // The GIF branch is used only when name is non-null and Util.getFileKuoZhanName(name)
        // equals "gif" ignoring case. That branch loads with asGif so the animation plays. Every
        // other name, and a null name, uses the ordinary load below.
        if (name != null && Util.getFileKuoZhanName(name).equalsIgnoreCase("gif")) {
            try {
                Glide.with(mContext).load(url).asGif().listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                        Util.showToast(mContext, "图片加载失败");
                        mProgressVideo.setVisibility(View.GONE); //影藏
                        // Returning false lets Glide go on with its own handling, so the moren_new
                        // error drawable is still set into the view. The loading ring is hidden on
                        // both outcomes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false leaves Glide to put the GIF into the view itself; the
                        // listener only hides the loading ring.
                        mProgressVideo.setVisibility(View.GONE); //影藏
                        return false;
                    }
                }).error(R.drawable.moren_new).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Glide.with(mContext).load(url).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Util.showToast(mContext, "图片加载失败");
                        // Same as the GIF branch: show a toast, hide the ring, and return false so
                        // the error drawable is applied.
                        mProgressVideo.setVisibility(View.GONE); //影藏
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The ring is hidden once the drawable is ready; Glide still sets it into
                        // the view because false is returned.
                        mProgressVideo.setVisibility(View.GONE); //影藏
                        return false;
                    }
                }).error(R.drawable.moren_new).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /*设置VideoView*/
    private void setVideoView(IjkVideoView videoView) {
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // When the video finishes, the whole screen closes instead of staying on the last
                // frame.
                finish();
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // setVideoViewUrl already called start, so start is repeated only when the player
                // is not yet running after preparing.
                if (!iMediaPlayer.isPlaying()) {
                    iMediaPlayer.start();
                }

                // The loading ring shown by setViewVisible is cleared only here, once the video is
                // prepared.
                mProgressVideo.setVisibility(View.GONE);    //影藏加载环形
            }
        });


        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Only a toast is shown; the loading ring is left as it is.
                Util.showToast(mContext, "文件错误，不能播放");
                return false;
            }
        });


    }

    /*VideoView设置Url*/
    private void setVideoViewUrl(IjkVideoView customVideoView) {
        mController = new AndroidMediaController(this, false);

        // The url extra is parsed as-is into a Uri, whether it points to a network address or a
        // local path.
        customVideoView.setVideoURI(Uri.parse(url));

        customVideoView.setMediaController(mController);

        customVideoView.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The null checks and the surrounding try keep onPause from failing for types whose
            // player was never used. Video is paused so it can resume, while audio is stopped
            // outright.
            if (mVideoViewParent != null && mVideoViewParent.isPlaying()) {
                mVideoViewParent.pause();
            }

            if (player != null && player.mediaPlayer.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            /**
             * 监听手机返回键
             */
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                player.stop();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mVideoViewParent != null) {
                //停止视频播放
                mVideoViewParent.stopPlayback();
                // Video playback is released before the audio player is stopped. The try block
                // means a failure in either one is only logged.
                mVideoViewParent.destroyDrawingCache();
            }

            //关闭音频播放
            player.stop();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon and the full-screen image both finish the activity; the audio button
        // cycles through three states.
        switch (v.getId()) {
            /*关闭*/
            case R.id.imag_close:
                finish();
                break;
            /*关闭*/
            case R.id.imageview_down_load:
                finish();
                break;
            //音频播放
            case R.id.yinpin_bo:
                // firstTap stays true until the first tap. That tap starts playback from the url. Later
                // taps use playing to toggle pause (playing true) and resume (playing false).
                if (firstTap) {
                    // playUrl runs on a new thread, so the UI thread is not held while the player
                    // opens the url. The icon switches to the pause image immediately, before
                    // playback has begun.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (url != null) {
                                    // A null url is skipped, but firstTap still becomes false
                                    // below, so later taps only toggle pause and play.
                                    player.playUrl(url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    mImageViewAudioStart.setBackgroundResource(R.drawable.yinpin_zanting);
                    firstTap = false;
                } else if (playing) {
                    mImageViewAudioStart.setBackgroundResource(R.drawable.yinpin_bo);
                    player.pause();
                    playing = false;

                } else {
                    playing = true;
                    // Resuming goes through player.play rather than playUrl, so the earlier
                    // position is kept.
                    player.play();
                    mImageViewAudioStart.setBackgroundResource(R.drawable.yinpin_zanting);
                }
                break;
        }
    }


    /**
     * Maps the seek bar position to a media position in milliseconds. The seek is applied only
     * when a drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds the last position computed in onProgressChanged, in milliseconds, for
         * onStopTrackingTouch to use.
         */
        int progress_meidia;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For example, a 120000 ms clip at progress 25 of max 100 gives 120000 * 25 / 100 =
            // 30000 ms. The multiplication comes before the division so integer division does not
            // round small fractions to zero. This also runs for progress changes not made by the
            // user, but those only overwrite the stored value.
            this.progress_meidia = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
        }

        /**
         * 当触摸拖运滚动条时调用此处理方法，即当用户点击滚动条时触发
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * 当停止拖拉滚动条时调用此方法
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once, when the user lets go, to the position from the last progress change,
            // rather than on every step of the drag.
            player.mediaPlayer.seekTo(progress_meidia);

        }
    }
}
