/*
 * Robolectric tests for the study-history screen, which lists a user's history rows and, on a tap,
 * loads that topic's details before starting the video player. One test adds a second history row
 * for user 8, checks that each row opens the player with the extras of its own topic, then points
 * the course interface at a missing path and refreshes to show the rows survive a failed reload.
 * The other test switches to a university with no history and expects the placeholder in place of
 * the list.
 */
package com.talbetec.main.activity.modular.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.model.TopidBean;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.activity.XuexilishiActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class HistoryTest extends AppTestBase {

    /**
     * Each row, of its own topic, resumes the player with that topic's details; a refresh that
     * fails keeps the rows.
     */
    @Test
    public void tappingAStudiedTopicResumesThePlayer() {
        // A second row for user 8 in university 3, topic 2 of class 202; the cleanup removes it by
        // that class id.
        server.store.table("history").add(JsonParser.parseString("{userid:8,cuid:3,TopicID:2,ClassID:202,Partid:2101,Duration:30,LearnDate:1767398400000}"));
        try {
            loginAs("13800000002", "654321");
            XuexilishiActivity a = start(XuexilishiActivity.class, null);
            final RecyclerView r = (RecyclerView) a.findViewById(R.id.my_recyc);
            // The array carries the two started intents out of the polling callback.
            final Intent[] play = new Intent[2];
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // each row's topic details load behind the loading dialog
                    if (r.getChildCount() != 2) return false;
                    // Each row is tapped again on every poll, and the poll only passes once both
                    // intents carry the right topic, 2 for the new row and 1 for the seeded one.
                    for (int i = 0; i < 2; i++) {
                        r.getChildAt(i).findViewById(R.id.linear).performClick();
                        play[i] = nextStarted();
                    }
                    return topic(play[0]) == 2 && topic(play[1]) == 1;
                }
            });
            // The new row lists first, above the seeded one.
            assertEquals("Charts", text(r.getChildAt(0), R.id.item_tv_xuexi_title));
            assertEquals("Setting a vision", text(r.getChildAt(1), R.id.item_tv_xuexi_title));
            assertEquals(CourseVideoPlayerActivity.class.getName(), play[1].getComponent().getClassName());
            // These extras come from topic 1's course details on the test server: course 101, part
            // 1002 and a duration of 120.
            assertEquals(101, play[1].getIntExtra("courseId", 0));
            assertEquals(1002, play[1].getIntExtra("Partid", 0));
            assertEquals(120, play[1].getIntExtra("Duration", 0));
            assertEquals(1, play[1].getIntExtra("topid", 0));
            assertEquals(202, play[0].getIntExtra("courseId", 0));
            // Pointing the course interface at a path the server lacks makes the refresh below
            // fail.
            ConfigEnvironmental.cu_intefacePath = server.url() + "/gone";
            ShopTest.pull(a.findViewById(R.id.pull_scrollview), true);
            // After the failed refresh the second row is still there and still opens topic 1.
            r.getChildAt(1).findViewById(R.id.linear).performClick();
            assertEquals(1, nextStarted().getIntExtra("topid", 0));
        } finally {
            server.store.remove("history", h -> h.get("ClassID").getAsInt() == 202);
        }
    }

    /**
     * Returns 0 when the intent has no courseBean, which keeps the poll above waiting rather than
     * failing.
     */
    private static int topic(Intent play) {
        TopidBean b = play.getParcelableExtra("courseBean");
        return b == null ? 0 : b.getId();
    }

    @Test
    public void noHistoryShowsThePlaceholder() {
        login("13800000001", "123456");
        // The static university id is switched to 5, where this user has no study history.
        HomeActivity.cuid = 5;
        final XuexilishiActivity a = start(XuexilishiActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when the placeholder layout shows, which happens once the empty
                // history has been loaded.
                return a.findViewById(R.id.my_relative).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, a.findViewById(R.id.my_recyc).getVisibility());
    }
}
