/*
 * Wraps a custom IM message that carries a quit-live-room notice as a small JSON payload. It
 * either decodes a message received from the SDK into a PeopleQuitBean or builds an outgoing
 * message from a bean. The JSON type "quitLiveRoom" written here is the key MessageFactory uses to
 * route such payloads back to this class.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.model.PeopleQuitBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleQuitLiveMessage extends Message {
    private PeopleQuitBean bean;

    public PeopleQuitBean getBean() {
        return bean;
    }

    /**
     * Expects element 0 to be a TIMCustomElem, which holds when MessageFactory calls this from its
     * Custom branch.
     */
    public PeopleQuitLiveMessage(TIMMessage message) {
        super();
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        byte[] data = elem.getData();
        bean = parse(data);
    }

    public PeopleQuitLiveMessage(PeopleQuitBean bean) {
        this.bean = bean;
        message = new TIMMessage();
        // If a put throws, the catch below only logs it, and the message is left with no element
        // attached.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("type", "quitLiveRoom");
            dataJson.put("userid", bean.getUserid());
            dataJson.put("uniqueid","未定义");
            String data = dataJson.toString();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(data.getBytes());
            //将elem添加到消息
            message.addElement(elem);
            //离线推送
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            // Offline push is turned off for this notice through the settings object attached to
            // the message.
            settings.setEnabled(false);
            message.setOfflinePushSettings(settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the payload as UTF-8 JSON and copies type, then userid. On bad encoding, malformed
     * JSON or a missing key, the exception is dropped and the bean comes back with whatever fields
     * were set before the failure, so this never returns null.
     */
    private PeopleQuitBean parse(byte[] data) {
        PeopleQuitBean peopleQuitBean = new PeopleQuitBean();
        try {
            String jsonString = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonString);
            peopleQuitBean.setType(jsonObj.getString("type"));
            peopleQuitBean.setUserid(jsonObj.getString("userid"));
        } catch (IOException | JSONException e) {
        }
        return peopleQuitBean;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {

    }
}
