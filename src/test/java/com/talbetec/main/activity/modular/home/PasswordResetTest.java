/*
 * Checks the password reset screen: with the SMS code the server sent, a new password is saved and
 * works for the next login, while a wrong code leaves it unchanged. Empty or malformed fields only
 * toast. smsCode is package-visible and static, so ApplicationStateTest uses it to fetch a code
 * for its own screen. The user's password in the store is restored in finally.
 */
package com.talbetec.main.activity.modular.home;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;
import com.talbetec.main.activity.modular.home.activity.SeachPassWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordResetTest extends AppTestBase {

    @Test
    public void smsCodeResetsPasswordForTheNextLogin() {
        // Holds user 8's stored row so the test can read the password directly and reset it
        // afterwards.
        JsonObject u = server.store.row("users", "id", 8);
        try {
            LoginActivity login = start(LoginActivity.class, null);
            click(login, R.id.find_pw);
            // The find-password tap on the login screen starts the reset screen, built here from
            // that intent.
            SeachPassWordActivity a = start(SeachPassWordActivity.class, nextStarted());
            assertEquals("更改登录密码", text(a, R.id.te_title));
            String code = smsCode(a, R.id.find_pw, "13800000002");

            // A code with an extra 9 is always wrong, so the stored password must still be 654321.
            type(a, R.id.edit_yanzhengma, code + "9");
            type(a, R.id.edit_password, "abc123");
            click(a, R.id.but_login);
            waitForToast("修改失败");
            assertEquals("654321", u.get("password").getAsString());

            type(a, R.id.edit_yanzhengma, code);
            click(a, R.id.but_login);
            waitForToast("修改成功");
            assertTrue(a.isFinishing());
            // Logging in with abc123 reaching HomeActivity shows that the new password was saved.
            assertEquals(HomeActivity.class.getName(), login("13800000002", "abc123").getComponent().getClassName());
        } finally {
            u.addProperty("password", "654321");
        }
    }

    @Test
    public void emptyFieldsToastBeforeAnyRequest() {
        SeachPassWordActivity a = start(SeachPassWordActivity.class, null);
        click(a, R.id.find_pw);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_phone, "1380000000");
        // A 10-digit phone is rejected as malformed before any code is requested.
        click(a, R.id.find_pw);
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        // With no code typed, submitting toasts that the code is missing before checking the
        // password.
        click(a, R.id.but_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_yanzhengma, "123456");
        click(a, R.id.but_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /**
     * Types the phone, taps the get-code control, waits for the sent toast and the first countdown
     * tick (the control then refuses taps), and returns the code the server keeps for the phone.
     */
    static String smsCode(Activity a, int button, String phone) {
        type(a, R.id.edit_phone, phone);
        click(a, button);
        final TextView b = (TextView) a.findViewById(button);
        waitForToast("验证码发送成功");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 59s is the first countdown tick, so the code request has been accepted and the
                // timer is running.
                return b.getText().toString().equals("59s");
            }
        });
        assertFalse(b.isClickable());
        // Reads the code the server stored for this phone in its sms map, so tests can type the
        // right code or a wrong one.
        return server.store.map("sms").get(phone).getAsString();
    }
}
