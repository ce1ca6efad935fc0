/*
 * Declares callbacks for whatever holds a list of TIM conversations: load the initial list, apply
 * a new message, a friendship change or group info, remove one conversation by id, and redraw.
 */
package com.talbetec.main.activity.modular.qunliao.view;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

public interface ConversationView {

    void initView(List<TIMConversation> conversationList);

    void updateMessage(TIMMessage message);

    void updateFriendshipMessage();

    void updateGroupInfo(TIMGroupCacheInfo info);

    /**
     * 从会话列表中移除指定会话
     *
     * @param id 要移除的会话的id
     */
    void removeConversation(String id);

    void refresh();
}
