/*
 * Robolectric tests of GroupInfoActivity and GroupInfoSetActivity: details, do-not-disturb,
 * leaving, dissolving, renaming, notices and logo changes. Fixtures are written directly into the
 * test server's JSON store, in the groups and groupmembers tables. Outcomes are checked by reading
 * those rows back, or by asking TIMGroupManagerExt for the receive option. info() opens a chat
 * room, taps its more icon, starts the captured GroupInfoActivity intent, and polls until the
 * member count and name are drawn. User 7 (Zhang Wei) logs in with 13800000001 and user 8 (Li Na)
 * with 13800000002.
 */
package com.talbetec.main.activity.modular.qunliao;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.activity.GroupInfoActivity;
import com.talbetec.main.activity.modular.qunliao.activity.GroupInfoSetActivity;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupInfoTest extends ChatTestBase {

    /** A new non-system group of university 3 in the server's store; returns its id. */
    static int newGroup(String name, int owner, int... others) {
        // The JSON is built by concatenation, so name must not contain quotes or backslashes. The
        // id the store assigns is read back from the inserted row.
        JsonObject g = server.store.insert("groups", "id", JsonParser.parseString("{\"cuid\":3,\"groupname\":\"" + name
                + "\",\"owner\":" + owner + ",\"issystem\":false,\"isdelete\":false,\"notice\":\"\",\"noticetime\":0,"
                + "\"logo\":\"\",\"createdon\":1767225600000,\"isshield\":false}").getAsJsonObject());
        int id = g.get("id").getAsInt();
        // The owner is added first, then each other user; a repeated id in others adds a duplicate
        // membership row.
        member(id, owner);
        for (int u : others) member(id, u);
        return id;
    }

    static void member(int group, int user) {
        // The nickname is picked by id: user 7 is Zhang Wei, and any other user becomes Li Na.
        server.store.table("groupmembers").add(JsonParser.parseString("{\"groupid\":" + group + ",\"userid\":" + user
                + ",\"nickname\":\"" + (user == 7 ? "Zhang Wei" : "Li Na") + "\"}"));
    }

    static boolean isMember(int group, int user) {
        // True when at least one groupmembers row matches both the group and the user.
        return !server.store.rows("groupmembers", m -> m.get("groupid").getAsInt() == group && m.get("userid").getAsInt() == user).isEmpty();
    }

    static JsonObject group(int id) {
        return server.store.row("groups", "id", id);
    }

    /** Opens the chat room, then its group info through the title's more icon, and waits for the details. */
    static GroupInfoActivity info(String phone, String password, String me, int group) {
        // The room always gets peopleCount 2; the info screen's own count comes from the server.
        ChatRoomActivity room = ChatRoomTest.room(phone, password, me, group, 2);
        click(room, R.id.chat_title_more);
        Intent i = nextStarted();
        assertEquals(GroupInfoActivity.class.getName(), i.getComponent().getClassName());
        final GroupInfoActivity a = start(GroupInfoActivity.class, i);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a count ending in "人" and a non-empty name, both set once the details
                // arrive.
                return text(a, R.id.tv_qun_num).endsWith("人") && text(a, R.id.tv_qunname).length() > 0;
            }
        });
        return a;
    }

    /** Taps the dialog's "确定" and waits for the home screen the app then opens. */
    static Intent confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.right_tv).performClick();
        // After "确定" is tapped, waits for the next started intent, which the callers expect to be
        // HomeActivity.
        return waitForNextStarted();
    }

    static TIMGroupReceiveMessageOpt recvOpt(String group) {
        // A one-element array lets the anonymous callback hand back its result. onError leaves it
        // null, and the wait below keeps polling.
        final TIMGroupSelfInfo[] info = new TIMGroupSelfInfo[1];
        TIMGroupManagerExt.getInstance().getSelfInfo(group, new TIMValueCallBack<TIMGroupSelfInfo>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(TIMGroupSelfInfo i) {
                info[0] = i;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return info[0] != null;
            }
        });
        return info[0].getRecvOpt();
    }

    @Test
    public void ownerSeesDetailsAndTogglesDoNotDisturb() {
        // User 7 owns group 2, so the button reads "解散该群" (dissolve the group) and the name card
        // shows Zhang Wei.
        GroupInfoActivity a = info("13800000001", "123456", "7", 2);
        assertEquals("Leadership Class", text(a, R.id.tv_qunname));
        assertEquals("2人", text(a, R.id.tv_qun_num));
        assertEquals("解散该群", text(a, R.id.btn_logout));
        assertEquals("Zhang Wei", text(a, R.id.tv_myname));
        // img_kai is hidden at first, meaning not muted. One tap must show it and set
        // ReceiveNotNotify in IM; a second tap restores ReceiveAndNotify.
        assertEquals(View.GONE, a.findViewById(R.id.img_kai).getVisibility());
        click(a, R.id.line_qunmiandarao);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_kai).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_guan).getVisibility());
        assertEquals(TIMGroupReceiveMessageOpt.ReceiveNotNotify, recvOpt("2"));
        click(a, R.id.line_qunmiandarao);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_guan).getVisibility());
        assertEquals(TIMGroupReceiveMessageOpt.ReceiveAndNotify, recvOpt("2"));

        // muted here, another group's screen shows its own state
        click(a, R.id.line_qunmiandarao);
        // Group 2 is left muted; group 1's screen must still show the unmuted icons.
        a = info("13800000001", "123456", "7", 1);
        assertEquals(View.GONE, a.findViewById(R.id.img_kai).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_guan).getVisibility());
    }

    @Test
    public void memberQuitsAndOwnerDissolves() {
        int g = newGroup("Quit test", 7, 8);
        GroupInfoActivity a = info("13800000002", "654321", "8", g);
        // For member 8, tapping the logo is refused with "仅限群主修改" (only the owner may change it).
        click(a, R.id.group_imag);
        assertEquals("仅限群主修改", ShadowToast.getTextOfLatestToast());
        // For a member the same button leaves the group. After confirming, the home screen opens
        // and the membership row is gone.
        click(a, R.id.btn_logout);
        assertEquals(HomeActivity.class.getName(), confirm().getComponent().getClassName());
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        assertFalse(isMember(g, 8));

        a = info("13800000001", "123456", "7", g);
        // For the owner the button dissolves the group: the row stays, with isdelete set to true.
        click(a, R.id.btn_logout);
        assertEquals(HomeActivity.class.getName(), confirm().getComponent().getClassName());
        assertTrue(group(g).get("isdelete").getAsBoolean());
    }

    @Test
    public void systemGroupCannotBeLeft() {
        GroupInfoActivity a = info("13800000002", "654321", "8", 1);
        // Group 1 is a system group. Tapping hides the button, and user 8 remains a member.
        click(a, R.id.btn_logout);
        assertEquals(View.GONE, a.findViewById(R.id.btn_logout).getVisibility());
        assertTrue(isMember(1, 8));
    }

    @Test
    public void settingsChangeNameCardGroupNameAndNotice() {
        final int g = newGroup("Settings test", 7, 8);
        GroupInfoActivity a = info("13800000001", "123456", "7", g);
        click(a, R.id.line_qun_myname);
        // The name-card screen is started from the captured intent. save must store the nickname
        // on user 7's row in this group.
        GroupInfoSetActivity s = start(GroupInfoSetActivity.class, nextStarted());
        type(s, R.id.edi_qun_amename, "Boss");
        save(s);
        assertEquals("Boss", server.store.rows("groupmembers", m -> m.get("groupid").getAsInt() == g && m.get("userid").getAsInt() == 7)
                .get(0).get("nickname").getAsString());

        click(a, R.id.line_qunname);
        s = start(GroupInfoSetActivity.class, nextStarted());
        // The group-name field opens prefilled with the current name.
        assertEquals("Settings test", text(s, R.id.edi_qun_amequn));
        type(s, R.id.edi_qun_amequn, "Renamed");
        save(s);
        assertEquals("Renamed", group(g).get("groupname").getAsString());

        click(a, R.id.line_qungonggao);
        s = start(GroupInfoSetActivity.class, nextStarted());
        // Saving an empty notice is refused with "请输入内容！" (please enter content), and the screen
        // stays open.
        click(s, R.id.tv_setqungonggao);
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        type(s, R.id.edi_qungonggao, "Read the rules");
        save(s);
        // The stored notice is the text, then "&#", then the nickname of the user who saved it.
        assertEquals("Read the rules&#Zhang Wei", group(g).get("notice").getAsString());
    }

    @Test
    public void noticeWithoutUpdaterThenDetailsThatNeverCome() {
        int g = newGroup("Notice test", 7, 8);
        // A notice with nothing after "&#" must show only the text before it, plus an "更新于"
        // (updated at) line.
        group(g).addProperty("notice", "Rules&#");
        GroupInfoActivity a = info("13800000002", "654321", "8", g);
        click(a, R.id.line_qungonggao);
        GroupInfoSetActivity s = start(GroupInfoSetActivity.class, nextStarted());
        assertEquals("Rules", text(s, R.id.edi_qungonggao));
        assertTrue(text(s, R.id.tv_notice).startsWith("更新于"));

        // the details of a dissolved group never come: its notice row opens nothing, and leaving
        // it asks for that group, not for the group shown before
        int gone = newGroup("Dissolved test", 7, 8);
        group(gone).addProperty("isdelete", true);
        // The room is started directly, without login or a peopleCount extra, and its more icon
        // leads to the info screen of the dissolved group.
        click(start(ChatRoomActivity.class, new Intent().putExtra("CUID", 3).putExtra("GroupID", gone)), R.id.chat_title_more);
        a = start(GroupInfoActivity.class, nextStarted());
        click(a, R.id.line_qungonggao);
        // The notice row starts nothing, because the details never arrived.
        assertNull(nextStarted());
        click(a, R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        waitForToast("请求失败");
        // Leaving fails with "请求失败" (request failed), and user 8 is still in g, the group shown
        // before.
        assertTrue(isMember(g, 8));
    }

    @Test
    public void ownerChangesLogoThroughAlbumAndCrop() throws Exception {
        final int g = newGroup("Logo test", 7, 8);
        GroupInfoActivity a = info("13800000001", "123456", "7", g);
        click(a, R.id.group_imag);
        // After the owner taps the logo, confirming the dialog starts an album pick for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        File pic = jpeg(new File(a.getCacheDir(), "album.jpg"));
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picked image is sent to the system crop action, which must write to the EXTRA_OUTPUT
        // Uri.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop app writes its result where the app asks
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // mkdirs returns true only if it created the directory, so the cleanup removes the parent
        // only when this test made it.
        boolean made = out.getParentFile().mkdirs();
        try {
            jpeg(out);
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
            waitForToast("修改成功");
        } finally {
            out.delete();
            if (made) out.getParentFile().delete();
        }
        // After upload, the group's logo is a URL on the test server.
        assertTrue(group(g).get("logo").getAsString().startsWith(server.url()));
    }

    static void save(final GroupInfoSetActivity s) {
        // tv_setqungonggao is the save button on every settings form. The wait ends only if saving
        // finishes the screen, so a refused save keeps it polling.
        click(s, R.id.tv_setqungonggao);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing();
            }
        });
    }
}
