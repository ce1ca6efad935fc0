/*
 * Plays one video at a time: setVideoURI replaces the player and starts async preparation, the
 * SurfaceView callback hands the display to whichever player exists, and the private listeners
 * update state before forwarding to the caller's listeners. mCurrentState tracks the player,
 * mTargetState records the last start or pause request, and onPrepared reconciles the two. The
 * control methods reach the player only in a playback state; earlier they record what to do later.
 */
package com.talbetec.main.activity.widget.ijkplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays a video through an IMediaPlayer (AndroidMediaPlayer) into a SurfaceView child. The
 * player is opened as soon as the URI is set and gets the surface whenever one exists; start,
 * pause and seekTo asked for before it is prepared are applied once it is. A tap toggles the
 * media controller.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Replaced on each setVideoURI and nulled by stopPlayback; the control methods that touch it
     * check it first.
     */
    private IMediaPlayer mMediaPlayer;
    /**
     * Kept so a player created after the surface already exists still gets it; null while there is
     * no surface.
     */
    private SurfaceHolder mSurfaceHolder;
    private IMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private int mBufferPercentage;
    /**
     * Milliseconds of a seek asked for before preparation; 0 means none is pending.
     */
    private int mSeekWhenPrepared;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player stays alive without a display while the surface is gone, and
                // surfaceCreated attaches it again.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        // The old player is released before its replacement is created, so at most one exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // Reset so the new video does not report the old one's buffering.
        mBufferPercentage = 0;
        mMediaPlayer = new AndroidMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingListener);
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            // With no surface yet, surfaceCreated attaches it later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
            // PREPARING is set only after prepareAsync returns; if setDataSource or prepareAsync
            // throws, the catch sets ERROR instead.
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception e) {
            // Reported like a player error, after the caller has had the chance to set listeners.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Captured in a local so the report names the player that failed, even if a later
            // setVideoURI replaces the field before the posted run.
            final IMediaPlayer player = mMediaPlayer;
            post(new Runnable() {
                @Override
                public void run() {
                    mErrorListener.onError(player, 1, 0);
                }
            });
        }
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        // Attaching both here and in setVideoURI lets those two be called in either order.
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            // Disabled while preparing; onPrepared enables it.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // PREPARED is set first so the seekTo and start below go straight to the player
            // instead of being deferred again.
            mCurrentState = STATE_PREPARED;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            // A seek asked for during preparation is applied now, and seekTo clears the pending
            // value.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            // The caller's listener runs before the automatic start, so it can still change the
            // target: if it calls pause(), the player is not playing, the target becomes PAUSED,
            // and playback does not start.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // A player already playing is recorded as PLAYING; otherwise a start requested while
            // preparing is carried out.
            if (mp.isPlaying()) {
                mCurrentState = STATE_PLAYING;
            } else if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // The target becomes COMPLETED too, so nothing restarts playback automatically;
            // COMPLETED still counts as a playback state, so start() and seekTo() go straight to
            // the player.
            mCurrentState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // ERROR fails isInPlaybackState, so controls, touch toggling and the controller stop
            // reaching this player until setVideoURI creates a new one.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            // Returns true whether or not a caller listener is set.
            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mBufferPercentage = percent;
        }
    };

    /**
     * False with no player, or in ERROR, IDLE or PREPARING; PREPARED, PLAYING, PAUSED and
     * COMPLETED pass.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // The target is set even when the player isn't ready: start() right after setVideoURI,
        // while PREPARING, only records PLAYING, and onPrepared then starts playback.
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // The player is paused only while actually playing, but the target becomes PAUSED
        // regardless, cancelling a start requested before preparation.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /** Stops and releases the player. */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // With the field null, the control methods return their not-ready values (duration -1,
            // position 0, buffer 0) until setVideoURI is called again.
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    @Override
    public int getDuration() {
        // -1 outside a playback state; the player's long value is narrowed to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // In a playback state the seek happens now and clears any pending one; otherwise the
            // last requested position replaces earlier ones and is applied in onPrepared.
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // These three capability answers are fixed at true, whatever the stream.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles, and only when the player is in a playback state and a
        // controller is set.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        // Returning false leaves the gesture unconsumed, so the parent handles it and this view
        // gets no further events of that gesture.
        return false;
    }
}
