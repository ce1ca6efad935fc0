/*
 * Carries live-room events as JSON in a custom element and draws them as a system text line with
 * both chat panels hidden. Received messages are parsed into a LiveMessageBean; new ones are built
 * from a bean, with offline push turned off.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.view.View;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.model.LiveMessageBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessage extends Message {


    private LiveMessageBean liveMessageBean;

    public LiveMessageBean getLiveMessageBean() {
        return liveMessageBean;
    }

    public LiveMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem e = (TIMCustomElem) message.getElement(0);
        liveMessageBean = parse(e.getData());

    }

    /**
     * Reads type, uniqueid, liveType, message, userHeaderImg and userid from UTF-8 JSON in that
     * order; the first missing key or parse error is swallowed and leaves that field and all later
     * ones unset, so a bean is always returned.
     */
    private LiveMessageBean parse(byte[] data) {
        LiveMessageBean customMessage = new LiveMessageBean();
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            customMessage.setType(jsonObj.getString("type"));
            customMessage.setUniqueid(jsonObj.getString("uniqueid"));

            customMessage.setLiveType(jsonObj.getString("liveType"));
            customMessage.setMessage(jsonObj.getString("message"));
            customMessage.setUserHeaderImg(jsonObj.getString("userHeaderImg"));
            customMessage.setUserid(jsonObj.getString("userid"));
        } catch (IOException | JSONException e) {
        }
        return customMessage;
    }

    public LiveMessage(LiveMessageBean liveMessageBean) {
        this.liveMessageBean = liveMessageBean;
        message = new TIMMessage();
        JSONObject json = new JSONObject();
        try {
            json.put("uniqueid", liveMessageBean.getUniqueid());
            json.put("liveType", liveMessageBean.getLiveType());
            json.put("message", liveMessageBean.getMessage());
            json.put("userid", liveMessageBean.getUserid());
            json.put("userHeaderImg", liveMessageBean.getUserHeaderImg());
            // type is fixed to "Live", and the next put replaces the uniqueid taken from the bean
            // with a fixed literal.
            json.put("type", "Live");
            json.put("uniqueid", "未定义");
            String data = json.toString();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(data.getBytes());
            message.addElement(elem);
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            settings.setEnabled(false);
            message.setOfflinePushSettings(settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        String type= liveMessageBean.getLiveType();
        // startLive, closeLive and enterLiveRoom all show the bean's message, and the "" + prefix
        // turns a null message into the text "null". Any other liveType keeps the chat time that
        // clearView, through getBubbleView, wrote into systemMessage.
        if ("startLive".equals(type)){
            viewHolder.systemMessage.setText("" + liveMessageBean.getMessage());
        }else if ("closeLive".equals(type)){
            viewHolder.systemMessage.setText("" + liveMessageBean.getMessage());
        }else if ("enterLiveRoom".equals(type)){
            viewHolder.systemMessage.setText("" + liveMessageBean.getMessage());
        }


        // clearView made one panel visible, so both are hidden again to leave only the system
        // line.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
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
