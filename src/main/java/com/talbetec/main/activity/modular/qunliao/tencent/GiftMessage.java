/*
 * Keeps a custom message as a Message. Its rendering, summary and save are all empty, so callers
 * get no output from it.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;

/**
 * A "Gift" custom message from live rooms. It is never listed.
 */
public class GiftMessage extends Message {

    public GiftMessage(TIMMessage message) {
        // The raw message sits in the inherited field; nothing here reads its content.
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }
}
