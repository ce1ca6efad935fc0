package com.talbetec.main.activity.modular.qunliao;

import android.content.Intent;
import android.view.View;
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
import com.talbetec.main.activity.modular.qunliao.tencent.Message;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyHelpTest extends ChatTestBase {

    @Test
    public void noticesMarkedReadAndExamOpens() {
        for (JsonObject n : server.store.rows("notices", n -> n.get("userid").getAsInt() == 8)) n.addProperty("isread", 0);
        final View tab = ChatListTest.messagesTab("13800000002", "654321");
        TIMManager.getInstance().deliverMessage(TIMConversationType.C2C, "admin", "admin", "", ChatListTest.text("Exam ready"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MyNewsFragment.sizenum > 0 && tab.findViewById(R.id.tv_help_num).getVisibility() == View.VISIBLE;
            }
        });
        while (nextStarted() != null) ;
        tab.findViewById(R.id.line_study_help).performClick();
        final StudyHelpActivity a = start(StudyHelpActivity.class, nextStarted());
        final ListView list = (ListView) a.findViewById(R.id.listview_study);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals(0, MyNewsFragment.sizenum);
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin").getUnreadMessageNum());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("New course", text(row, R.id.tv_study_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_study_unread).getVisibility());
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
        assertEquals(ConfigEnvironmental.cu_intefacewebPaths + "/H5Exam/NoFinish/StartPage/1",
                shadowOf((WebView) e.findViewById(R.id.my_weibviewtwo)).getLastLoadedUrl());
        e.startFunction();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(e.isFinishing());
    }

    static File file(File dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        if (name.endsWith(".jpg")) return jpeg(f);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** Draws the room's row for the message and taps its bubble. */
    static void tap(ChatRoomActivity a, Message m) {
        ListView lv = ChatRoomTest.list(a);
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) == m) {
                View row = ad.getView(i, null, lv);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                View bubble = row.findViewById(m.isSelf() ? R.id.rightMessage : R.id.leftMessage);
                assertTrue(bubble.performClick());
                return;
            }
        }
    }

    @Test
    public void receivedImageAndVideoOpen() throws Exception {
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
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "7", "Zhang Wei", img);
        ChatRoomTest.waitLast(a, "[图片]");
        tap(a, ChatRoomTest.last(a));
        Intent view = nextStarted();
        assertEquals(FileDownLoadActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("image", view.getExtras().getString("type"));
        FileDownLoadActivity f = start(FileDownLoadActivity.class, view);
        assertEquals(View.VISIBLE, f.findViewById(R.id.imageview_down_load).getVisibility());

        TIMMessage vid = new TIMMessage();
        TIMVideoElem ve = new TIMVideoElem();
        ve.setVideoPath(file(dir, "in.mp4", 256).getPath());
        ve.setSnapshotPath(file(dir, "snap.jpg", 0).getPath());
        ve.setSnapshot(new TIMSnapshot());
        ve.setVideo(new TIMVideo());
        vid.addElement(ve);
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "7", "Zhang Wei", vid);
        ChatRoomTest.waitLast(a, "[视频消息]");
        tap(a, ChatRoomTest.last(a));
        Intent play = waitForNextStarted();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(256, new File(play.getStringExtra("path")).length());
        start(VideoActivity.class, play);
    }
}
