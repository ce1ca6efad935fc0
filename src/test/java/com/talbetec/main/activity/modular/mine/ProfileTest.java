/*
 * Robolectric tests for editing the user profile on MineActivity, where each row opens
 * MineSetActivity and saves through the test server. The edit helper drives one such round trip:
 * it taps a row, fills in or picks a value on the edit screen, saves and hands the result back.
 * Tests check the shown text, the users row in server.store and the local shared preferences, then
 * restore the row in finally blocks. Bad emails and names are checked to be refused with a toast
 * before anything reaches the server, and a new avatar is checked to be uploaded and its URL
 * stored.
 */
package com.talbetec.main.activity.modular.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.mine.activity.MineActivity;
import com.talbetec.main.activity.modular.mine.activity.MineSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /**
     * Returns the live users row, so changes the app saves can be read straight off it.
     */
    static JsonObject user(int id) {
        return server.store.row("users", "id", id);
    }

    /**
     * Taps a row of the screen, saves on the MineSetActivity it opens and hands the result back;
     * answers the text the MineSetActivity opened with.
     */
    static String edit(Activity mine, int row, String typed, int choice) {
        click(mine, row);
        Intent request = nextStarted();
        final MineSetActivity set = start(MineSetActivity.class, request);
        // The text is read before typing so callers can check what the edit screen opened with.
        String shown = text(set, R.id.edi_text);
        // A null text leaves the field as it is and a choice of 0 clicks nothing, so one helper
        // serves both text rows and the sex choice.
        if (typed != null) type(set, R.id.edi_text, typed);
        if (choice != 0) click(set, choice);
        click(set, R.id.tv_baocun);
        // Saving finishes the screen only after the server answers, so the test polls for that.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return set.isFinishing();
            }
        });
        ShadowActivity s = shadowOf(set);
        shadowOf(mine).receiveResult(request, s.getResultCode(), s.getResultIntent());
        return shown;
    }

    @Test
    public void nameSexAndEmailAreSavedAndShownAgain() {
        // This account is user 7, whose seeded sex is 1, shown as 男.
        login("13800000001", "123456");
        JsonObject u = user(7);
        try {
            MineActivity mine = start(MineActivity.class, null);
            assertEquals("男", text(mine, R.id.tv_mine_sex));
            assertEquals("zhang.wei@example.com", text(mine, R.id.tv_mine_email));
            edit(mine, R.id.line_mine_name, "张伟", 0);
            edit(mine, R.id.line_mine_sex, null, R.id.relat_nv);
            edit(mine, R.id.line_mine_email, "wei.z@mail.example.com", 0);
            assertEquals("张伟", text(mine, R.id.tv_mine_name));
            assertEquals("女", text(mine, R.id.tv_mine_sex));
            assertEquals("wei.z@mail.example.com", text(mine, R.id.tv_mine_email));
            // The store keeps sex as a number, with 女 saved as 0.
            assertEquals("张伟", u.get("name").getAsString());
            assertEquals(0, u.get("sex").getAsInt());
            assertEquals("wei.z@mail.example.com", u.get("email").getAsString());
            // saving the preselected 女 unchanged keeps female (code 0)
            edit(mine, R.id.line_mine_sex, null, 0);
            assertEquals(0, u.get("sex").getAsInt());
            // The saved sex is also written to the local preferences.
            assertEquals(0, ExampleApplication.sharedPreferences.readSEX());
            // reopened, the screen shows what was stored
            mine = start(MineActivity.class, null);
            assertEquals("张伟", text(mine, R.id.tv_mine_name));
            assertEquals("女", text(mine, R.id.tv_mine_sex));
            assertEquals("wei.z@mail.example.com", text(mine, R.id.tv_mine_email));
        } finally {
            u.addProperty("name", "Zhang Wei");
            u.addProperty("sex", 1);
            u.addProperty("email", "zhang.wei@example.com");
        }
    }

    @Test
    public void badValuesAreRefusedLocally() {
        login("13800000002", "654321");
        MineActivity mine = start(MineActivity.class, null);
        click(mine, R.id.line_mine_email);
        MineSetActivity set = start(MineSetActivity.class, nextStarted());
        // An address without a dot in its domain part is refused.
        type(set, R.id.edi_text, "li.na@example");
        click(set, R.id.tv_baocun);
        assertEquals("请输入正确邮箱地址", ShadowToast.getTextOfLatestToast());
        click(mine, R.id.line_mine_name);
        set = start(MineSetActivity.class, nextStarted());
        type(set, R.id.edi_text, "");
        click(set, R.id.tv_baocun);
        assertEquals("名字不可为空", ShadowToast.getTextOfLatestToast());
        // Seven characters are one over the limit of six.
        type(set, R.id.edi_text, "李娜李娜李娜李");
        click(set, R.id.tv_baocun);
        assertEquals("请输入1-6个文字", ShadowToast.getTextOfLatestToast());
        // None of the refused values reached the server, so user 8 keeps its seeded email and
        // name.
        assertEquals("li.na@example.com", user(8).get("email").getAsString());
        assertEquals("Li Na", user(8).get("name").getAsString());
    }

    @Test
    public void newAvatarIsUploaded() throws Exception {
        login("13800000002", "654321");
        JsonObject u = user(8);
        // The seeded avatar URL is kept so the finally block can put it back.
        String old = u.get("headimg").getAsString();
        try {
            MineActivity mine = start(MineActivity.class, null);
            click(mine, R.id.line_mine_head);
            // The dialog's right button picks from the album, checked by the action of the started
            // intent.
            ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
            Intent pick = nextStarted();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File f = jpeg(new File(mine.getCacheDir(), "me.jpg"));
            // The picked file is a JPEG written in the cache dir and returned as a file Uri.
            shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            waitForToast("修改成功");
            String url = u.get("headimg").getAsString();
            // The stored avatar must be a URL under the server's upload path, not the local file.
            assertTrue(url, url.startsWith(server.url() + "/media/upload/"));
            // The new URL is also kept in the local preferences.
            assertEquals(url, ExampleApplication.sharedPreferences.readHEADIMG());
        } finally {
            u.addProperty("headimg", old);
        }
    }
}
