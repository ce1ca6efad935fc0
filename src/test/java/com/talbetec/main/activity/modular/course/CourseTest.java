/*
 * Drives the course screens end to end: my-course list, topic details and the video player with
 * its chapter outline, trial limit, resume position, learn-time history and seat work. Helpers
 * chain the flow: playerFromTopic opens a topic and taps a class to get the player intent, player
 * starts it and waits for the outline, and tapSection and play act on it. served registers each
 * video with the shadow media player before a section is tapped so playback can start. Tests that
 * add or edit rows in server.store, or set the static HomeActivity.cuid, undo the store changes in
 * finally blocks.
 */
package com.talbetec.main.activity.modular.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.activity.MyCourseActivity;
import com.talbetec.main.activity.modular.course.activity.TopicDetailsActivity;
import com.talbetec.main.activity.modular.course.model.ChildrenBean;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.widget.ijkplayer.IjkVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My courses, topic details, the course player with its outline and learn time, seat work. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseTest extends AppTestBase {

    /**
     * Waits until the list has an adapter and at least n rows; the adapter can stay null until the
     * screen's data arrives, so both checks are needed.
     */
    private static void waitRows(final ListView list, final int n) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
    }

    /** The section's video as the server serves it, made known to the device's media player. */
    private static void served(String url) throws Exception {
        // Requests the file from the test server first, so a missing or empty video fails here
        // rather than as a silent player error.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("video/mp4", c.getContentType());
        assertTrue(c.getContentLength() > 0);
        c.disconnect();
        // Registers the URL with the shadow media player as a 600000 ms (ten minute) clip with no
        // preparation delay, so the player can prepare and start this source under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** Opens the topic's details and taps its class at position; answers the player intent. */
    public static Intent playerFromTopic(int topic, int position) {
        // Uses the same extras the my-course list puts on its intent (topid and a picurl under
        // /media/img/topic), as the first test checks.
        Intent in = new Intent().putExtra("topid", topic).putExtra("picurl", server.url() + "/media/img/topic" + topic);
        TopicDetailsActivity t = start(TopicDetailsActivity.class, in);
        ListView list = (ListView) t.findViewById(R.id.listcourse);
        // Waits for position + 1 rows so the tapped position exists; for position 1 that is two
        // rows.
        waitRows(list, position + 1);
        list.performItemClick(null, position, 0);
        // The tap itself launches nothing in Robolectric; nextStarted hands back the intent it
        // started so the caller can build the player from it.
        return nextStarted();
    }

    /** Starts the player and waits for its outline. */
    public static ActivityController<CourseVideoPlayerActivity> player(Intent intent) {
        // setup runs create, start and resume, which begins the outline request; the controller is
        // returned so tests can later pause the player.
        ActivityController<CourseVideoPlayerActivity> c = Robolectric.buildActivity(CourseVideoPlayerActivity.class, intent).setup();
        final CourseVideoPlayerActivity p = c.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView flat = (ListView) p.findViewById(R.id.lv_course_directory);
                ExpandableListView exp = (ExpandableListView) p.findViewById(R.id.elv_course_directory);
                // A course shows its outline either as chapters in the expandable list or as parts
                // in the flat list, so the wait ends when either one gets an adapter.
                return exp.getExpandableListAdapter() != null || flat.getAdapter() != null;
            }
        });
        return c;
    }

    /** Taps a section of a chapter, opening the chapter first as the user does. */
    private static ChildrenBean tapSection(CourseVideoPlayerActivity p, int group, int child) {
        ExpandableListView exp = (ExpandableListView) p.findViewById(R.id.elv_course_directory);
        // A collapsed chapter's sections have no flat list position, so the chapter is tapped open
        // first; tapping it again when already open would collapse it.
        if (!exp.isGroupExpanded(group)) {
            exp.performItemClick(null, exp.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        }
        exp.performItemClick(null, exp.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // Returns the section bean from the adapter so callers can check the state the tap left on
        // it, such as isCheck.
        return (ChildrenBean) exp.getExpandableListAdapter().getChild(group, child);
    }

    private static void play(long ms) {
        // Advances the main looper clock by ms, running any timers the player posted in that span;
        // play(7000) stands for seven seconds of watching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<JsonObject> history(final int uid, final int classId) {
        // Selects the learn-time history rows of one user and one class; used both to wait for the
        // write and to clean up.
        return server.store.rows("history", h -> h.get("userid").getAsInt() == uid && h.get("ClassID").getAsInt() == classId);
    }

    @Test
    public void myCoursesListsTheTopicsAndATapMarksItOpened() {
        loginAs("13800000002", "654321");
        // Drops user 8's opened-topic rows first, so the wait below can only end on a row written
        // by this tap.
        server.store.remove("coursestatus", o -> o.get("userid").getAsInt() == 8);
        MyCourseActivity a = start(MyCourseActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.mycourse_list);
        waitRows(list, 2);
        assertEquals("学习计划", text(a, R.id.te_title));
        // Row text is the topic name, a marker, the class count and a trailing space, joined by
        // the row helper.
        assertTrue(row(list, 0), row(list, 0).matches("Leadership Basics 新 共2节课 "));
        assertTrue(row(list, 1), row(list, 1).equals("Spreadsheet Skills 新 共2节课 "));

        list.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(TopicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("topid", 0));
        assertEquals(server.url() + "/media/img/topic1", next.getStringExtra("picurl"));
        // The opened mark is written through the server, so the test polls the store until a row
        // for user 8 and topic 1 appears.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !server.store.rows("coursestatus", o -> o.get("userid").getAsInt() == 8 && o.get("topicid").getAsInt() == 1).isEmpty();
            }
        });
        snapshot(a, "my_courses");
    }

    /** Without topics the empty state shows; back on the screen with topics, the list shows again. */
    @Test
    public void myCoursesShowsTheEmptyStateWithoutTopics() {
        loginAs("13800000002", "654321");
        // Puts user 8 into cuid 99, which has no topics in the store, so the list request for that
        // university comes back empty.
        JsonObject m = new JsonObject();
        m.addProperty("cuid", 99);
        m.addProperty("userid", 8);
        server.store.table("members").add(m);
        try {
            // MyCourseActivity reads the university from the static HomeActivity.cuid, so it is
            // set before the activity is built.
            HomeActivity.cuid = 99;
            ActivityController<MyCourseActivity> c = Robolectric.buildActivity(MyCourseActivity.class, null).setup();
            final MyCourseActivity a = c.get();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return a.findViewById(R.id.my_relative).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(View.GONE, a.findViewById(R.id.my_linear).getVisibility());

            // Switching back to cuid 3 and going through pause and resume makes the screen reload,
            // showing that the empty state is undone when topics arrive.
            HomeActivity.cuid = 3;
            c.pause().resume();
            waitRows((ListView) a.findViewById(R.id.mycourse_list), 2);
            assertEquals(View.VISIBLE, a.findViewById(R.id.my_linear).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.my_relative).getVisibility());
        } finally {
            // The member row is removed by its cuid, so only the row added above goes.
            server.store.remove("members", o -> o.get("cuid").getAsInt() == 99);
        }
    }

    @Test
    public void topicDetailsShowTheHeaderAndOpenAClassInThePlayer() {
        loginAs("13800000002", "654321");
        TopicDetailsActivity t = start(TopicDetailsActivity.class,
                new Intent().putExtra("topid", 1).putExtra("picurl", server.url() + "/media/img/topic1"));
        ListView list = (ListView) t.findViewById(R.id.listcourse);
        waitRows(list, 2);
        assertEquals("Leadership Basics", text(t, R.id.tv_name));
        assertEquals("Lead a team through change.", text(t, R.id.tv_course_context));
        assertTrue(row(list, 1), row(list, 1).contains("Giving feedback 讲师：Dr. Chen"));
        snapshot(t, "topic_details");

        // Row 1 is the second class of topic 1, which the extras below identify as course 102.
        list.performItemClick(null, 1, 0);
        Intent next = nextStarted();
        assertEquals(CourseVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        Bundle b = next.getExtras();
        assertEquals(102, b.getInt("courseId"));
        assertEquals(1, b.getInt("topid"));
        assertEquals(111, b.getInt("isshoporstudy"));
        assertEquals("Dr. Chen", b.getString("teachername"));
        assertNotNull(b.getParcelable("courseBean"));
    }

    @Test
    public void playerPlaysATappedSectionAndRecordsTheWatchedTime() throws Exception {
        loginAs("13800000002", "654321");
        ActivityController<CourseVideoPlayerActivity> c = player(playerFromTopic(1, 1));
        CourseVideoPlayerActivity p = c.get();
        ExpandableListView exp = (ExpandableListView) p.findViewById(R.id.elv_course_directory);
        // Topic 1's class opens with one chapter in the expandable outline.
        assertEquals(1, exp.getExpandableListAdapter().getGroupCount());
        assertTrue(texts(p.findViewById(R.id.re_course_jieshao)).contains("Giving feedback Dr. Chen"));
        try {
            // Video 1012 is the section tapped next; without served the player would have no media
            // for it.
            served(server.url() + "/media/video/1012.mp4");
            ChildrenBean s = tapSection(p, 0, 0);
            assertEquals("1.1 Praise and critique", s.getName());
            assertTrue(s.isCheck());
            final IjkVideoView video = (IjkVideoView) p.findViewById(R.id.video_view);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return video.isPlaying();
                }
            });
            // The buy overlay stays hidden for this course, so nothing covers the video.
            assertEquals(View.GONE, p.findViewById(R.id.rl_buy_course).getVisibility());
            play(7000);
            snapshot(p, "player");
            // Pausing the player is what triggers the history write, so the test waits for the row
            // after the pause.
            c.pause();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !history(8, 102).isEmpty();
                }
            });
            JsonObject h = history(8, 102).get(0);
            assertEquals(1012, h.get("Partid").getAsInt());
            assertEquals(1, h.get("TopicID").getAsInt());
            // Seven seconds of looper time give a Duration of at least 7, compared in whole
            // seconds.
            assertTrue(h.toString(), h.get("Duration").getAsInt() >= 7);
        } finally {
            // Removes the history row so a rerun's wait cannot end on a leftover row.
            server.store.remove("history", h -> h.get("userid").getAsInt() == 8 && h.get("ClassID").getAsInt() == 102);
        }
    }

    @Test
    public void playerResumesTheHistorySection() throws Exception {
        loginAs("13800000002", "654321");
        // The bundle carries what a resumed history entry passes: section Partid 1003 and a
        // Duration of 90.
        Bundle b = new Bundle();
        b.putInt("courseId", 101);
        b.putInt("Partid", 1003);
        b.putString("courseName", "Setting a vision");
        b.putString("teachername", "Prof. Wang");
        b.putString("courseimg", server.url() + "/media/img/class101");
        b.putString("recommend", "<p>How leaders set a direction.</p>");
        b.putBoolean("titleshow", true);
        b.putInt("isshoporstudy", 111);
        b.putInt("Duration", 90);
        b.putInt("topid", 1);
        CourseVideoPlayerActivity p = player(new Intent().putExtras(b)).get();
        served(server.url() + "/media/video/1003.mp4");
        // img_play starts the stored section without a tap in the outline.
        p.findViewById(R.id.img_play).performClick();
        final IjkVideoView video = (IjkVideoView) p.findViewById(R.id.video_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });
        // A Duration of 90 seconds must put the player at 90000 ms or later, so it starts where
        // the history left off.
        assertTrue(String.valueOf(video.getCurrentPosition()), video.getCurrentPosition() >= 90000);
        ExpandableListView exp = (ExpandableListView) p.findViewById(R.id.elv_course_directory);
        // The resumed section 1003 is child 1 of chapter 0, and it is the one marked as selected.
        assertTrue(((ChildrenBean) exp.getExpandableListAdapter().getChild(0, 1)).isCheck());
    }

    @Test
    public void shopCourseNotBoughtShowsTheBuyOverlayAndEndsTheTrial() throws Exception {
        loginAs("13800000002", "654321");
        Bundle b = new Bundle();
        b.putInt("courseId", 101);
        b.putString("courseName", "Setting a vision");
        b.putString("teachername", "Prof. Wang");
        b.putString("recommend", "<p>How leaders set a direction.</p>");
        b.putBoolean("titleshow", true);
        b.putString("courseimg", server.url() + "/media/img/class101");
        // Same course as above but with isshoporstudy 222 instead of 111, which shows the buy
        // overlay for sections that are not free.
        b.putInt("isshoporstudy", 222);
        CourseVideoPlayerActivity p = player(new Intent().putExtras(b)).get();
        View overlay = p.findViewById(R.id.rl_buy_course);
        TextView hint = (TextView) p.findViewById(R.id.tv_hint_let_the_end);
        final IjkVideoView video = (IjkVideoView) p.findViewById(R.id.video_view);

        // Section 1 cannot be tried, so the overlay shows its hint and 100 ms later nothing is
        // playing.
        tapSection(p, 0, 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("本节不支持试看", hint.getText().toString());
        play(100);
        snapshot(p, "player_buy");
        assertFalse(video.isPlaying());

        served(server.url() + "/media/video/1002.mp4");
        // Section 0 can be tried: the overlay hides and playback starts.
        tapSection(p, 0, 0);
        assertEquals(View.GONE, overlay.getVisibility());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });
        // After 61 seconds of looper time the trial has ended: playback stops and the overlay
        // returns with the trial-over hint.
        play(61000);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(hint.getText().toString().startsWith("试看结束"));
    }

    @Test
    public void flatOutlineListsThePartsAndEmptySeatWorkShowsThePlaceholder() throws Exception {
        loginAs("13800000002", "654321");
        // Topic 2's second class uses the flat outline, which holds two parts.
        CourseVideoPlayerActivity p = player(playerFromTopic(2, 1)).get();
        ListView flat = (ListView) p.findViewById(R.id.lv_course_directory);
        assertEquals(View.VISIBLE, flat.getVisibility());
        assertEquals(2, flat.getAdapter().getCount());
        assertTrue(row(flat, 1), row(flat, 1).contains("Pie charts"));
        served(server.url() + "/media/video/2102.mp4");
        flat.performItemClick(null, 1, 0);
        final IjkVideoView video = (IjkVideoView) p.findViewById(R.id.video_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });

        snapshot(p, "player_flat");
        // An empty seat-work list shows the placeholder image instead; the test polls for it
        // because the work list loads after the tab tap.
        p.findViewById(R.id.tv_tab_work).performClick();
        final View empty = p.findViewById(R.id.img_quesheng);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** In an outline whose first chapter has no sections, a tapped section is marked playing. */
    @Test
    public void outlineWhoseFirstChapterHasNoSections() {
        loginAs("13800000002", "654321");
        // Adds section 2103 under part 2102 of class 202, so the outline has a first chapter with
        // no sections and a second chapter with one.
        server.store.table("parts").add(JsonParser.parseString("{id:2103,classid:202,parentid:2102,name:'Pie 1.1',orderid:1,isfree:0,partsize:1024}"));
        try {
            CourseVideoPlayerActivity p = player(playerFromTopic(2, 1)).get();
            // Lets the outline finish building before tapping, so chapter 1 and its child exist in
            // the adapter.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tapSection(p, 1, 0).isCheck());
        } finally {
            server.store.remove("parts", o -> o.get("id").getAsInt() == 2103);
        }
    }

    @Test
    public void seatWorkListsTheCourseHomework() {
        loginAs("13800000002", "654321");
        // Topic 1, position 0 is the class whose homework row is checked here.
        CourseVideoPlayerActivity p = player(playerFromTopic(1, 0)).get();
        p.findViewById(R.id.tv_tab_work).performClick();
        ListView list = (ListView) p.findViewById(R.id.listview);
        waitRows(list, 1);
        assertTrue(list.isShown());
        assertTrue(row(list, 0), row(list, 0).contains("Your team's vision"));
        assertTrue(row(list, 0), row(list, 0).contains("已完成"));
        assertTrue(row(list, 0), row(list, 0).contains("答案：Deliver every order on time."));
        // The second row starts with the deadline text.
        assertTrue(row(list, 1), row(list, 1).startsWith("截止于2027-"));
        snapshot(p, "seat_work");
    }
}
