/*
 * Robolectric tests of ChatRoomActivity: history, sending text, faces, mentions, images, voice and
 * video, and read receipts. room() logs in through the home screen and waits until TIMManager
 * reports the expected IM user. It then starts the room with CUID 3 and the group id and member
 * count the group list passes. The helpers read the room's PullToRefreshListView adapter, keep
 * only Message items, and poll until the newest one has the expected summary. Incoming messages
 * and receipts are injected with TIMManager.deliverMessage; custom() wraps a JSON payload in a
 * custom element.
 */
package com.talbetec.main.activity.modular.qunliao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.activity.AtMemberActivity;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.tencent.FileUtil;
import com.talbetec.main.activity.modular.qunliao.tencent.ImagePreviewActivity;
import com.talbetec.main.activity.modular.qunliao.tencent.Message;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatRoomTest extends ChatTestBase {

    /** Logs in, lets the home screen log into IM, and opens the room as the group list does. */
    static ChatRoomActivity room(String phone, String password, final String me, int group, int members) {
        while (nextStarted() != null) ;
        // Intents recorded before login and those the home screen starts are drained, so later
        // nextStarted calls see only what the room starts.
        home(phone, password);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return me.equals(TIMManager.getInstance().getLoginUser());
            }
        });
        while (nextStarted() != null) ;
        // CUID 3 is the same cuid newGroup writes into its groups. peopleCount drives the unread
        // text, for example "1人未读" in a two-member group.
        Intent i = new Intent().putExtra("CUID", 3).putExtra("GroupID", group).putExtra("peopleCount", members);
        return start(ChatRoomActivity.class, i);
    }

    static ListView list(Activity a) {
        // The pull-to-refresh widget wraps the actual ListView, and its adapter can hold items
        // that are not Message, which shown filters out.
        return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
    }

    /** The messages the room lists, top to bottom. */
    static List<Message> shown(Activity a) {
        ListAdapter ad = list(a).getAdapter();
        List<Message> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) if (ad.getItem(i) instanceof Message) out.add((Message) ad.getItem(i));
        return out;
    }

    static Message last(Activity a) {
        List<Message> m = shown(a);
        // Throws when nothing is shown; waitLast checks for an empty list first.
        return m.get(m.size() - 1);
    }

    static void waitLast(final Activity a, final String summary) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The isEmpty test comes first so last() is never called on an empty list while
                // polling.
                return !shown(a).isEmpty() && summary.equals(last(a).getSummary());
            }
        });
    }

    static void send(ChatRoomActivity a, String s) {
        type(a, R.id.chat_input_text, s);
        click(a, R.id.chat_input_send);
    }

    /** The read-count text the room draws for the message. */
    static String readCount(Activity a, Message m) {
        ListAdapter ad = list(a).getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Matches by identity, not equals, and builds a fresh row so readCount shows the
            // current state. Returns null if the message is not listed.
            if (ad.getItem(i) == m) return text(ad.getView(i, null, list(a)), R.id.readCount);
        }
        return null;
    }

    static TIMMessage custom(String json) {
        TIMMessage m = new TIMMessage();
        TIMCustomElem e = new TIMCustomElem();
        // getBytes uses the platform default charset; the payloads passed here are ASCII JSON.
        e.setData(json.getBytes());
        m.addElement(e);
        return m;
    }

    @Test
    public void historyThenSendTextFaceMentionAndReceive() {
        // Both messages reach group 1 before the room opens, so the room must load them as
        // history.
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "8", "Li Na", ChatListTest.text("first"));
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "8", "Li Na", ChatListTest.text("second"));
        final ChatRoomActivity a = room("13800000001", "123456", "7", 1, 2);
        waitLast(a, "second");
        List<Message> m = shown(a);
        assertEquals("first", m.get(m.size() - 2).getSummary());
        // GroupName is a static field on the activity, filled once the group details arrive;
        // ChatRoomTest waits on it for group 3.
        assertEquals("Talbe All Staff", ChatRoomActivity.GroupName);

        send(a, "Hello team");
        waitLast(a, "Hello team");
        // "发送成功" is the send-succeeded toast.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Idles one second so the sent row is drawn with its read count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(m.size() + 1, shown(a).size());
        // "1人未读" means one person unread: group 1 has two members, and only the sender has read
        // the message.
        assertEquals("1人未读", readCount(a, last(a)));
        String id = last(a).getMessage().getMsgId();
        // A noread receipt naming the sent message's id with readCount 1 must turn that row into
        // "全部已读" (all read) without adding a row. The count grows by two in total: Hello team and
        // Got it.
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "8", "Li Na",
                custom("{\"type\":\"noread\",\"msgID\":\"" + id + "\",\"readCount\":1}"));
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "1", "8", "Li Na", ChatListTest.text("Got it"));
        waitLast(a, "Got it");
        assertEquals("全部已读", readCount(a, shown(a).get(shown(a).size() - 2)));
        assertEquals(m.size() + 2, shown(a).size());

        click(a, R.id.chat_input_emoticon);
        // Idles so the emoticon grid lays out its children. Tapping the first face and sending
        // must yield a message whose first element is a Face.
        shadowOf(Looper.getMainLooper()).idle();
        GridView faces = (GridView) a.findViewById(R.id.chat_input_emoticon_panel).findViewById(R.id.dynac_gridView);
        faces.getChildAt(0).findViewById(R.id.image_spec).performClick();
        click(a, R.id.chat_input_send);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return last(a).getMessage().getElement(0).getType() == TIMElemType.Face;
            }
        });

        type(a, R.id.chat_input_text, "Hi ");
        EditText edit = (EditText) a.findViewById(R.id.chat_input_text);
        edit.setSelection(3);
        // Inserting "@" after "Hi " at the cursor is what must make the room start
        // AtMemberActivity for a result.
        edit.getText().insert(3, "@");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AtMemberActivity.class.getName(), pick.getComponent().getClassName());
        final AtMemberActivity at = start(AtMemberActivity.class, pick);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Group 1 has members 7 and 8, and the picker lists one, so the sender is left
                // out.
                return ((ListView) at.findViewById(R.id.chat_list)).getCount() == 1;
            }
        });
        ListView members = (ListView) at.findViewById(R.id.chat_list);
        members.performItemClick(members.getChildAt(0), 0, 0);
        // Robolectric does not return results on its own, so the picker's result intent is handed
        // back to the room.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(at).getResultIntent());
        assertEquals("Hi @Li Na ", text(a, R.id.chat_input_text));
        click(a, R.id.chat_input_send);
        waitLast(a, "Hi @Li Na ");
        // The input shows the plain mention, while the sent text element carries extra characters
        // after the name that the summary does not show.
        assertEquals("Hi @Li Na 〆8曱", ((TIMTextElem) last(a).getMessage().getElement(0)).getText());
    }

    @Test
    public void sendImageVoiceAndVideo() throws Exception {
        // Group 3, Harbor All Staff, has one member. The wait below ensures its details loaded
        // before sending.
        final ChatRoomActivity a = room("13800000001", "123456", "7", 3, 1);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Harbor All Staff".equals(ChatRoomActivity.GroupName);
            }
        });
        click(a, R.id.chat_input_add);
        click(a, R.id.chat_input_image);
        // The image button starts a gallery pick for a result; the answer is a file Uri to a small
        // JPEG in the cache dir. The room then starts ImagePreviewActivity, and its send result
        // comes back to the room.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        File img = jpeg(new File(a.getCacheDir(), "pic.jpg"));
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewActivity p = start(ImagePreviewActivity.class, preview);
        click(p, R.id.chat_preview_send);
        shadowOf(a).receiveResult(preview, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        waitLast(a, "[图片]");

        click(a, R.id.chat_input_voice);
        // RECORD_AUDIO is granted before touching the speak button, so recording can start.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        View speak = a.findViewById(R.id.chat_input_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // DOWN then UP at once is too short, and the toast says so ("说话时间太短", speaking time too
        // short).
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        // a recording slid off the button is dropped; the next one is still sent
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The UP at y = -5 lies above the button, so it counts as sliding off.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, -5, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        final long held = System.currentTimeMillis() + 2100; // a voice message must last 2 s
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > held;
            }
        });
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        waitLast(a, "[语音]");
        // played to its end, the clip gives the audio focus back rather than asking for it again
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        final ShadowAudioManager audio = shadowOf((AudioManager) a.getSystemService(Context.AUDIO_SERVICE));
        // Kept to detect the focus request that tapping the voice message makes.
        final Object before = audio.getLastAudioFocusRequest();
        StudyHelpTest.tap(a, last(a));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return audio.getLastAudioFocusRequest() != before;
            }
        });
        Object playing = audio.getLastAudioFocusRequest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same object after completion means finishing playback made no further focus request.
        assertSame(playing, audio.getLastAudioFocusRequest());

        String name = "clip.mp4";
        // The file is created at the path FileUtil gives for the name. Its 64 bytes only need to
        // exist, since the metadata and frames come from the shadow registrations below.
        String path = FileUtil.getCacheVideoPath(name);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[64]);
        }
        // what the video decoder finds in the file
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT}) {
            ShadowMediaMetadataRetriever.addMetadata(path, key, "48");
        }
        // A 3000 ms duration and a 48x48 frame at 1,500,000 µs, which is 1.5 s into the clip.
        // getFrameAtTime takes microseconds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // sendVideo takes the file name, not the path.
        a.sendVideo(name);
        waitLast(a, "[视频消息]");
        // The snapshot written for the video must be a non-empty file.
        assertTrue(new File(((TIMVideoElem) last(a).getMessage().getElement(0)).getSnapshotPath()).length() > 0);
        int n = shown(a).size();
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "3", "8", "Li Na",
                custom("{\"type\":\"Live\",\"uniqueid\":\"1\",\"liveType\":\"startLive\",\"message\":\"\",\"userHeaderImg\":\"\",\"userid\":\"8\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(n, shown(a).size());
        assertTrue(a.findViewById(R.id.voice_sending).getVisibility() != View.VISIBLE);
    }
}
