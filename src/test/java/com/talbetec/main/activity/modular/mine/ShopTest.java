/*
 * Tests the course shop, the shop with one tab per course type and the course details screen, and
 * provides the list, pull and login helpers that TicketTest reuses. rows waits until a
 * RecyclerView adapter reaches an exact item count, lays the list out and reads one text per row.
 * pull drives a pull-to-refresh view with synthetic touch events and waits until its loading label
 * is gone. The paging tests insert extra topics into the server store, check that a refresh loads
 * a first page of ten and that a pull-up appends the next page, and then remove the extra rows in
 * a finally block.
 */
package com.talbetec.main.activity.modular.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.google.gson.JsonParser;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.mine.activity.BuyActivity;
import com.talbetec.main.activity.modular.mine.activity.KechenDetailsActivity;
import com.talbetec.main.activity.modular.mine.activity.KechengShoopActivity;
import com.talbetec.main.activity.modular.mine.activity.KechengshoopTwo;
import com.talbetec.main.activity.modular.mine.activity.XianxiaKechenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestBase {

    /** The texts of the given row view ids, one per row of the list, in order. */
    static List<String> rows(final RecyclerView rv, int textId, final int count) {
        // The wait is for the exact count rather than a non-empty adapter, so a list that still
        // holds an older page is not read.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
            }
        });
        // Measuring at 1080 px wide with an unbounded height lets the list lay out its rows, so
        // findViewHolderForAdapterPosition can return a holder for each position below count.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each entry is the text of view textId inside the row at position i.
            out.add(text(rv.findViewHolderForAdapterPosition(i).itemView, textId));
        }
        return out;
    }

    /** The texts of the given views of one row. */
    static List<String> texts(View row, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(row, id));
        return out;
    }

    /** A finger drag down (refresh) or up (load more) over the pull-to-refresh view. */
    static void pull(View v, boolean down) {
        // The gesture goes to the outer pull-to-refresh view, but the inner ScrollView's position
        // decides whether a pull from the top or the bottom edge can begin.
        ScrollView sv = ((PullToRefreshScrollView) v).getRefreshableView();
        // Runs pending main-thread work first, so the content is laid out and its height is known
        // before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        // A pull-down scrolls to the top, and a pull-up scrolls by the content's height to the
        // bottom.
        sv.scrollTo(0, down ? 0 : sv.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The drag spans 1800 px: from y 100 to 1900 for a refresh, and the reverse for load more.
        float from = down ? 100 : 1900, to = down ? 1900 : 100;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves 10 ms apart split the drag evenly; for a refresh, move 2 lands at 100 +
            // 1800 * 2 / 4 = 1000.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 4, 0));
        }
        // Lifting the finger at the far end starts the refresh or the load more.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, to, 0));
        final ArrayList<View> loading = new ArrayList<>();
        // findViewsWithText appends to the list, so it is cleared on each poll; the pull counts as
        // finished once no view shows Loading... any more.
        waitUntil(() -> {
            loading.clear();
            v.findViewsWithText(loading, "Loading...", View.FIND_VIEWS_WITH_TEXT);
            return loading.isEmpty();
        });
    }

    /** A pull-up whose request finds no server (a network error). */
    static void pullUpOffline(View v) {
        String base = ConfigEnvironmental.cu_intefacePath;
        // Sends the pull-up's request to port 1 on the local host instead of the test server, so
        // it gets no reply from the store.
        ConfigEnvironmental.cu_intefacePath = "http://127.0.0.1:1/cuapi";
        try {
            pull(v, false);
        } finally {
            // Restores the real base even if pull throws, so the next pull reaches the server
            // again.
            ConfigEnvironmental.cu_intefacePath = base;
        }
    }

    /** Logs in as the admin of universities 3 and 5, opens the home screen, then the screen of a mine row. */
    static <T extends Activity> T asAdmin(Class<T> cls) {
        home("13800000001", "123456");
        // Passing null only logs in and opens home, for tests that build their activity some other
        // way.
        return cls == null ? null : start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @Test
    public void shopListsTopicsPageByPageAndOpensThem() {
        KechengShoopActivity a = asAdmin(KechengShoopActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.my_recyc);
        // The three seeded topics appear in this order before any paging.
        assertEquals("[Leadership Basics, Spreadsheet Skills, Sales Workshop]", rows(rv, R.id.tv_name, 3).toString());
        // The third row's description is cut to its first 18 characters, followed by an ellipsis.
        assertEquals("Two days of practi...", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.tv_course_num));
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_new).getVisibility());
        // nine more topics go on sale: a refresh shows the first ten, load more the other two
        for (int i = 1; i <= 9; i++) {
            // Each inserted topic has isground true and an empty context, so together with the
            // three seeded ones the shop holds twelve.
            server.store.insert("topics", "id", JsonParser.parseString("{type:1,category:2,coursename:'Extra " + i + "',context:'',isground:true}").getAsJsonObject());
        }
        try {
            pull(a.findViewById(R.id.pull_scrollview), true);
            // A page holds ten: the three seeded topics plus Extra 1 to Extra 7, which puts Extra
            // 7 at index 9.
            assertEquals("Extra 7", rows(rv, R.id.tv_name, 10).get(9));
            pull(a.findViewById(R.id.pull_scrollview), false);
            // Load more appends page 2, the remaining two topics, at positions 10 and 11.
            assertEquals("[Extra 8, Extra 9]", rows(rv, R.id.tv_name, 12).subList(10, 12).toString());
            pull(a.findViewById(R.id.pull_scrollview), false);   // page 3 is empty: nothing added
            pull(a.findViewById(R.id.pull_scrollview), false);
            // A further pull-up after the empty page still leaves twelve rows, so an empty reply
            // neither clears nor duplicates the list.
            assertEquals(12, rows(rv, R.id.tv_name, 12).size());
            // a refresh after paging reloads the first page; a failed load more is asked again
            pull(a.findViewById(R.id.pull_scrollview), true);
            // The refresh drops the second page and goes back to ten rows.
            assertEquals(10, rows(rv, R.id.tv_name, 10).size());
            pullUpOffline(a.findViewById(R.id.pull_scrollview));
            pull(a.findViewById(R.id.pull_scrollview), false);
            // After the failed pull-up, the next one still asks for page 2, so the same two topics
            // are appended and none are skipped.
            assertEquals("[Extra 8, Extra 9]", rows(rv, R.id.tv_name, 12).subList(10, 12).toString());
        } finally {
            // Removes every inserted topic even when an assertion fails, so later tests see only
            // the seeded three.
            server.store.remove("topics", t -> t.get("coursename").getAsString().startsWith("Extra "));
        }
        // Position 2 holds the topic with id 3 and type 2, which opens the offline course screen;
        // position 0 holds id 1 with type 1 and opens the details screen.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itme_relative).performClick();
        Intent offline = nextStarted();
        assertEquals(XianxiaKechenActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(3, offline.getIntExtra("id", 0));
        assertEquals(2, offline.getIntExtra("type", 0));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itme_relative).performClick();
        Intent online = nextStarted();
        assertEquals(KechenDetailsActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(1, online.getIntExtra("id", 0));
        assertEquals(1, online.getIntExtra("type", 0));
    }

    @Test
    public void shopTabsPerCourseTypeKeepTheirRowsOnReturn() {
        asAdmin(null);
        // The controller is kept so that the test can later drive the activity's lifecycle by
        // hand.
        ActivityController<KechengshoopTwo> c = Robolectric.buildActivity(KechengshoopTwo.class).setup();
        final KechengshoopTwo a = c.get();
        final TabLayout tabs = (TabLayout) a.findViewById(R.id.tl_start_list);
        // The tabs are built from the server's course types, so the test waits until both exist.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("Management", tabs.getTabAt(0).getText().toString());
        assertEquals("Skills", tabs.getTabAt(1).getText().toString());
        // The first tab lists only the topics of its type, two of the three seeded.
        assertEquals("[Leadership Basics, Sales Workshop]", rows(page(a, 0), R.id.tv_name, 2).toString());
        ((ViewPager) a.findViewById(R.id.vp_star_list)).setCurrentItem(1);
        assertEquals("[Spreadsheet Skills]", rows(page(a, 1), R.id.tv_name, 1).toString());
        // back from a course's details: the tab still lists each topic once
        c.pause().stop().restart().start().resume();
        // The tab still has one row, so coming back does not append a second copy of the list.
        assertEquals("[Spreadsheet Skills]", rows(page(a, 1), R.id.tv_name, 1).toString());
        // This is the second fragment's pull-to-refresh view, used for the paging steps below.
        View skills = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.pull_scrollview);
        // With a single topic there is no second page, so the pull-up leaves one row.
        pull(skills, false);
        assertEquals(1, rows(page(a, 1), R.id.tv_name, 1).size());
        // ten more skills topics: a refresh after paging reloads the first page; a failed load more is asked again
        for (int i = 1; i <= 10; i++) {
            server.store.insert("topics", "id", JsonParser.parseString("{type:1,category:2,coursename:'Skill " + i + "',context:'',isground:true}").getAsJsonObject());
        }
        try {
            // Spreadsheet Skills plus Skill 1 to Skill 9 fill the first page of ten.
            pull(skills, true);
            rows(page(a, 1), R.id.tv_name, 10);
            pull(skills, false);
            // Load more appends Skill 10 at index 10.
            assertEquals("Skill 10", rows(page(a, 1), R.id.tv_name, 11).get(10));
            pull(skills, true);
            assertEquals(10, rows(page(a, 1), R.id.tv_name, 10).size());
            pullUpOffline(skills);
            pull(skills, false);
            // The pull-up after the failed one fetches page 2 again, so Skill 10 is appended
            // exactly once.
            assertEquals("Skill 10", rows(page(a, 1), R.id.tv_name, 11).get(10));
        } finally {
            server.store.remove("topics", t -> t.get("coursename").getAsString().startsWith("Skill "));
        }
    }

    static RecyclerView page(FragmentActivity a, int i) {
        // Fragments are added in the background, so the wait needs both the i-th fragment and its
        // view before the list can be looked up.
        waitUntil(() -> a.getSupportFragmentManager().getFragments().size() > i && a.getSupportFragmentManager().getFragments().get(i).getView() != null);
        return (RecyclerView) a.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.my_recyc);
    }

    @Test
    public void detailsListClassesPlayAPreviewAndLeadToBuying() {
        // The url extra points at an image on the test server; id 1 and type 1 select the first
        // seeded topic.
        KechenDetailsActivity a = start(KechenDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), KechenDetailsActivity.class)
                .putExtra("url", server.url() + "/media/img/topic1").putExtra("id", 1).putExtra("type", 1));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.my_recyc);
        assertEquals("[Setting a vision, Giving feedback]", rows(rv, R.id.item_tv_details_title, 2).toString());
        assertEquals("Leadership Basics", text(a, R.id.tv_details_title));
        assertEquals("Lead a team through change.", text(a, R.id.tv_details_introduce));
        // Tapping the second class opens the video player for that class.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear).performClick();
        Intent play = nextStarted();
        assertEquals(CourseVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player's extras carry the class id 102 and an isshoporstudy value of 222 set by this
        // screen.
        assertEquals(102, play.getIntExtra("courseId", 0));
        assertEquals("Dr. Chen", play.getStringExtra("teachername"));
        assertEquals(222, play.getIntExtra("isshoporstudy", 0));
        click(a, R.id.img_buy);
        Intent buy = nextStarted();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // The buy intent carries the topic id, a size of 2 that equals the two classes listed, and
        // the topic title.
        assertEquals(1, buy.getIntExtra("id", 0));
        assertEquals(2, buy.getIntExtra("size", 0));
        assertEquals("Leadership Basics", buy.getStringExtra("title"));
    }
}
