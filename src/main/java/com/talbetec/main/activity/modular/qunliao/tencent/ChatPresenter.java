package com.talbetec.main.activity.modular.qunliao.tencent;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面逻辑: loads history, sends, marks read, keeps the draft, and passes new messages of
 * this conversation to the view.
 */
public class ChatPresenter implements Observer {

    private static final int LAST_MESSAGE_NUM = 20;
    private ChatView view;
    private TIMConversation conversation;
    private TIMConversationExt conversationExt;

    /**
     * messageList and isStartTalkGroup are the view's own state; the presenter needs neither.
     */
    public ChatPresenter(ChatView view, String identify, TIMConversationType type, List<Message> messageList, boolean isStartTalkGroup) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
        conversationExt = new TIMConversationExt(conversation);
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        if (conversationExt.hasDraft()) {
            view.showDraft(conversationExt.getDraft());
        }
        getMessage(null);
    }

    /**
     * Room details for live broadcasts, which this app does not hold.
     */
    public void setChatRoomMessage(String groupName, String userName, int memberNum) {
    }

    /**
     * Safe to call when start never ran.
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    /**
     * Sends the message. A failed message is listed (with its error mark) before the failure is
     * reported; a sent one is listed by the view itself.
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.showMessage(message);
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * Loads up to 20 messages older than lastMessage (all from the newest when null), newest first.
     * The view always gets an answer, an empty list on error.
     */
    public void getMessage(TIMMessage lastMessage) {
        conversationExt.getMessage(LAST_MESSAGE_NUM, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                view.showMessage(new ArrayList<TIMMessage>());
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                view.showMessage(timMessages);
            }
        });
    }

    public void readMessages() {
        conversationExt.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Keeps the unsent input as the conversation's draft; null clears it.
     */
    public void saveDraft(TIMMessage message) {
        TIMMessageDraft draft = null;
        if (message != null && message.getElementCount() > 0) {
            draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
        }
        conversationExt.setDraft(draft);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof RefreshEvent) {
            view.clearAllMessage();
            getMessage(null);
        } else if (data == null) {
            view.showMessage((TIMMessage) null);
        } else if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            TIMConversation from = msg.getConversation();
            if (from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
                view.showMessage(msg);
                readMessages();
            }
        }
    }
}
