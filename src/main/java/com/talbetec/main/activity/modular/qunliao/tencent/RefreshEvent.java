/*
 * Singleton observable that passes the IM SDK's refresh callback on to java.util.Observer
 * subscribers. init registers the instance as the refresh listener on the given user config and
 * returns the config.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * 会话刷新事件: the IM has synced its conversations (after login), so open screens reload.
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // setChanged must come first, because notifyObservers does nothing unless the changed flag
        // is set.
        setChanged();
        notifyObservers();
    }
}
