package com.talbetec.main.activity.modular.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.course.activity.MyCourseActivity;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homework, exam and feedback pages, and the native homework list and answer sheet. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkTest extends AppTestBase {

    private static void loginAs(String phone, String password) {
        login(phone, password);
        HomeActivity.cuid = ExampleApplication.sharedPreferences.readMAINCUID();
    }

    /** The page as the web view fetches it from the server. */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A link tapped in the page, handed to the screen's WebViewClient as the web view does. */
    private static void follow(WebView w, String url) {
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return ((TextView) d.findViewById(R.id.texttv)).getText().toString();
    }

    @Test
    public void homeworkPageListsTheUsersHomeworkAndBackReturnsToTheList() throws Exception {
        loginAs("13800000002", "654321");
        final MyNetWorkActivity a = start(MyNetWorkActivity.class, null);
        WebView w = (WebView) a.findViewById(R.id.my_weibviewtwo);
        ShadowWebView sw = shadowOf(w);
        String list = server.url() + "/cuback/h5job/list?userid=8&cuid=3";
        assertEquals(list, sw.getLastLoadedUrl());
        assertEquals("我的作业", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        String html = page(list);
        assertTrue(html, html.contains("Your team's vision") && html.contains("Monthly totals"));
        assertTrue(html, html.contains("finished?id=1&userid=8&cuid=3"));

        follow(w, server.url() + "/cuback/h5job/detail?id=2&userid=8&cuid=3");
        back(a);
        assertEquals("退出作业", ShadowToast.getTextOfLatestToast());
        assertEquals(list, sw.getLastLoadedUrl());
        assertFalse(a.isFinishing());

        a.goTopic("Setting a vision");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals(MyCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void examPageListsTheUsersExamsAndBackAsksBeforeLeaving() throws Exception {
        loginAs("13800000001", "123456");
        TestActivity a = start(TestActivity.class, new Intent().putExtra("type", 1));
        WebView w = (WebView) a.findViewById(R.id.my_weibview);
        String list = server.url() + "/cuback/H5Exam/MyList/3/7";
        assertEquals(list, shadowOf(w).getLastLoadedUrl());
        assertEquals("我的考试", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        String html = page(list);
        assertTrue(html, html.contains("Leadership quiz") && html.contains("/cuback/H5Exam/Question/1/7"));

        follow(w, server.url() + "/cuback/H5Exam/Question/1/7");
        back(a);
        assertEquals("确定退出考试吗？", dialogText());
        assertFalse(a.isFinishing());

        // Another page: the dialog offers the list, and the screen stays under it.
        follow(w, server.url() + "/cuback/H5Exam/NoFinish/StartPage/1");
        back(a);
        assertEquals("确定回到列表吗？", dialogText());
        assertFalse(a.isFinishing());

        follow(w, list);
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackPageListsTheUsersFeedbackAndBackReturnsToTheList() throws Exception {
        loginAs("13800000001", "123456");
        TestActivity a = start(TestActivity.class, new Intent().putExtra("type", 2));
        WebView w = (WebView) a.findViewById(R.id.my_weibview);
        String list = server.url() + "/cuback/H5Exam/FeedBacks/3/7";
        assertEquals(list, shadowOf(w).getLastLoadedUrl());
        assertEquals("反馈", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        String html = page(list);
        assertTrue(html, html.contains("Video stutters in 1.2") && html.contains("/cuback/H5Exam/FeedBack/1"));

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
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Thread.sleep(200);
                return true;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Team workshop notes", ((MyWorkBean) list.getAdapter().getItem(1)).getTitle());
        snapshot(a, "my_work");
        list.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(WriteWorkActivity.class.getName(), next.getComponent().getClassName());

        WriteWorkActivity w = start(WriteWorkActivity.class, next);
        ListView answers = (ListView) w.findViewById(R.id.writework_list);
        assertEquals(6, answers.getAdapter().getCount());
        EditText second = (EditText) answers.getAdapter().getView(2, null, answers).findViewById(R.id.ed_write);
        second.setText("My answer");
        WriteWorkAdapter adapter = (WriteWorkAdapter) ((android.widget.HeaderViewListAdapter) answers.getAdapter()).getWrappedAdapter();
        assertEquals("My answer", adapter.contents.get(1));
    }
}
