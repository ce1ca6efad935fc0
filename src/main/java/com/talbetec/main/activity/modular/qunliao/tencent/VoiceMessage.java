/*
 * Wraps a voice chat message, either an existing TIMMessage or one built from a recorded file and
 * a duration in seconds. showMessage inflates a bubble whose width grows with the duration.
 * Received messages whose custom int is 0 show a red unheard dot. A click marks the message heard,
 * downloads the sound to a temp file and plays it through MediaUtil while the bubble's frame
 * animation runs. The animation is kept in a field so stopVoic and the ChangeVoiceMessage listener
 * can stop it.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.interfacebase.ChangeVoiceMessage;
import com.talbetec.main.activity.utils.DensityUtil;
import com.talbetec.main.activity.utils.Util;

import java.io.File;
import java.io.FileInputStream;

/**
 * 语音消息
 */

public class VoiceMessage extends Message{
    /**
     * Holds the voice icon's animation from the latest showMessage call; each call replaces it, so
     * stopVoic stops the most recently shown bubble's animation.
     */
    private AnimationDrawable  frameAnimatio;
    private ChangeVoiceMessage changeVoiceMessage;
    private static final String TAG = VoiceMessage.class.getSimpleName();
    /**
     * 发送语音消息
     * @param  message  消息载体
     */
    public VoiceMessage(TIMMessage message){
        // No listener is set here; setChangeVoiceMessage must be called for click notifications.
        this.message = message;
    }

    /**
     * 构造语音消息
     * @param duration  录音时长，秒
     * @param filePath  录音路径
     * @param changeVoiceMessage  Lisenter 监听
     */
    public VoiceMessage(long duration, String filePath,ChangeVoiceMessage changeVoiceMessage){
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
        this.changeVoiceMessage = changeVoiceMessage;
    }
    /**
     * 显示消息
     * @param viewHolder  adapter的ViewHolder
     * @param context     上下文
     */
    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        try {
            if (!checkRevoke(viewHolder)) {
                RelativeLayout view;
                if (message.isSelf()) {
                    // The user's own messages use the left_bg layout, and received ones use the
                    // right_bg layout.
                    view = (RelativeLayout) View.inflate(context, R.layout.chat_adapter_voice_left_bg, null);
                } else {
                    view = (RelativeLayout) View.inflate(context, R.layout.chat_adapter_voice_right_bg, null);
                }
                // The width in dp is 100 plus the duration in seconds, so a 7-second clip gives
                // 107 dp before DensityUtil converts it to pixels.
                int maxWidth = 100;

                long duration = ((TIMSoundElem) message.getElement(0)).getDuration();
                view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, maxWidth + duration), LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView tv = (TextView) view.findViewById(R.id.tv_time);
                ImageView voice = (ImageView) view.findViewById(R.id.iv_voice);
                img_islistening = (ImageView) view.findViewById(R.id.img_islistening);
                // iv_voice's background must be an AnimationDrawable; otherwise the cast throws,
                // the catch below runs and the bubble is cleared.
                frameAnimatio = (AnimationDrawable) voice.getBackground();
                // The label is the seconds followed by a ’ mark, for example 7’.
                tv.setText(String.valueOf(((TIMSoundElem) message.getElement(0)).getDuration()) + "’");
                if (!message.isSelf()) { //自己发送的不没有红点状态

                    TIMMessageExt msgExt = new TIMMessageExt(message);
                    // A custom int of 0 means not yet played; the click handler sets it to 1.
                    int isclick = msgExt.getCustomInt();
                    if (isclick == 0) {
                        //红点出现
                        img_islistening.setVisibility(View.VISIBLE);
                    } else {
                        img_islistening.setVisibility(View.GONE);
                    }

                }

                // Clearing happens only once the view is fully built; the catch also clears, so a
                // failed build leaves an empty bubble.
                clearView(viewHolder);
                getBubbleView(viewHolder).addView(view);
                //点击事件
                getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!message.isSelf()) { //自己发送的不没有红点状态
                            TIMMessageExt msgExt = new TIMMessageExt(message);
                            msgExt.setCustomInt(1);
                        }
                        playAudio(frameAnimatio);

                        // playAudio only starts the download, so the listener is called before the
                        // sound actually begins.
                        if (changeVoiceMessage != null) {
                            changeVoiceMessage.changeVoiceMessage(frameAnimatio);
                        }

                    }
                });

                showStatus(viewHolder);
            }
        } catch (Exception e) {
            // Any failure while building leaves the holder with an empty bubble.
            e.printStackTrace();
            clearView(viewHolder);
        }
    }

    public void  stopVoic(){
        if (frameAnimatio !=null) {
            frameAnimatio.stop();
        }
    }
    /**
     * 获取消息摘要
     * @return   摘要字符串
     */
    @Override
    public String getSummary() {
        String str =getRevokeSummary();
        if (str == null)
            str = ExampleApplication.getContext().getString(R.string.summary_voice);
        return str;
    }

    /**
     * The red dot of the latest shown view, which playAudio hides on click.
     */
    private ImageView img_islistening;

    @Override
    public void save() {
    }

    //语音播放
    private void playAudio(final AnimationDrawable frameAnimatio) {
        // For received messages the dot is hidden at once, before the download completes.
        if (!message.isSelf()) { //自己发送的不没有红点状态

            if (img_islistening.getVisibility() == View.VISIBLE) {
                img_islistening.setVisibility(View.GONE);
            }


        }

        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        // Each play downloads into a new temp audio file; a download error is ignored and nothing
        // plays.
        final File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        elem.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                // Any exception, for example while opening the temp file, is swallowed, and
                // neither audio nor animation starts.
                try {
                    FileInputStream fis = new FileInputStream(tempAudio);
                    MediaUtil.getInstance().play(fis);
                    // muteAudioFocus is called with true while the clip plays, and the onStop
                    // listener below calls it with false.
                    Util.muteAudioFocus(ChatRoomActivity.getInstance(), true);
                    frameAnimatio.start();
                    // The listener is set after playback starts. onStop returns the animation to
                    // its first frame and gives the audio focus back.
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            frameAnimatio.stop();
                            frameAnimatio.selectDrawable(0);
                            Util.muteAudioFocus(ChatRoomActivity.getInstance(), false);
                        }

                    });
                } catch (Exception e) {
                }
            }

        });

    }

    /**
     * Replaces the click listener; passing null turns notifications off.
     */
    public void  setChangeVoiceMessage(ChangeVoiceMessage changeVoiceMessage){
        this.changeVoiceMessage = changeVoiceMessage;
    }
}
