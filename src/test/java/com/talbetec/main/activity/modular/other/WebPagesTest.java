/*
 * Robolectric tests that start a web page screen and four placeholder screens, check the title
 * each shows in te_title, and check that tapping the back icon finishes the activity. The web test
 * builds the page address from the test server's URL and passes it in the intent with a title. It
 * then reads back the WebView's last loaded URL and its JavaScript setting. The second test walks
 * a table of activity classes paired with their expected titles.
 */
package com.talbetec.main.activity.modular.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.document.activity.MyDocumentActivity;
import com.talbetec.main.activity.modular.honor.activity.MyHonorActivity;
import com.talbetec.main.activity.modular.live.activity.MyLiveActivity;
import com.talbetec.main.activity.modular.note.activity.MyNoteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTestBase {

    @Test
    public void webPageLoadsBannerUrlUnderItsTitleAndGoesBack() {
        String url = server.url() + "/cuback/banner/1";
        // The two extras are what the assertions below check: the WebView must load exactly this
        // url, and the title bar must show the titles value unchanged.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url).putExtra("titles", "Spring courses");
        WebActivity a = start(WebActivity.class, i);
        assertEquals("Spring courses", title(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_include).getVisibility());
        WebView web = (WebView) a.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        click(a, R.id.imageview_finish);
        assertTrue(a.isFinishing());
    }

    @Test
    public void smallPagesShowTheirTitleAndGoBack() {
        // Each row pairs an activity class with the title it must show (My documents, My honors,
        // My live, My notes). The cast at start is unchecked because the array holds Object.
        Object[][] pages = {{MyDocumentActivity.class, "我的文档"}, {MyHonorActivity.class, "我的荣誉"},
                {MyLiveActivity.class, "我的直播"}, {MyNoteActivity.class, "我的笔记"}};
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) p[0], null);
            assertEquals(p[1], title(a));
            click(a, R.id.imageview_finish);
            assertTrue(a.isFinishing());
        }
    }

    private static String title(Activity a) {
        return text(a, R.id.te_title);
    }
}
