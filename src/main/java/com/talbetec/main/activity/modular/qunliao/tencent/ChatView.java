/*
 * Callbacks through which the chat presenter drives the chat screen, and the screen's own send and
 * voice actions. History pages, single incoming messages, send results and any saved draft all
 * arrive through these methods.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * 聊天界面的接口
 */
public interface ChatView extends MvpView {

    /** One new message to append; null just refreshes the list. */
    void showMessage(TIMMessage message);

    /** A page of history, newest first. */
    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator timMessageLocator);

    /**
     * Called on a refresh event just before history is reloaded from the newest message, so the
     * old entries must go here or they stay beside the reloaded page.
     */
    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    /**
     * By the time this runs, the failed message has already been passed to showMessage.
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sendVideo(String fileName);

    void sending();

    void showDraft(TIMMessageDraft draft);

    void locationList();

    void showToast(String msg);

    void sendLibrary();

    void startLive();
}
