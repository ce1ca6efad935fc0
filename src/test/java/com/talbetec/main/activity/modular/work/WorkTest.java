/*
 * Robolectric tests that drive the web screens for homework (MyNetWorkActivity) and for exams and
 * feedback (TestActivity, chosen by the "type" extra), then the native homework list
 * (MyWorkActivity) and answer sheet (WriteWorkActivity), against the server and login helpers of
 * AppTestBase. Each web test logs in, starts a screen, checks the URL its WebView loaded and its
 * title, then fakes link taps with follow and key presses with key or back. It then asserts on
 * toasts, dialogs and whether the activity finishes. The native tests poll with waitUntil for
 * adapter rows or for the server store to record a hand-in, because those results are not there at
 * once.
 */
package com.talbetec.main.activity.modular.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.course.activity.MyCourseActivity;
import com.talbetec.main.activity.modular.work.activity.MyNetWorkActivity;
import com.talbetec.main.activity.modular.work.activity.MyWorkActivity;
import com.talbetec.main.activity.modular.work.activity.TestActivity;
import com.talbetec.main.activity.modular.work.activity.WriteWorkActivity;
import com.talbetec.main.activity.modular.work.adapter.WriteWorkAdapter;
import com.talbetec.main.activity.modular.work.mode.MyWorkBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homework, exam and feedback pages, and the native homework list and answer sheet. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkTest extends AppTestBase {

    /** A link tapped in the page, handed to the screen's WebViewClient as the web view does. */
    private static void follow(WebView w, String url) {
        // The two callbacks run in the order a real page load gives, on the client the screen
        // itself installed; nothing here loads the URL into the WebView, so getLastLoadedUrl
        // changes only if that client loads it.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
    }

    private static void back(Activity a) {
        key(a, KeyEvent.KEYCODE_BACK);
    }

    /**
     * A full press, down then up, goes through the activity's dispatchKeyEvent, so the screen's
     * key handling is reached whether it acts on the down or the up event.
     */
    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Fails unless the most recent dialog exists and is still showing, then returns the text of
     * its R.id.texttv view.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return text(d, R.id.texttv);
    }

    @Test
    public void homeworkPageListsTheUsersHomeworkAndBackReturnsToTheList() {
        // With this account the list URL carries userid=8 and cuid=3, as the assertion below
        // expects.
        loginAs("13800000002", "654321");
        final MyNetWorkActivity a = start(MyNetWorkActivity.class, null);
        WebView w = (WebView) a.findViewById(R.id.my_weibviewtwo);
        ShadowWebView sw = shadowOf(w);
        String list = server.url() + "/cuback/h5job/list?userid=8&cuid=3";
        assertEquals(list, sw.getLastLoadedUrl());
        assertEquals("我的作业", text(a, R.id.tv_title));

        follow(w, server.url() + "/cuback/h5job/detail?id=2&userid=8&cuid=3");
        // Back on a detail page does not close the screen: it shows a toast and loads the list URL
        // again.
        back(a);
        assertEquals("退出作业", ShadowToast.getTextOfLatestToast());
        assertEquals(list, sw.getLastLoadedUrl());
        assertFalse(a.isFinishing());

        // goTopic is called directly on the activity, not through the page; the finish is polled
        // for rather than asserted at once, and the activity started next must then be
        // MyCourseActivity.
        a.goTopic("Setting a vision");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals(MyCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void examPageListsTheUsersExamsAndBackAsksBeforeLeaving() {
        loginAs("13800000001", "123456");
        // The "type" extra picks the page: 1 opens the exam list here, and 2 opens the feedback
        // list in the feedback test.
        TestActivity a = start(TestActivity.class, new Intent().putExtra("type", 1));
        WebView w = (WebView) a.findViewById(R.id.my_weibview);
        String list = server.url() + "/cuback/H5Exam/MyList/3/7";
        assertEquals(list, shadowOf(w).getLastLoadedUrl());
        assertEquals("我的考试", text(a, R.id.tv_title));

        follow(w, server.url() + "/cuback/H5Exam/Question/1/7");
        // On a question page, back opens a confirmation dialog instead of leaving, so the activity
        // is still running afterwards.
        back(a);
        assertEquals("确定退出考试吗？", dialogText());
        assertFalse(a.isFinishing());

        // Another page: the dialog offers the list, and the screen stays under it.
        follow(w, server.url() + "/cuback/H5Exam/NoFinish/StartPage/1");
        back(a);
        assertEquals("确定回到列表吗？", dialogText());
        assertFalse(a.isFinishing());

        // Once the list itself is showing, back finishes the screen with no dialog.
        follow(w, list);
        back(a);
        assertTrue(a.isFinishing());
    }

    /**
     * Only back leaves a page; an image that fails keeps the page shown; back before any page has
     * loaded closes the screen.
     */
    @Test
    public void otherKeysAndFailedImagesLeaveThePageAsItIs() {
        loginAs("13800000002", "654321");
        MyNetWorkActivity a = start(MyNetWorkActivity.class, null);
        WebView w = (WebView) a.findViewById(R.id.my_weibviewtwo);
        String detail = server.url() + "/cuback/h5job/detail?id=2&userid=8&cuid=3";
        follow(w, detail);
        // A key other than back is passed over, so the detail page stays the last loaded URL.
        key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(detail, shadowOf(w).getLastLoadedUrl());
        // With false as its flag, loadError leaves the WebView visible; with true, the WebView is
        // hidden (GONE).
        loadError(w, false);
        assertEquals(View.VISIBLE, w.getVisibility());
        loadError(w, true);
        assertEquals(View.GONE, w.getVisibility());
        // ShadowWebView keeps the value of getOriginalUrl in this field; clearing it makes the
        // WebView look as if no page had loaded, which is the case in which back closes the
        // screen.
        ReflectionHelpers.setField(shadowOf(w), "originalUrl", null);
        back(a);
        assertTrue(a.isFinishing());

        TestActivity t = start(TestActivity.class, new Intent().putExtra("type", 1));
        w = (WebView) t.findViewById(R.id.my_weibview);
        follow(w, server.url() + "/cuback/H5Exam/Question/1/8");
        // The dialog count taken before the volume key lets the test show that the key opens no
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        key(t, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(t.isFinishing());
        loadError(w, false);
        assertEquals(View.VISIBLE, w.getVisibility());
    }

    @Test
    public void feedbackPageListsTheUsersFeedbackAndBackReturnsToTheList() {
        loginAs("13800000001", "123456");
        TestActivity a = start(TestActivity.class, new Intent().putExtra("type", 2));
        WebView w = (WebView) a.findViewById(R.id.my_weibview);
        String list = server.url() + "/cuback/H5Exam/FeedBacks/3/7";
        assertEquals(list, shadowOf(w).getLastLoadedUrl());
        assertEquals("反馈", text(a, R.id.tv_title));

        // Back from a feedback page reloads the list, and a second back, now on the list, finishes
        // the screen.
        follow(w, server.url() + "/cuback/H5Exam/FeedBack/1");
        back(a);
        assertEquals(list, shadowOf(w).getLastLoadedUrl());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeworkListShowsTheAssignmentsOnceAndOpensTheAnswerSheet() {
        loginAs("13800000002", "654321");
        MyWorkActivity a = start(MyWorkActivity.class, null);
        final ListView list = (ListView) a.findViewById(R.id.work_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() >= 2;
            }
        });
        // the screen loads twice (create, resume): the later reply, run on the main looper, must not add rows
        final long later = System.currentTimeMillis() + 300;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > later;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Team workshop notes", ((MyWorkBean) list.getAdapter().getItem(1)).getTitle());
        snapshot(a, "my_work");
        // Tapping position 1, the "Team workshop notes" row, starts the answer sheet; nextStarted
        // gives the intent it started.
        list.performItemClick(null, 1, 0);
        Intent next = nextStarted();
        assertEquals(WriteWorkActivity.class.getName(), next.getComponent().getClassName());

        WriteWorkActivity w = start(WriteWorkActivity.class, next);
        // The sheet hands in assignment 2 for user 8 once it is opened, with no further input; the
        // wait ends only when the server store lists 8 in that row's "done" array.
        final JsonArray done = server.store.row("assignments", "id", 2).getAsJsonArray("done");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done.contains(new JsonPrimitive(8));
            }
        });
        ListView answers = (ListView) w.findViewById(R.id.writework_list);
        assertEquals(6, answers.getAdapter().getCount());
        // The list's adapter is a HeaderViewListAdapter with one header before the rows, so list
        // position 2 is the wrapped adapter's row 1, which is why contents.get(1) is checked
        // below.
        EditText second = (EditText) answers.getAdapter().getView(2, null, answers).findViewById(R.id.ed_write);
        // Setting the text alone updates adapter.contents; no save step runs between this line and
        // the check.
        second.setText("My answer");
        WriteWorkAdapter adapter = (WriteWorkAdapter) ((android.widget.HeaderViewListAdapter) answers.getAdapter()).getWrappedAdapter();
        assertEquals("My answer", adapter.contents.get(1));
    }

    /** In another university the list is that university's, and the answer sheet hands in the tapped assignment. */
    @Test
    public void homeworkOfTheUniversityEntered() {
        loginAs("13800000001", "123456");
        // HomeActivity.cuid is static and is set before the screen starts, so the list request
        // uses university 5.
        HomeActivity.cuid = 5;
        MyWorkActivity a = start(MyWorkActivity.class, null);
        final ListView list = (ListView) a.findViewById(R.id.work_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // In this university the account has exactly one assignment.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Dock safety checklist", ((MyWorkBean) list.getAdapter().getItem(0)).getTitle());
        list.performItemClick(null, 0, 0);
        start(WriteWorkActivity.class, nextStarted());
        // Tapping that assignment hands in assignment 3, and this account is user 7 in the store.
        final JsonArray done = server.store.row("assignments", "id", 3).getAsJsonArray("done");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done.contains(new JsonPrimitive(7));
            }
        });
    }
}
