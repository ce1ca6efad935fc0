/*
 * Shared keys and codes: a preferences file name, a saved playing-position key, a notification
 * action string, and two result codes.
 */
package com.talbetec.main.activity.utils.music;

/**
 * <pre>
 *     desc   : Consts
 * </pre>
 *
 */
public class Constants {

    public static final String SP_NAME = "float_music";//保存状态的xml文件名
    public static final String PLAY_POS = "playing_position";//当前播放位置
    public static final String BUTTON_NOTI = "BUTTON_NOTI";//通知栏按钮点击事件对应的action

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
}
