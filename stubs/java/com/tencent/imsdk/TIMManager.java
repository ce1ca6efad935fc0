// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-process IM: the login user, the session's listeners and every conversation, kept in
 * memory for the life of the process. Every callback and listener runs on the main thread.
 * deliverMessage brings in a message from another user (for tests and the API server stand-in).
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    /** Any signature is accepted; then the connection and refresh listeners hear of it. */
    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                loginUser = identifier;
                cb.onSuccess();
                TIMUserConfig config = userConfig;
                if (config.connListener != null) config.connListener.onConnected();
                if (config.refreshListener != null) config.refreshListener.onRefresh();
            }
        });
    }

    /** Null when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /** Created on first use. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The conversations holding at least one message. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if (!conversation.messages.isEmpty()) list.add(conversation);
        }
        return list;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(offlinePushSettings);
            }
        });
    }

    /**
     * A message from another user arrives (on the main thread, from any calling thread): it is
     * stamped as sender's (nickName may be null), stored unread in the conversation (type, peer),
     * and the new-message listeners are told.
     */
    public void deliverMessage(final TIMConversationType type, final String peer, final String sender,
                               final String nickName, final TIMMessage msg) {
        post(new Runnable() {
            @Override
            public void run() {
                TIMConversation conversation = getConversation(type, peer);
                msg.stamp(conversation, sender, nickName, false);
                msg.status = TIMMessageStatus.SendSucc;
                conversation.messages.add(msg);
                List<TIMMessage> list = Collections.singletonList(msg);
                for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
                    if (listener.onNewMessages(list)) break;
                }
            }
        });
    }
}
