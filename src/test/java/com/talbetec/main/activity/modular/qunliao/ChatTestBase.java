package com.talbetec.main.activity.modular.qunliao;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.RefreshEvent;

import org.junit.After;

/**
 * The IM stand-in and the app's event singletons outlive each test's application, while its
 * screens are never destroyed: their observers are dropped after each test.
 */
public abstract class ChatTestBase extends AppTestBase {
    @After
    public void dropObservers() {
        MessageEvent.getInstance().deleteObservers();
        RefreshEvent.getInstance().deleteObservers();
    }
}
