/*
 * Turns a received IM SDK message into the matching Message subclass, chosen by the type of its
 * first element; custom elements are further sorted by a type string read from their payload.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.Util;

public class MessageFactory {

    private MessageFactory(){}

    /**
     * Only element 0 decides the class, so later elements never affect the choice, and Text and
     * Face both map to TextMessage. Returns null for element types with no case and for custom
     * payloads whose type string matches none of the five keys.
     */
    public static Message getMessage(TIMMessage message){
        Message result = null;
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                result = new TextMessage(message);
                break;
            case Image:
                result = new ImageMessage(message);
                break;
            case Sound:
                result = new VoiceMessage(message);
                break;
            case Video:
                result = new VideoMessage(message);
                break;
            case GroupTips:
                result = new GroupTipMessage(message);
                break;
            case Custom:
                TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
                byte[] data = elem.getData();
                String msg = new String(data);
                // Each branch checks this string for emptiness before comparing, so a null or
                // empty type falls through every branch and leaves result null. The key
                // "quitLiveRoom" is the one PeopleQuitLiveMessage writes when it builds an
                // outgoing message.
                String messageType = Util.getMessageTye(data);
                if (!StringUtils.isEmpty(messageType) && messageType.equals("Live")){
                    result = new LiveMessage(message);
                }else if (!StringUtils.isEmpty(messageType) && messageType.equals("LiveStatusTop")){
                    result = new InterLiveMessage(message);
                }else if (!StringUtils.isEmpty(messageType) && messageType.equals("Gift")){
                    result = new GiftMessage(message);
                }else if (!StringUtils.isEmpty(messageType) && messageType.equals("noread")){
                    result = new CrashMessage(message);
                }else if (!StringUtils.isEmpty(messageType) && messageType.equals("quitLiveRoom")){
                    result = new PeopleQuitLiveMessage(message);
                }
                break;
            case GroupSystem:
                result = new GroupSystemMessage(message);
                break;
            default:
                break;
        }
        return result;
    }
}
