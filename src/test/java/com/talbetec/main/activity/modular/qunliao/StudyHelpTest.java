/*
 * Covers the study help notices and the media that group chat messages open. The first test resets
 * user 8's notices to unread and delivers a C2C message from admin through the test TIMManager. It
 * then checks the badge, the notice list, marking one notice read, and the exam web page. The
 * second test delivers image and video messages into a group room and checks what each bubble
 * starts or shows. The static helpers build messages and files under the room's cache dir and draw
 * or tap the adapter row holding a given Message.
 */
package com.talbetec.main.activity.modular.qunliao;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.activity.ExamWebActivity;
import com.talbetec.main.activity.modular.qunliao.activity.FileDownLoadActivity;
import com.talbetec.main.activity.modular.qunliao.activity.StudyHelpActivity;
import com.talbetec.main.activity.modular.qunliao.activity.VideoActivity;
import com.talbetec.main.activity.modular.qunliao.fragment.MyNewsFragment;
import com.talbetec.main.activity.modular.qunliao.tencent.FileUtil;
import com.talbetec.main.activity.modular.qunliao.tencent.Message;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyHelpTest extends ChatTestBase {

    @Test
    public void noticesMarkedReadAndExamOpens() {
        // Every notice of user 8 is set unread first, so the counts do not depend on earlier
        // changes to the store.
        for (JsonObject n : server.store.rows("notices", n -> n.get("userid").getAsInt() == 8)) n.addProperty("isread", 0);
        final View tab = ChatListTest.messagesTab("13800000002", "654321");
        // The admin message raises MyNewsFragment.sizenum and shows the help badge on the tab.
        TIMManager.getInstance().deliverMessage(TIMConversationType.C2C, "admin", "admin", "", ChatListTest.text("Exam ready"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MyNewsFragment.sizenum > 0 && tab.findViewById(R.id.tv_help_num).getVisibility() == View.VISIBLE;
            }
        });
        while (nextStarted() != null) ;
        // The loop before this drains earlier intents so nextStarted returns the help screen's
        // intent.
        tab.findViewById(R.id.line_study_help).performClick();
        final StudyHelpActivity a = start(StudyHelpActivity.class, nextStarted());
        final ListView list = (ListView) a.findViewById(R.id.listview_study);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Opening the help list clears both counters: sizenum and the admin conversation's unread
        // count.
        assertEquals(0, MyNewsFragment.sizenum);
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin").getUnreadMessageNum());
        // A null convertView makes the adapter build a fresh row for position 1, the still unread
        // notice.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("New course", text(row, R.id.tv_study_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_study_unread).getVisibility());
        // Clicking marks only notice 2 read in the store; notice 1 stays unread.
        list.performItemClick(row, 1, 1);
        Intent exam = nextStarted();
        assertEquals(ExamWebActivity.class.getName(), exam.getComponent().getClassName());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.store.row("notices", "id", 2).get("isread").getAsInt() == 1;
            }
        });
        assertEquals(0, server.store.row("notices", "id", 1).get("isread").getAsInt());
        ExamWebActivity e = start(ExamWebActivity.class, exam);
        WebView web = (WebView) e.findViewById(R.id.my_weibviewtwo);
        // The exam URL is cu_intefacewebPaths plus the exam path for exam 1.
        assertEquals(ConfigEnvironmental.cu_intefacewebPaths + "/H5Exam/NoFinish/StartPage/1", shadowOf(web).getLastLoadedUrl());
        // a picture of the page that fails to load leaves the page; the page failing shows the error view
        loadError(web, false);
        assertEquals(View.VISIBLE, web.getVisibility());
        loadError(web, true);
        assertEquals(View.VISIBLE, e.findViewById(R.id.mylinear).getVisibility());
        // The activity is finishing only after the main looper is idled.
        e.startFunction();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(e.isFinishing());
    }

    /**
     * Empty snapshot and video info objects are enough for the room to show the message; a path
     * that does not exist stands for a failed download.
     */
    static TIMMessage video(String path, String snapshot) {
        TIMMessage m = new TIMMessage();
        TIMVideoElem e = new TIMVideoElem();
        e.setVideoPath(path);
        e.setSnapshotPath(snapshot);
        e.setSnapshot(new TIMSnapshot());
        e.setVideo(new TIMVideo());
        m.addElement(e);
        return m;
    }

    /**
     * Names ending in .jpg are written by jpeg and size is ignored; any other file gets size zero
     * bytes, e.g. 256 for in.mp4.
     */
    static File file(File dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        if (name.endsWith(".jpg")) return jpeg(f);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** The room's row for the message, drawn into convertView (null: a new row). */
    static View draw(ChatRoomActivity a, Message m, View convertView) {
        ListAdapter ad = ChatRoomTest.list(a).getAdapter();
        // Compares by identity, so m must be the very object the adapter holds, such as one from
        // ChatRoomTest.last; returns null if none matches.
        for (int i = 0; i < ad.getCount(); i++) if (ad.getItem(i) == m) return ad.getView(i, convertView, ChatRoomTest.list(a));
        return null;
    }

    /** Draws the room's row for the message and taps its bubble. */
    static void tap(ChatRoomActivity a, Message m) {
        ListView lv = ChatRoomTest.list(a);
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) == m) {
                View row = ad.getView(i, null, lv);
                // Idling after getView lets work posted while binding finish before the click.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // Own messages use the right bubble, received ones the left.
                View bubble = row.findViewById(m.isSelf() ? R.id.rightMessage : R.id.leftMessage);
                // performClick returns true only if a click listener ran, so a bubble without one
                // fails here.
                assertTrue(bubble.performClick());
                // If no item is m, nothing is tapped and no assertion runs.
                return;
            }
        }
    }

    @Test
    public void receivedImageAndVideoOpen() throws Exception {
        // Logged in as user 8 in group 1; the group name being set shows the room has loaded.
        final ChatRoomActivity a = ChatRoomTest.room("13800000002", "654321", "8", 1, 2);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Talbe All Staff".equals(ChatRoomActivity.GroupName);
            }
        });
        File dir = a.getCacheDir();
        TIMMessage img = new TIMMessage();
        TIMImageElem ie = new TIMImageElem();
        ie.setPath(file(dir, "in.jpg", 0).getPath());
        img.addElement(ie);
        // Delivered to group 1 from user 7; the room's last row reads [图片].
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "7", "Zhang Wei", img);
        ChatRoomTest.waitLast(a, "[图片]");
        tap(a, ChatRoomTest.last(a));
        Intent view = nextStarted();
        assertEquals(FileDownLoadActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("image", view.getExtras().getString("type"));
        FileDownLoadActivity f = start(FileDownLoadActivity.class, view);
        assertEquals(View.VISIBLE, f.findViewById(R.id.imageview_down_load).getVisibility());
        // an audio file shows its length once the player has it
        String clip = server.url() + "/media/clip.mp3";
        // The shadow player reports 125000 ms for the clip, so after play the label reads 125 s,
        // i.e. 00:02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(125000, 0));
        final FileDownLoadActivity au = start(FileDownLoadActivity.class, new Intent().putExtra("type", "audio").putExtra("url", clip));
        click(au, R.id.yinpin_bo);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "00:02:05".equals(text(au, R.id.yinpin_shijian));
            }
        });

        // a video whose download fails closes the loading overlay
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "7", "Zhang Wei",
                video(new File(dir, "gone.mp4").getPath(), file(dir, "snap0.jpg", 0).getPath()));
        // gone.mp4 is never written, so the tap's download fails and rl_video must be hidden.
        ChatRoomTest.waitLast(a, "[视频消息]");
        tap(a, ChatRoomTest.last(a));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.rl_video).getVisibility());

        // The wait compares by identity until the room's last Message wraps this TIMMessage.
        final TIMMessage vid = video(file(dir, "in.mp4", 256).getPath(), file(dir, "snap.jpg", 0).getPath());
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "7", "Zhang Wei", vid);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ChatRoomTest.last(a).getMessage() == vid;
            }
        });
        // a snapshot fetched for a row that shows another message by then stays out of that row
        Message v = ChatRoomTest.last(a), image = ChatRoomTest.shown(a).get(ChatRoomTest.shown(a).size() - 3);
        // Deleting the cached snapshot makes drawing the row fetch it again.
        new File(FileUtil.getCacheVideoPath(((TIMVideoElem) vid.getElement(0)).getSnapshotInfo().getUuid())).delete();
        // The row drawn for v is reused at once for the image, so when the fetch ends the left
        // bubble must still hold one child.
        View row = draw(a, v, null);
        draw(a, image, row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.leftMessage)).getChildCount());
        tap(a, v);
        Intent play = waitForNextStarted();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The played file must be the 256-byte one written above.
        assertEquals(256, new File(play.getStringExtra("path")).length());
        start(VideoActivity.class, play);
    }
}
