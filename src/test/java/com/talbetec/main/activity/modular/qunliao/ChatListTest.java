/*
 * Robolectric tests of the two group lists: the home screen's messages tab, and GroupActivity
 * opened from the study tab. Messages from other users are pushed in with
 * TIMManager.deliverMessage. The tests then poll with waitUntil until the adapter shows the
 * expected group, last message and unread count. Clicking a row's swcontent view must start
 * ChatRoomActivity with the group's id and member count. Rows are ordered by message time in whole
 * seconds, so secondLater spaces out deliveries that must not tie.
 */
package com.talbetec.main.activity.modular.qunliao;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.activity.GroupActivity;
import com.talbetec.main.activity.modular.qunliao.fragment.MyNewsFragment;
import com.talbetec.main.activity.modular.qunliao.model.QiYequnBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatListTest extends ChatTestBase {

    /**
     * Wraps s in a single text element; ChatRoomTest reuses it to deliver plain messages.
     */
    static TIMMessage text(String s) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        m.addElement(e);
        return m;
    }

    /** Logs in, opens the home screen (on the study tab) and taps its messages tab. */
    static View messagesTab(String phone, String password) {
        // The home screen opens on the study tab, so the messages tab is tapped explicitly. The
        // fragment is looked up by its class name used as tag; if it was added under another tag,
        // f is null and getView throws.
        HomeActivity home = home(phone, password);
        tab(home, "消息");
        MyNewsFragment f = (MyNewsFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(MyNewsFragment.class.getName());
        return f.getView();
    }

    /** Logs in and opens the home screen, and waits until the home screen has logged into IM. */
    static View messagesTabLoggedIn(String phone, String password, final String me) {
        View v = messagesTab(phone, password);
        // Polls until TIMManager reports me as the logged-in user. The value is the IM user id,
        // not the phone: "8" for 13800000002 and "7" for 13800000001.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return me.equals(TIMManager.getInstance().getLoginUser());
            }
        });
        return v;
    }

    @Test
    public void imLoginThenGroupsWithLastMessageAndUnread() {
        final View v = messagesTabLoggedIn("13800000002", "654321", "8");
        secondLater();   // newer than the messages of earlier tests, not in the same second
        // A group message from user 7 into group 2, and a C2C message from admin. The assertions
        // below expect the admin message to set the help badge tv_help_num to 1, and the group
        // message to set group 2's row.
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "2", "7", "Zhang Wei", text("Meeting at 3"));
        TIMManager.getInstance().deliverMessage(TIMConversationType.C2C, "admin", "admin", "", text("New course"));
        final ListView groups = (ListView) v.findViewById(R.id.list_groups);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The list loads from the server and the IM updates arrive separately, so all
                // three are awaited together: a non-empty list, Leadership Class first because it
                // holds the newest message, and the help badge set.
                return groups.getCount() > 0 && "Leadership Class".equals(((QiYequnBean.ResultBean) groups.getItemAtPosition(0)).getGroupName())
                        && "1".equals(text(v, R.id.tv_help_num));
            }
        });
        // A fresh row is built from the adapter rather than read from the ListView, so the checks
        // do not depend on layout having run.
        View row = groups.getAdapter().getView(0, null, groups);
        // "(2)人" is the member count, 2 people, drawn on the row.
        assertEquals("(2)人", text(row, R.id.tv_course_num));
        assertEquals("Zhang Wei: Meeting at 3", text(row, R.id.tv_qunzu_xiaoxi));
        assertEquals("1", text(row, R.id.isreadnum));
        assertEquals("1", text(v, R.id.tv_help_num));
        row.findViewById(R.id.swcontent).performClick();
        Intent room = nextStarted();
        while (room != null && !room.getComponent().getClassName().equals(ChatRoomActivity.class.getName())) room = nextStarted();
        // Group 2 has two members, so both extras are 2.
        assertEquals(2, room.getIntExtra("GroupID", 0));
        assertEquals(2, room.getIntExtra("peopleCount", 0));
    }

    /**
     * With a read receipt newest in one group, both group lists draw each group once, ordered by
     * the last shown message, and a row opens the group it shows.
     */
    @Test
    public void readReceiptKeepsEachRowOnItsGroup() {
        // Two fresh groups owned by user 7 with member 8. Their ids come from the store; only the
        // delivery times below decide which row is newer.
        int older = GroupInfoTest.newGroup("Receipt older", 7, 8), newer = GroupInfoTest.newGroup("Receipt newer", 7, 8);
        final View v = messagesTabLoggedIn("13800000002", "654321", "8");
        // The IM stand-in keeps the messages of earlier tests (group 2 has one); rows are ordered by
        // whole seconds, so these start a second after them rather than tie with one.
        secondLater();
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "" + older, "7", "Zhang Wei", text("Agenda"));
        secondLater();
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "" + newer, "7", "Zhang Wei", text("Minutes"));
        // The noread receipt goes last, so it is the newest message in the older group. The rows
        // must still be ordered by their text messages, newer first, and show that text rather
        // than the receipt.
        secondLater();
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "" + older, "7", "Zhang Wei",
                ChatRoomTest.custom("{\"type\":\"noread\",\"msgID\":\"1\",\"readCount\":1}"));
        // Runs queued main-looper work for one simulated second, so the list redraws after the
        // receipt before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertRows((ListView) v.findViewById(R.id.list_groups), newer, older);

        // Repeats the check on GroupActivity's list. It waits for two drawn children because
        // assertRows reads rows with getChildAt, not from the adapter.
        final ListView list = (ListView) start(GroupActivity.class, null).findViewById(R.id.chat_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() >= 2;
            }
        });
        assertRows(list, newer, older);
    }

    /** A drawn row whose text mentions another member drops the at-me label the row showed before. */
    @Test
    public void atMeLabelOnlyOnTheRowThatMentionsMe() {
        // Both messages come from user 7 (Zhang Wei) while user 8 (Li Na) is logged in. Only the
        // message in mine names the viewer.
        final int mine = GroupInfoTest.newGroup("Mentions me", 7, 8), other = GroupInfoTest.newGroup("Mentions him", 7, 8);
        View v = messagesTabLoggedIn("13800000002", "654321", "8");
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "" + mine, "7", "Zhang Wei", text("Hi @Li Na 〆8曱"));
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "" + other, "7", "Zhang Wei", text("Hi @Zhang Wei 〆7曱"));
        final ListView groups = (ListView) v.findViewById(R.id.list_groups);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both rows listed, plus the other group's unread count of 1, means both
                // deliveries have been applied.
                return position(groups, mine) >= 0 && position(groups, other) >= 0
                        && "1".equals(text(groups.getAdapter().getView(position(groups, other), null, groups), R.id.isreadnum));
            }
        });
        View row = groups.getAdapter().getView(position(groups, mine), null, groups);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_qunzu_attent).getVisibility());
        // Passes row back as convertView for the other group, as a scrolling ListView does. The
        // adapter must clear the at-me label it set for mine. The shown text ends after the
        // mentioned name, without the trailing characters of the delivered text.
        groups.getAdapter().getView(position(groups, other), row, groups);
        assertEquals("Zhang Wei: Hi @Zhang Wei ", text(row, R.id.tv_qunzu_xiaoxi));
        assertEquals(View.GONE, row.findViewById(R.id.tv_qunzu_attent).getVisibility());
    }

    static int position(ListView list, int group) {
        // Linear search of the adapter's items by group id. It returns -1 when the group is
        // absent, which the wait above treats as not listed yet.
        for (int k = 0; k < list.getCount(); k++) if (((QiYequnBean.ResultBean) list.getItemAtPosition(k)).getID() == group) return k;
        return -1;
    }

    private static void secondLater() {
        // Waits past 1.1 s rather than 1 s, so the next delivery falls in a later whole second.
        // For example, starting at 10.950 s the wait ends after 12.050 s, two whole seconds on.
        final long t = System.currentTimeMillis() + 1100;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > t;
            }
        });
    }

    /** The first two drawn rows: the newer group, then the older, each opening its own room. */
    private static void assertRows(ListView list, int newer, int older) {
        while (nextStarted() != null) ;
        // The expected names are those newGroup created in readReceiptKeepsEachRowOnItsGroup, so
        // this helper serves only that test. Earlier started intents are drained first, so each
        // click below is matched with the intent it starts.
        String[][] rows = {{"Receipt newer", "Zhang Wei: Minutes"}, {"Receipt older", "Zhang Wei: Agenda"}};
        int[] ids = {newer, older};
        for (int k = 0; k < 2; k++) {
            View row = list.getChildAt(k);
            assertEquals(rows[k][0], text(row, R.id.tv_qunzu_name));
            assertEquals(rows[k][1], text(row, R.id.tv_qunzu_xiaoxi));
            // Each row shows 1 unread: in the older group the receipt does not add to the count.
            assertEquals("1", text(row, R.id.isreadnum));
            row.findViewById(R.id.swcontent).performClick();
            // The click must start the room of the group the row shows; a row bound to the wrong
            // group after reordering fails here.
            assertEquals(ids[k], nextStarted().getIntExtra("GroupID", 0));
        }
    }

    @Test
    public void groupListFromStudyTabOpensRoom() {
        HomeActivity home = home("13800000002", "654321");
        // The study tab's re_groupchat entry is what starts GroupActivity. Intents recorded
        // earlier are drained so the click's intent is the next one.
        tab(home, "学习");
        while (nextStarted() != null) ;
        home.findViewById(R.id.re_groupchat).performClick();
        Intent i = nextStarted();
        assertEquals(GroupActivity.class.getName(), i.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the captured intent is
        // started by hand.
        final GroupActivity g = start(GroupActivity.class, i);
        final ListView list = (ListView) g.findViewById(R.id.chat_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() >= 2;
            }
        });
        List<String> names = new ArrayList<>();
        for (int k = 0; k < list.getCount(); k++) names.add(((QiYequnBean.ResultBean) list.getItemAtPosition(k)).getGroupName());
        // User 8 sees groups Talbe All Staff and Leadership Class but not Harbor All Staff, so the
        // list is filtered by membership. Names are joined into the failure message for diagnosis.
        assertTrue(names.toString(), names.contains("Talbe All Staff") && names.contains("Leadership Class"));
        assertFalse(names.contains("Harbor All Staff"));
        // The row is found by name, because the order depends on message times left by earlier
        // tests.
        View row = list.getAdapter().getView(names.indexOf("Talbe All Staff"), null, list);
        assertEquals("(2)人", text(row, R.id.tv_course_num));
        row.findViewById(R.id.swcontent).performClick();
        Intent room = nextStarted();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // Talbe All Staff is group 1 and has two members.
        assertEquals(1, room.getIntExtra("GroupID", 0));
        assertEquals(2, room.getIntExtra("peopleCount", 0));
    }
}
