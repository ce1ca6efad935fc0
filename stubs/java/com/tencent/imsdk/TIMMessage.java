// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A message: its elements plus what sending or delivery stamps on it (conversation, sender,
 * time in seconds, status). The local state that the SDK's TIMMessageExt wrapper reads and writes
 * (custom int/string, read flag, removal) lives here, because a new wrapper is made on every call.
 */
public class TIMMessage {
    private static final AtomicLong ids = new AtomicLong();

    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = ids.incrementAndGet();
    private long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    private boolean self = true;
    private String sender = "";
    private TIMUserProfile senderProfile = new TIMUserProfile("");
    TIMConversation conversation;
    boolean read = true;
    private int customInt;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    /** Returns 0 (success). */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** True for messages made on this client, false for delivered ones. */
    public boolean isSelf() {
        return self;
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return new TIMGroupMemberInfo();
    }

    /** Null until the message is sent or delivered. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return String.valueOf(uniqueId);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int value) {
        customInt = value;
    }

    public boolean isRead() {
        return read;
    }

    /** Deletes the message from its conversation; false if it was in none. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.messages.remove(this);
    }

    /** Stamps the message as sent from this client or delivered from another user. */
    void stamp(TIMConversation conversation, String sender, String nickName, boolean self) {
        this.conversation = conversation;
        this.sender = sender == null ? "" : sender;
        this.self = self;
        senderProfile = new TIMUserProfile(nickName);
        timestamp = System.currentTimeMillis() / 1000;
        read = self;
        for (TIMElem elem : elems) {
            elem.upload(getMsgId());
        }
    }
}
