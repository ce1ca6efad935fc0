package com.talbetec.main.activity.modular.qunliao.tencent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 群组事件: group changes.
 * The in-process IM sends no such event, so init leaves the configuration as it is.
 */
public class GroupEvent {

    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
