package com.talbetec.main.activity.widget.ijkplayer;

import android.view.View;
import android.widget.MediaController;

/**
 * Apart from showOnce, these methods match android.widget.MediaController's, so a custom
 * controller can be driven through the framework's MediaPlayerControl.
 */
public  interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void showOnce(View view);

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    void show(int timeout);

    void show();

    /**
     * Sets the media player to control.
     *
     * @param mp the media player to control.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl mp);

    /*
           * Sets the view's current enabled state to the specified value.
           *
           * @param enabled True if this view is enabled, false otherwise.
           */
    void setEnabled(boolean enabled);

}
