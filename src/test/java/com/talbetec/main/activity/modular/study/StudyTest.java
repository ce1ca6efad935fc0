/*
 * Checks the home screen's banner pager, its dots, the unread badges and the tiles that open each
 * module against the test server's store. One test reads the first screen and follows every tile
 * and the first banner. One idles the main looper to count automatic page turns and reloads on
 * resume. One seeds the store to check a banner without a jump and the badge limits. The helpers
 * lit and banner read which dot is lit and find a page's picture by its left edge.
 */
package com.talbetec.main.activity.modular.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.activity.MyCourseActivity;
import com.talbetec.main.activity.modular.document.activity.MyDocumentActivity;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.honor.activity.MyHonorActivity;
import com.talbetec.main.activity.modular.live.activity.MyLiveActivity;
import com.talbetec.main.activity.modular.note.activity.MyNoteActivity;
import com.talbetec.main.activity.modular.other.WebActivity;
import com.talbetec.main.activity.modular.qunliao.activity.GroupActivity;
import com.talbetec.main.activity.modular.work.activity.MyNetWorkActivity;
import com.talbetec.main.activity.modular.work.activity.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StudyTest extends AppTestBase {

    @Test
    public void bannersDotsBadgesTilesAndBannerPage() {
        final Activity h = home("13800000001", "123456");
        final ViewPager pager = (ViewPager) h.findViewById(R.id.vp_banner_start_teacher);
        final LinearLayout dots = (LinearLayout) h.findViewById(R.id.line_dot);
        final TextView feedback = (TextView) h.findViewById(R.id.isfankuireadnum);
        final TextView exam = (TextView) h.findViewById(R.id.iskaoshireadnum);
        final TextView name = (TextView) h.findViewById(R.id.qiye_name);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for three dots, laid-out pages, a visible exam badge and the company name.
                return dots.getChildCount() == 3 && pager.getChildCount() > 0 && exam.getVisibility() == View.VISIBLE
                        && name.getText().length() > 0;
            }
        });
        while (nextStarted() != null) ;
        // The company name is cut to ten characters plus an ellipsis.
        assertEquals("Talbe Ente...", name.getText().toString());
        assertEquals("1", feedback.getText().toString());
        assertEquals("1", exam.getText().toString());
        // Dot i is lit when page i is current; setCurrentItem without smooth scroll moves there at
        // once.
        assertEquals("[1, 0, 0]", lit(dots));
        pager.setCurrentItem(1, false);
        assertEquals("[0, 1, 0]", lit(dots));
        pager.setCurrentItem(2, false);
        assertEquals("[0, 0, 1]", lit(dots));

        // Tile id and the activity it starts; exam and feedback both open TestActivity, told apart
        // by the type extra, 1 and 2.
        Object[][] tiles = {{R.id.re_course, MyCourseActivity.class}, {R.id.re_live, MyLiveActivity.class},
                {R.id.re_work, MyNetWorkActivity.class}, {R.id.re_biji, MyNoteActivity.class}, {R.id.re_exam, TestActivity.class},
                {R.id.re_coupleback, TestActivity.class}, {R.id.re_file, MyDocumentActivity.class},
                {R.id.re_honor, MyHonorActivity.class}, {R.id.re_groupchat, GroupActivity.class}};
        for (Object[] t : tiles) {
            click(h, (Integer) t[0]);
            Intent next = nextStarted();
            assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
            // Only these two tiles carry a type extra.
            if ((Integer) t[0] == R.id.re_exam || (Integer) t[0] == R.id.re_coupleback) {
                assertEquals((Integer) t[0] == R.id.re_exam ? 1 : 2, next.getIntExtra("type", 0));
            }
        }

        pager.setCurrentItem(0, false);
        // Page 0's banner has a jump, so it opens WebActivity with its URL and title.
        banner(pager, 0).performClick();
        Intent web = waitForNextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/cuback/banner/1", web.getStringExtra("url"));
        assertEquals("Spring courses", web.getStringExtra("titles"));
    }

    /**
     * The banner turns one page each tick, 5 s after it loads and then every 3 s, and keeps turning
     * while it reloads on the home screen's return (as from a chat room).
     */
    @Test
    public void bannerTurnsEachTickAndWhileItReloads() {
        // Built through a controller so it can be paused and resumed to reload the banner.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, login("13800000002", "654321")).setup();
        final ViewPager pager = (ViewPager) c.get().findViewById(R.id.vp_banner_start_teacher);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        for (int page = 1; page <= 3; page++) {
            // idleFor advances the looper clock: the first turn comes at 5 s and then one every 3
            // s, so at 5, 8 and 11 s the item is 1, 2 and 3.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(page == 1 ? 5 : 3));
            assertEquals(page, pager.getCurrentItem());
        }
        final PagerAdapter shown = pager.getAdapter();
        // Resuming reloads with a new adapter; moving three pages on meanwhile must not stop it,
        // and the wait ends when the new adapter has pages.
        c.pause().resume();
        pager.setCurrentItem(pager.getCurrentItem() + 3);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != shown && pager.getChildCount() > 0;
            }
        });

        // A reload that finds no banners empties the pager, and the ticks turn nothing.
        List<JsonObject> live = server.store.rows("banners", b -> b.get("State").getAsInt() == 1);
        for (JsonObject b : live) b.addProperty("State", 0);
        try {
            final LinearLayout dots = (LinearLayout) c.get().findViewById(R.id.line_dot);
            c.pause().resume();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return dots.getChildCount() == 0;
                }
            });
            // Five more seconds covers at least one tick; with no pages, nothing is added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(0, pager.getChildCount());
        } finally {
            for (JsonObject b : live) b.addProperty("State", 1);
        }
    }

    /** A banner without a jump opens nothing; a badge hides at 0 and caps at 99+. */
    @Test
    public void bannerWithoutJumpAndBadgeLimits() {
        // 100 unread feedbacks for user 8, ids 900 to 999, push the badge past 99 so it reads 99+.
        for (int i = 0; i < 100; i++) {
            server.store.table("feedbacks").add(JsonParser.parseString("{id:" + (900 + i) + ",cuid:3,userid:8,readed:false}"));
        }
        // With exam 2 read, user 8 has no unread exam, so the exam badge is GONE.
        server.store.row("exams", "id", 2).addProperty("readed", true);
        try {
            Activity h = home("13800000002", "654321");
            final ViewPager pager = (ViewPager) h.findViewById(R.id.vp_banner_start_teacher);
            final TextView feedback = (TextView) h.findViewById(R.id.isfankuireadnum);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return pager.getChildCount() > 0 && "99+".equals(feedback.getText().toString());
                }
            });
            assertEquals(View.GONE, h.findViewById(R.id.iskaoshireadnum).getVisibility());
            while (nextStarted() != null) ;
            pager.setCurrentItem(1, false);
            // The banner at position 1 has no jump, so no activity starts.
            banner(pager, 1).performClick();
            assertNull(nextStarted());
        } finally {
            // Removes the added rows by id and resets exam 2 so the store matches the other tests.
            server.store.remove("feedbacks", o -> o.get("id").getAsInt() >= 900);
            server.store.row("exams", "id", 2).addProperty("readed", false);
        }
    }

    /** Which dots are lit (1) or grey (0). */
    private static String lit(LinearLayout dots) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < dots.getChildCount(); i++) {
            // getCreatedFromResId gives the background's resource; dian_baise marks a lit dot.
            int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            b.append(i > 0 ? ", " : "").append(res == R.mipmap.dian_baise ? 1 : 0);
        }
        return b.append("]").toString();
    }

    /** The picture of the pager's page at position. */
    private static View banner(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit one pager width apart, so page p starts at p times the width; child order
            // need not match position.
            if (page.getLeft() == position * pager.getWidth()) return page.findViewById(R.id.imageview_banner_item);
        }
        // Fails the test when no child starts at that position.
        throw new AssertionError("no page " + position);
    }
}
