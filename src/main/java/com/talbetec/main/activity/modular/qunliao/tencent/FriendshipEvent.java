package com.talbetec.main.activity.modular.qunliao.tencent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 关系链事件: friend changes; the app has no friend list, so nothing is published.
 * The in-process IM sends no such event, so init leaves the configuration as it is.
 */
public class FriendshipEvent {

    private static FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
