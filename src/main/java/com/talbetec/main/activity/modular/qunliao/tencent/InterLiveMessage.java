/*
 * Carries a live-status notice as JSON inside a custom element: received messages are parsed into
 * an InterLiveMessageBean, and outgoing ones are serialized from a bean with offline push switched
 * off.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.model.InterLiveMessageBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InterLiveMessage extends Message {

    public static boolean isLiveNotify = false;
    private InterLiveMessageBean interLiveMessageBean;

    public InterLiveMessageBean getInterLiveMessageBean() {
        return interLiveMessageBean;
    }

    public InterLiveMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem e = (TIMCustomElem) message.getElement(0);
        // Only element 0 is read, and parse never throws, so even a bad payload yields a bean.
        interLiveMessageBean = parse(e.getData());

    }

    /**
     * Reads the UTF-8 JSON fields type, uniqueid, liveType and message in that order; a missing
     * key or bad JSON throws, is swallowed, and leaves that field and every later one unset.
     */
    private InterLiveMessageBean parse(byte[] data) {
        InterLiveMessageBean customMessage = new InterLiveMessageBean();
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            customMessage.setType(jsonObj.getString("type"));
            customMessage.setUniqueid(jsonObj.getString("uniqueid"));

            customMessage.setLiveType(jsonObj.getString("liveType"));
            customMessage.setMessage(jsonObj.getString("message"));
        } catch (IOException | JSONException e) {
        }
        return customMessage;
    }

    public InterLiveMessage(InterLiveMessageBean interLiveMessageBean) {
        this.interLiveMessageBean = interLiveMessageBean;
        message = new TIMMessage();
        JSONObject json = new JSONObject();
        try {
            json.put("uniqueid", interLiveMessageBean.getUniqueid());

            json.put("liveType", interLiveMessageBean.getLiveType());

            json.put("message", interLiveMessageBean.getMessage());
            // The type sent is always the fixed "LiveStatusTop", whatever the bean holds.
            json.put("type","LiveStatusTop");
            // This second put on uniqueid replaces the bean value written above, so the sent JSON
            // carries this fixed literal.
            json.put("uniqueid","未定义");
            String data = json.toString();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(data.getBytes());
            message.addElement(elem);
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            // Offline push is disabled for this message.
            settings.setEnabled(false);
            message.setOfflinePushSettings(settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        TIMCustomElem e = (TIMCustomElem) message.getElement(0);
        if (isSelf()) {

        } else {

        }

        // Only the bean's type string is shown, in the read count view of the holder cleared
        // above.
        viewHolder.mTextViewReadPeopleCount.setText(interLiveMessageBean.getType());
    }

    @Override
    public String getSummary() {
        // No summary text is given for this message type.
        return null;
    }

    @Override
    public void save() {

    }
}
