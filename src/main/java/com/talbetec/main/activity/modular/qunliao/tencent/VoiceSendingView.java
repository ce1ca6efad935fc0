/*
 * Recording overlay that inflates its layout into itself and drives the microphone's frame
 * animation. showRecording starts the animation and release stops it.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.talbetec.main.activity.R;

/**
 * 发送语音提示控件: the overlay shown while a voice clip records.
 */
public class VoiceSendingView extends RelativeLayout {

    private AnimationDrawable frameAnimation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_voice_sending, this);
        // The microphone view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException at construction.
        frameAnimation = (AnimationDrawable) findViewById(R.id.chat_voice_microphone).getBackground();
    }

    public void showRecording() {
        frameAnimation.start();
    }

    public void release() {
        frameAnimation.stop();
    }
}
