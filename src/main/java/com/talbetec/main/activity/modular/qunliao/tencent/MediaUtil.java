/*
 * Plays voice clips through one MediaPlayer at a time, from a file stream. An optional listener is
 * told once when playback stops. play calls stop first, and stop notifies and then clears the
 * listener. The listener must therefore be set after play, or play's own stop fires it at once and
 * drops it.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.media.MediaPlayer;

import java.io.FileInputStream;

/**
 * Plays one voice clip at a time; the listener hears onStop when the clip ends, is stopped, or is
 * replaced by another.
 */
public class MediaUtil {

    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void play(FileInputStream inputStream) {
        // Releases any clip still playing and notifies that clip's listener before the new player
        // is made.
        stop();
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reaching the end of the clip runs the same release-and-notify path as a
                    // manual stop.
                    stop();
                }
            });
            // Playback reads the file descriptor, so the stream must still be open when prepare
            // runs.
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (eventListener != null) {
            // The listener is cleared before it is called, so it hears onStop only once. A
            // listener set from inside onStop is kept for the next stop.
            EventListener listener = eventListener;
            eventListener = null;
            listener.onStop();
        }
    }

    /**
     * The length of the media file in seconds, 0 when it cannot be read.
     */
    public long getDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            // Converts milliseconds to whole seconds, truncated: for example, 2500 ms gives 2.
            return mp.getDuration() / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            // The probe player is released on every path, including the successful return.
            mp.release();
        }
    }

    public interface EventListener {
        void onStop();
    }
}
