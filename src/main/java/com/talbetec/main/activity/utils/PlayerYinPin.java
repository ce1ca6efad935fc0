package com.talbetec.main.activity.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * Audio player for a remote file; while playing it moves the seek bar and shows the elapsed time
 * (m:ss) every half second.
 */
public class PlayerYinPin {

    public MediaPlayer mediaPlayer;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer.isPlaying()) {
                    int pos = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (duration > 0) {
                        seekBar.setProgress((int) ((long) seekBar.getMax() * pos / duration));
                    }
                    currentTime.setText(Utils.timeMinuteOrHour(pos / 1000));
                }
            } catch (IllegalStateException e) {
                return;
            }
            handler.postDelayed(this, 500);
        }
    };

    public PlayerYinPin(SeekBar seekBar, TextView currentTime) {
        this.seekBar = seekBar;
        this.currentTime = currentTime;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(tick);
                PlayerYinPin.this.seekBar.setProgress(PlayerYinPin.this.seekBar.getMax());
            }
        });
    }

    /** Loads url and starts playing; blocks while preparing, so call it off the main thread. */
    public void playUrl(String url) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        mediaPlayer.start();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void play() {
        mediaPlayer.start();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops playback and returns to the unloaded state; safe to call repeatedly. */
    public void stop() {
        handler.removeCallbacks(tick);
        mediaPlayer.reset();
    }
}
