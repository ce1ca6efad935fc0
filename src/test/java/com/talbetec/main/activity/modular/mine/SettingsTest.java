/*
 * Drives the settings, password-change and about screens of the mine section against the test
 * server inherited from AppTestBase. Each test checks what a screen shows, which intent it fires
 * and what it writes back to the server's store or to the app's shared preferences. Most tests log
 * in, start one activity and wait for its background reply with waitUntil or waitForToast, then
 * act through clicks and dialog buttons. A test that edits a row of server.store puts the field
 * back in a finally block, so the change does not outlast that test.
 */
package com.talbetec.main.activity.modular.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;
import com.talbetec.main.activity.modular.mine.activity.AboutActivity;
import com.talbetec.main.activity.modular.mine.activity.ChangesActivity;
import com.talbetec.main.activity.modular.mine.activity.SystemSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @Test
    public void servicePhoneThenLogout() {
        login("13800000002", "654321");
        final SystemSetActivity a = start(SystemSetActivity.class, null);
        assertEquals("Li Na", text(a, R.id.tv_id));
        // The support number arrives from the server after the screen starts, so the row is polled
        // until the seeded eleven-digit value is shown.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.tv_kefu_phone).equals("13900001111");
            }
        });
        click(a, R.id.line_set_kefu);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // An eleven-digit number is dialled in groups of three, five and three, so 13900001111
        // becomes 139 00001 111.
        assertEquals("tel:139 00001 111", dial.getData().toString());

        click(a, R.id.line_set_logout);
        Dialog d = ShadowDialog.getLatestDialog();
        // Logout asks first, and only the confirm button of this dialog ends the session.
        assertEquals("确定要退出登陆吗？", text(d, R.id.te_1));
        d.findViewById(R.id.rl_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("退出了", ShadowToast.getTextOfLatestToast());
        // After confirming, the stored user id and name are empty strings and the logged-in flag
        // is false, while the settings screen itself finishes.
        assertEquals("", ExampleApplication.sharedPreferences.readUserId());
        assertEquals("", ExampleApplication.sharedPreferences.readUSERNAME());
        assertFalse(ExampleApplication.sharedPreferences.getisLogined());
        assertTrue(a.isFinishing());
    }

    /** A support number of other than eleven digits is shown and dialled as given. */
    @Test
    public void aTenDigitServicePhoneIsDialledAsGiven() {
        // c is the config entry the server answers from, so editing it changes the next reply
        // without restarting the server.
        JsonObject c = server.store.map("config").getAsJsonArray("CUService_Phone").get(0).getAsJsonObject();
        c.addProperty("description", "4008208820");
        try {
            final SystemSetActivity a = start(SystemSetActivity.class, null);
            waitUntil(() -> text(a, R.id.tv_kefu_phone).equals("4008208820"));
            click(a, R.id.line_set_kefu);
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
            // Ten digits skip the three-five-three grouping, and the number goes into the tel: URI
            // unchanged.
            assertEquals("tel:4008208820", nextStarted().getData().toString());
        } finally {
            // Puts the seeded number back so later tests still see eleven digits.
            c.addProperty("description", "13900001111");
        }
    }

    /** The code request fails after the countdown has begun: the button is given back at once. */
    @Test
    public void aFailedCodeRequestGivesTheButtonBack() throws Exception {
        login("13800000002", "654321");
        ChangesActivity a;
        // a server that takes the request, never answers and then goes away
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Points the app's requests at this socket for the rest of the test; port 0 asks the
            // system for a free port.
            ConfigEnvironmental.cu_intefacePath = "http://127.0.0.1:" + silent.getLocalPort();
            a = start(ChangesActivity.class, null);
            click(a, R.id.tv_huoqu_yanzhen);
            // One second of main-looper time moves the countdown from 60 to 59 while the request
            // is still pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("59s", text(a, R.id.tv_huoqu_yanzhen));
        }
        // Closing the socket at the end of the try block makes the pending request fail, which
        // brings the failure toast and resets the button.
        waitForToast("验证码获取失败");
        assertEquals("获取验证码", text(a, R.id.tv_huoqu_yanzhen));
        assertTrue(a.findViewById(R.id.tv_huoqu_yanzhen).isClickable());
    }

    @Test
    public void changePasswordWithSmsCodeAndCountdown() {
        login("13800000002", "654321");
        // u is the users row of the member logged in above, so a password change made by the
        // server shows up in it directly.
        JsonObject u = server.store.row("users", "id", 8);
        try {
            final ChangesActivity a = start(ChangesActivity.class, null);
            assertEquals("13800000002", text(a, R.id.edit_phone));
            click(a, R.id.tv_huoqu_yanzhen);
            waitForToast("验证码已发送");
            // The code the server sent is read from its sms map, keyed by phone number.
            String code = server.store.map("sms").get("13800000002").getAsString();
            // the countdown runs on after the reply and gives the button back after 60 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Two seconds into the 60-second countdown the button reads 58s and cannot be clicked.
            assertEquals("58s", text(a, R.id.tv_huoqu_yanzhen));
            assertFalse(a.findViewById(R.id.tv_huoqu_yanzhen).isClickable());
            // Another 59 seconds make 61 in all, which is past the end of the countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertEquals("获取验证码", text(a, R.id.tv_huoqu_yanzhen));
            assertTrue(a.findViewById(R.id.tv_huoqu_yanzhen).isClickable());

            // Picks a six-digit code that cannot equal the real one: 111111 if the real code is
            // 000000, otherwise 000000.
            type(a, R.id.edti_yanzhengma, "000000".equals(code) ? "111111" : "000000");
            type(a, R.id.edit_password, "abc123");
            click(a, R.id.tv_changes);
            waitForToast("修改失败");
            // A wrong code leaves the stored password as seeded.
            assertEquals("654321", u.get("password").getAsString());

            type(a, R.id.edti_yanzhengma, code);
            click(a, R.id.tv_changes);
            waitForToast("修改成功");
            assertTrue(a.isFinishing());
            assertEquals("abc123", u.get("password").getAsString());
        } finally {
            // Restores the seeded password so other tests can still log in as this member.
            u.addProperty("password", "654321");
        }
    }

    @Test
    public void aboutShowsTheServerText() {
        final AboutActivity a = start(AboutActivity.class, null);
        final WebView web = (WebView) a.findViewById(R.id.webview);
        // The about text is loaded in the background, so the test waits until the WebView has
        // received any loadDataWithBaseURL call before checking its data.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Read me first"));
    }
}
