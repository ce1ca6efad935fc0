// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation kept in memory: its messages oldest first, its draft. The history, read and
 * draft calls are also reachable through the SDK's TIMConversationExt wrapper.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * Stores the message as the login user's (status Sending), then answers on the main thread:
     * SendSucc and onSuccess, or SendFail and error 6014 when nobody is logged in. The message does
     * not come back through the new-message listeners.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String me = TIMManager.getInstance().getLoginUser();
        msg.stamp(this, me, "", true);
        msg.status = TIMMessageStatus.Sending;
        if (!messages.contains(msg)) {
            messages.add(msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (me == null) {
                    msg.status = TIMMessageStatus.SendFail;
                    cb.onError(6014, "not logged in");
                } else {
                    msg.status = TIMMessageStatus.SendSucc;
                    cb.onSuccess(msg);
                }
            }
        });
    }

    /** Messages not read yet (only delivered ones can be unread). */
    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage msg : messages) {
            if (!msg.read) n++;
        }
        return n;
    }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return older(messages.size(), count);
    }

    /** Up to count messages older than lastMsg (from the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = older(lastMsg == null ? messages.size() : Math.max(messages.indexOf(lastMsg), 0), count);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    private List<TIMMessage> older(int end, long count) {
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    /** Marks lastRead and every message before it read (all when null). */
    public void setReadMessage(TIMMessage lastRead, final TIMCallBack cb) {
        int end = lastRead == null ? messages.size() - 1 : messages.indexOf(lastRead);
        for (int i = 0; i <= end; i++) {
            messages.get(i).read = true;
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** Null clears the draft. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }
}
