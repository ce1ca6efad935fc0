/*
 * Covers the home screen: bottom tabs show one fragment each, and on pause and resume the screen
 * refreshes the university name and purchase right and sends a log. A first back press only warns
 * and a second finishes the screen; after the screen is destroyed no more logs are sent. The
 * purchase right comes from the user's admin flag. The university name edited in the store is
 * restored in finally.
 */
package com.talbetec.main.activity.modular.home;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.fragment.MineFragment;
import com.talbetec.main.activity.modular.qunliao.fragment.MyNewsFragment;
import com.talbetec.main.activity.modular.study.fragment.StudyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void tabsSwitchUniversityRefreshesLogIsSentBackTwiceExits() throws Exception {
        // Holds the stored university row itself, so renaming it after setup shows whether resume
        // fetches the data again.
        final JsonObject cu = server.store.row("universities", "id", 3);
        // Counts log rows before the test, so a new log is the row at index logs.
        final int logs = server.store.table("logs").size();
        try {
            // Starts the flag false so the later true can only come from the refresh.
            HomeActivity.iscanbuy = false;
            ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, login("13800000001", "123456")).setup();
            HomeActivity h = c.get();
            cu.addProperty("name", "Talbe Corporate University");
            assertTrue(visible(h, StudyFragment.class));
            assertFalse(visible(h, MyNewsFragment.class));
            tab(h, "消息");
            assertTrue(visible(h, MyNewsFragment.class));
            assertFalse(visible(h, StudyFragment.class));
            tab(h, "我的");
            assertTrue(visible(h, MineFragment.class));
            tab(h, "学习");
            assertTrue(visible(h, StudyFragment.class));

            // Pause and resume make the screen reload the university name and the purchase right
            // and send a log, all awaited together.
            c.pause().resume();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return "Talbe Corporate University".equals(HomeActivity.unname) && server.store.table("logs").size() > logs;
                }
            });
            assertTrue(HomeActivity.iscanbuy);
            JsonObject log = server.store.table("logs").get(logs).getAsJsonObject();
            // The log carries cuid 3, user 7 (the user of phone 13800000001) and log type 1.
            assertEquals("3", log.get("cuid").getAsString());
            assertEquals("7", log.get("userId").getAsString());
            assertEquals("1", log.get("logType").getAsString());

            back(h);
            // The first back press only shows the exit hint and leaves the screen running.
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(h.isFinishing());
            back(h);
            assertTrue(h.isFinishing());

            // Once the screen is gone, no more reports are sent.
            int sent = server.store.table("logs").size();
            // After destroy, six minutes of looper time run any repeated report timer, and the 500
            // ms sleep gives any network thread time to finish before the count is checked.
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
            Thread.sleep(500);
            assertEquals(sent, server.store.table("logs").size());
        } finally {
            cu.addProperty("name", "Talbe Enterprise University");
        }
    }

    /** A plain member may not buy for the university; its admin may. */
    @Test
    public void purchaseRightFollowsAdminFlag() {
        // Starts true so the wait below ends only when the login of a plain member sets it false.
        HomeActivity.iscanbuy = true;
        start(HomeActivity.class, login("13800000002", "654321"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !HomeActivity.iscanbuy;
            }
        });
        assertEquals(3, HomeActivity.cuid);
    }

    private static boolean visible(HomeActivity h, Class<? extends Fragment> cls) {
        // Fragments are looked up by their class name as tag; a missing fragment fails with that
        // name.
        Fragment f = h.getSupportFragmentManager().findFragmentByTag(cls.getName());
        assertNotNull(cls.getName(), f);
        return f.isVisible();
    }

    private static void back(HomeActivity h) {
        // Sends only a key-down back event, which is enough to trigger the exit handling.
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
