/*
 * Drives the group member screen, owner transfer and the contact picker through Robolectric
 * against the test server's store. Each test builds a group with the shared helpers and reaches
 * the member screen as a user would, through the group info screen and its member count row. It
 * then checks both the rows on screen and the store rows the server changed. The helpers chain:
 * groupOfFour seeds the store, members opens the screen and waits for a row count, rows lays out
 * the list to read its names, and confirm answers the latest dialog.
 */
package com.talbetec.main.activity.modular.qunliao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.activity.GroupInfoActivity;
import com.talbetec.main.activity.modular.qunliao.activity.LianXiRenActivity;
import com.talbetec.main.activity.modular.qunliao.activity.QunPersonnumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.talbetec.main.activity.modular.qunliao.GroupInfoTest.group;
import static com.talbetec.main.activity.modular.qunliao.GroupInfoTest.isMember;
import static com.talbetec.main.activity.modular.qunliao.GroupInfoTest.newGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MembersTest extends ChatTestBase {

    /** Two more users of the store (not in any university), added once; then a group of 7 with 8 and them. */
    static int groupOfFour() {
        // Users 901 and 902 are added only if 901 is absent, so calling this more than once in a
        // run adds no duplicate users; the groupmembers rows are added for each new group id.
        if (server.store.row("users", "id", 901) == null) {
            server.store.table("users").add(JsonParser.parseString("{\"id\":901,\"name\":\"Zhao Lei\",\"phone\":\"13800000901\",\"headimg\":\"\"}"));
            server.store.table("users").add(JsonParser.parseString("{\"id\":902,\"name\":\"Chen Jie\",\"phone\":\"13800000902\",\"headimg\":\"\"}"));
        }
        // In the tests, 7 is the owner who logs in through members, so only 8, 901 and 902 appear
        // as rows and the count is 3.
        int g = newGroup("Members test", 7, 8);
        // Each member JSON is left without its closing brace so the group id can be appended,
        // giving e.g. {"userid":901,"nickname":...,"groupid":g}.
        for (String m : new String[]{"{\"userid\":901,\"nickname\":\"Zhao Lei\"", "{\"userid\":902,\"nickname\":\"Chen Jie\""}) {
            server.store.table("groupmembers").add(JsonParser.parseString(m + ",\"groupid\":" + g + "}"));
        }
        return g;
    }

    /** From the group info's member count row, as the owner. */
    static QunPersonnumActivity members(int g, final int n) {
        // Logs in as user 7, the owner of groups made here, and opens group g's info screen.
        GroupInfoActivity info = GroupInfoTest.info("13800000001", "123456", "7", g);
        click(info, R.id.rv_chakanqun_num);
        // Robolectric does not launch a started activity by itself, so the member screen is built
        // from the next recorded intent.
        final QunPersonnumActivity a = start(QunPersonnumActivity.class, nextStarted());
        // The list fills after the server replies, so this waits until exactly n rows are laid
        // out; n leaves out the owner, e.g. 3 for groupOfFour.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).size() == n;
            }
        });
        return a;
    }

    static RecyclerView rv(QunPersonnumActivity a) {
        return (RecyclerView) a.findViewById(R.id.rv);
    }

    /** The names the member rows show, top to bottom. */
    static List<String> rows(QunPersonnumActivity a) {
        RecyclerView rv = rv(a);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // at 480x800 before counting; rows past that height are not read.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        // Child views are read in order, which here is top to bottom.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.tv_member_name));
        return out;
    }

    static String confirm() {
        // Reads the latest dialog's message before clicking its update_two button, the one the
        // tests use to confirm.
        Dialog d = ShadowDialog.getLatestDialog();
        String message = text(d, R.id.tv_message);
        d.findViewById(R.id.update_two).performClick();
        return message;
    }

    @Test
    public void searchThenRemoveTheFoundMember() {
        final int g = groupOfFour();
        final QunPersonnumActivity a = members(g, 3);
        // The owner is shown apart in the header; the rows below hold the other three members.
        assertEquals("Zhang Wei", text(a, R.id.member_name));
        assertEquals("[Chen Jie, Li Na, Zhao Lei]", rows(a).toString());
        // The filter applies after the text changes, so the test waits for the single match before
        // tapping.
        type(a, R.id.filter_edit, "Zhao");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).size() == 1;
            }
        });
        assertEquals("[Zhao Lei]", rows(a).toString());
        // Because the list is filtered, row 0 is now user 901 rather than the first row of the
        // full list.
        rv(a).getChildAt(0).findViewById(R.id.btnDel111).performClick();
        assertTrue(confirm().contains("Zhao Lei"));
        // The removal is checked in the store: the wait ends when 901 is no longer a member of g.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !isMember(g, 901);
            }
        });
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        // Only 901 left; members 902 and 8 remain and the screen then returns to the group info
        // screen.
        assertTrue(isMember(g, 902) && isMember(g, 8));
        assertEquals(GroupInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void transferOwnerToARow() {
        final int g = groupOfFour();
        final QunPersonnumActivity a = members(g, 3);
        // btnDel on the first unfiltered row starts an owner transfer to that member, user 902,
        // whom the dialog names.
        rv(a).getChildAt(0).findViewById(R.id.btnDel).performClick();
        assertTrue(confirm().contains("Chen Jie"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the group's owner field in the store until it is 902; the member screen
                // then finishes.
                return group(g).get("owner").getAsInt() == 902;
            }
        });
        assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void listReloadedAfterTheLastMemberLeft() {
        // Owner 7 and a single member 8, so the list has one row.
        final int g = newGroup("Reload test", 7, 8);
        click(GroupInfoTest.info("13800000001", "123456", "7", g), R.id.rv_chakanqun_num);
        // Built through a controller instead of start so the same activity can be paused and
        // resumed below.
        final ActivityController<QunPersonnumActivity> c = Robolectric.buildActivity(QunPersonnumActivity.class, nextStarted()).setup();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(c.get()).size() == 1;
            }
        });
        // Member 8 is removed in the store only, so the screen keeps a stale row until it reloads.
        server.store.remove("groupmembers", m -> m.get("groupid").getAsInt() == g && m.get("userid").getAsInt() == 8);
        // The pause and resume is what reloads the list; the wait then expects no rows.
        c.pause().resume();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(c.get()).isEmpty();
            }
        });
    }

    /** Typing in the search box or touching the index bar of a list that failed to load. */
    @Test
    public void contactsSearchAndIndexWithoutTheList() {
        // The contacts request fails here, as the failure toast shows, so the search and index
        // touch run on a list that never loaded.
        LianXiRenActivity c = start(LianXiRenActivity.class, new Intent().putExtra("type", 1).putExtra("cuid", "999"));
        waitForToast("网络请求失败");
        type(c, R.id.filter_edit, "Li");
        View bar = c.findViewById(R.id.sideBar);
        // A single ACTION_DOWN at (5, 5) inside the index bar; the test passes if neither this nor
        // the typing throws and the create button keeps its label with no count.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("发起群聊", text(c, R.id.img_creat));
    }

    @Test
    public void createGroupFromContactsThenAddMembers() {
        // Logged in as user 7; the loop drains intents started while the tab loaded, so
        // nextStarted below returns the create-group intent.
        View tab = ChatListTest.messagesTabLoggedIn("13800000001", "123456", "7");
        while (nextStarted() != null) ;
        tab.findViewById(R.id.tv_create_group).performClick();
        final LianXiRenActivity c = start(LianXiRenActivity.class, nextStarted());
        // Two contacts are expected; the layout happens inside the wait because rows exist only
        // after layout.
        final RecyclerView rv = (RecyclerView) c.findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                rv.measure(0, 0);
                rv.layout(0, 0, 480, 800);
                return rv.getChildCount() == 2;
            }
        });
        assertEquals("Li Na", text(rv.getChildAt(0), R.id.tv_sort_name));
        assertEquals("Zhang Wei", text(rv.getChildAt(1), R.id.tv_sort_name));
        // Selecting one contact adds the count to the button label, (1).
        rv.getChildAt(0).performClick();
        assertEquals("发起群聊(1)", text(c, R.id.img_creat));
        click(c, R.id.img_creat);
        // Waits for the room intent, which is started only after the group is created.
        Intent room = waitForNextStarted();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // The new group id comes from the GroupID extra; if the extra were missing, 0 would fail
        // the membership checks.
        int g = room.getIntExtra("GroupID", 0);
        assertTrue(isMember(g, 7) && isMember(g, 8));
        assertFalse(group(g).get("issystem").getAsBoolean());
        // own messages in the new room count their readers down from its members
        ChatRoomActivity r = start(ChatRoomActivity.class, room);
        ChatRoomTest.send(r, "Welcome");
        ChatRoomTest.waitLast(r, "Welcome");
        // Idling one second lets the read count update: two members minus the sender leaves 1
        // unread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1人未读", ChatRoomTest.readCount(r, ChatRoomTest.last(r)));

        // A group with only the owner has no rows, so the member screen is awaited with n = 0.
        final int g2 = newGroup("Add test", 7);
        QunPersonnumActivity m = members(g2, 0);
        // tv_baocun opens the contact picker in add mode, whose button reads 添加成员.
        click(m, R.id.tv_baocun);
        final LianXiRenActivity add = start(LianXiRenActivity.class, nextStarted());
        assertEquals("添加成员", text(add, R.id.img_creat));
        final RecyclerView rv2 = (RecyclerView) add.findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                rv2.measure(0, 0);
                rv2.layout(0, 0, 480, 800);
                return rv2.getChildCount() == 2;
            }
        });
        // Row 0 is the contact that the check below shows to be user 8.
        rv2.getChildAt(0).performClick();
        click(add, R.id.img_creat);
        // The picker finishes after the add request succeeds.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        assertTrue(isMember(g2, 8));
    }
}
