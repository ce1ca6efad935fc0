/*
 * Wraps a custom message whose first element carries JSON. The JSON is parsed once, in the
 * constructor, into a bean that callers read through getCrashMessageBean. Showing, summary and
 * save do nothing.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.model.CrashMessageBean;

import java.nio.charset.Charset;

/**
 * A "noread" custom message: a read receipt {type, msgID, readCount}. It is never listed.
 */
public class CrashMessage extends Message {

    private CrashMessageBean crashMessageBean;

    public CrashMessage(TIMMessage message) {
        this.message = message;
        // Only element 0 is read; a first element that is not a custom element fails this cast.
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        // The bytes are decoded as UTF-8 before parsing.
        crashMessageBean = JSON.parseObject(new String(data, Charset.forName("UTF-8")), CrashMessageBean.class);
    }

    public CrashMessageBean getCrashMessageBean() {
        return crashMessageBean;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
    }

    @Override
    public String getSummary() {
        // An empty summary leaves nothing to show in a conversation preview.
        return "";
    }

    @Override
    public void save() {
    }
}
