/*
 * Callback interface that passes an AnimationDrawable to its single method.
 */
package com.talbetec.main.activity.modular.qunliao.interfacebase;

import android.graphics.drawable.AnimationDrawable;

public interface ChangeVoiceMessage {
    void changeVoiceMessage(AnimationDrawable anim);
}
