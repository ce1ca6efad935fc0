/*
 * Checks login: what a successful login stores in shared preferences and passes to the home
 * screen, which university is chosen when the main one is unset, the dialogs for an unknown phone
 * or a wrong password, and the toasts for empty or malformed fields. Dialog cases submit through a
 * helper that clears earlier dialogs and waits for the attention dialog to show. The user row
 * edited in the store is restored in finally.
 */
package com.talbetec.main.activity.modular.home;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;
import com.talbetec.main.activity.utils.SharedPreferencesUtils;
import com.talbetec.main.activity.widget.dialog.AttentionDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void loginSavesProfileAndMainUniversityThenOpensHome() {
        Intent home = login("13800000001", "123456");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // flagss is 1 and qiyename is the name of the main university, cuid 3.
        assertEquals(1, home.getIntExtra("flagss", -1));
        assertEquals("Talbe Enterprise University", home.getStringExtra("qiyename"));
        SharedPreferencesUtils p = ExampleApplication.sharedPreferences;
        assertEquals("7", p.readUserId());
        assertEquals("Zhang Wei", p.readUSERNAME());
        assertEquals("13800000001", p.readPHONE());
        assertEquals("zhang.wei@example.com", p.readEMAIL());
        assertEquals(1, p.readISQRADMIN());
        assertEquals(3, p.readMAINCUID());
    }

    /** Without a main university the selected one is kept; without either, the first. */
    @Test
    public void universityFallsBackToSelectedThenFirst() {
        // Edits the stored user row in place, so each login below sees the new main and selected
        // university ids.
        JsonObject u = server.store.row("users", "id", 7);
        try {
            u.addProperty("maincuid", 0);
            u.addProperty("selectcuid", 5);
            // With maincuid 0 the selected university 5 is used and saved as the main cuid.
            assertEquals("Harbor Logistics Academy", login("13800000001", "123456").getStringExtra("qiyename"));
            assertEquals(5, ExampleApplication.sharedPreferences.readMAINCUID());
            u.addProperty("selectcuid", 0);
            // With both ids 0 the login picks university 3, the first.
            assertEquals("Talbe Enterprise University", login("13800000001", "123456").getStringExtra("qiyename"));
            assertEquals(3, ExampleApplication.sharedPreferences.readMAINCUID());
        } finally {
            // Restores both ids to 3 so other tests log in to the main university.
            u.addProperty("maincuid", 3);
            u.addProperty("selectcuid", 3);
        }
    }

    @Test
    public void unknownPhoneAndWrongPasswordShowTheirDialogs() {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.edit_phone, "13900000000");
        type(a, R.id.edit_password, "123456");
        Dialog d = submitAndWaitForDialog(a);
        // The unknown-phone dialog has a text view with the account message, and OK closes it.
        assertEquals("账号不存在或未加入企业大学", text(d, R.id.tv));
        d.findViewById(R.id.but_ok).performClick();
        assertTrue(!d.isShowing());

        type(a, R.id.edit_phone, "13800000002");
        type(a, R.id.edit_password, "000000");
        d = submitAndWaitForDialog(a);
        // The wrong-password dialog has no tv view, which tells it apart from the unknown-phone
        // dialog; nothing opens and no user id is stored.
        assertNull(d.findViewById(R.id.tv));
        assertNull(nextStarted());
        assertEquals("", ExampleApplication.sharedPreferences.readUserId());
    }

    @Test
    public void emptyOrMalformedFieldsToastInOrder() {
        LoginActivity a = start(LoginActivity.class, null);
        // The checks run in order: empty phone, then the 7-digit 1380000 as a malformed phone,
        // then a valid phone with an empty password.
        click(a, R.id.but_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_phone, "1380000");
        click(a, R.id.but_login);
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_phone, "13800000001");
        click(a, R.id.but_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    private static Dialog submitAndWaitForDialog(LoginActivity a) {
        // Clears recorded dialogs so getLatestDialog cannot return the dialog from the previous
        // submission.
        ShadowDialog.reset();
        click(a, R.id.but_login);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Waits for an AttentionDialog that is showing, not just created.
                return d instanceof AttentionDialog && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
