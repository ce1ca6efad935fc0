/*
 * Downloads course videos from the player through the app's download service into course folders
 * on external storage. It then checks the cache overview, the downloading list with pause, resume
 * and delete, the cached chapters with offline play and delete, and the cached course list. Each
 * test starts as a new install: newInstall nulls the download singletons through reflection and
 * logs in again. Several tests hold the lock on server.store so a download keeps running while its
 * in-progress state is checked, then leave the lock and wait for the finished count. Files are
 * checked by their exact byte length.
 */
package com.talbetec.main.activity.modular.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.CourseTest;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.modular.mine.activity.HuancunKecheng;
import com.talbetec.main.activity.modular.mine.activity.HuancunZhangjie;
import com.talbetec.main.activity.modular.mine.activity.HuancunkeActivity;
import com.talbetec.main.activity.modular.mine.activity.XiazaiActivity;
import com.talbetec.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.talbetec.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.talbetec.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.talbetec.main.activity.widget.ijkplayer.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Downloads from the course player, the cache overview, the downloading list, the cached chapters and courses. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest extends AppTestBase {
    /**
     * The user id that course records are queried under; chaptered download paths below begin with
     * the same 8.
     */
    private static final String UID = "8";

    @Before
    public void newInstall() throws Exception {
        // The download service, its task list and the download databases are process-wide
        // singletons holding the previous test's application: a new install has none yet.
        clear(OkDownload.class, "instance");
        // Each singleton is nulled so its next getInstance builds a new one for this test's
        // application.
        clear(DownloadManager.class, "instance");
        clear(CourseDBGreenDaoManager.class, "mInstance");
        clear(CourseSectionDBGreenDaoManager.class, "mInstance");
        // Logs in after the reset, so the new singletons are built for this user.
        login("13800000002", "654321");
    }

    private static void clear(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, and set(null, null) works only
        // for a static field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static File file(String path) {
        // Every path checked below is relative to this download folder on external storage.
        return new File(Environment.getExternalStorageDirectory(), "shihua/download/" + path);
    }

    private static int count(ListView list) {
        // A list whose adapter is not set yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void waitFinished(final int n) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The finished count must equal n exactly; a wait for 2 would not end at 3.
                return DownloadManager.getInstance().getFinished().size() == n;
            }
        });
    }

    /** Opens the topic's class at position in the player, as TopicDetailsActivity does, and waits for the outline. */
    private static CourseVideoPlayerActivity player(int topic, int position) {
        return CourseTest.player(CourseTest.playerFromTopic(topic, position)).get();
    }

    /** The download button, ticks the rows (positions in the opened outline), confirms. */
    private static void download(CourseVideoPlayerActivity p, int... rows) {
        click(p, R.id.tv_download);
        // A chaptered outline uses the expandable list and a flat one uses lv_course_directory,
        // whichever is visible.
        ListView exp = (ListView) p.findViewById(R.id.elv_course_directory);
        ListView list = exp.getVisibility() == View.VISIBLE ? exp : (ListView) p.findViewById(R.id.lv_course_directory);
        // Positions count rows as the outline shows them, with id 0.
        for (int r : rows) list.performItemClick(null, r, 0);
        // With no rows given this only confirms, which the first test uses to get the empty-choice
        // toast.
        click(p, R.id.tv_sure_download);
    }

    /** The cache overview as the mine tab opens it. */
    private static HuancunkeActivity overview() {
        return start(HuancunkeActivity.class, new Intent());
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
    }

    /** The row of the downloading list showing this section. */
    private static View rowOf(RecyclerView rc, String name) {
        // Only attached children are scanned, so a row that is not laid out gives null.
        for (int i = 0; i < rc.getChildCount(); i++) {
            View v = rc.getChildAt(i);
            if (text(v, R.id.te_zhangjiename).equals(name)) return v;
        }
        return null;
    }

    private static String state(RecyclerView rc, String name) {
        View v = rowOf(rc, name);
        // A row that is not there reads as "" so polls keep going instead of failing.
        return v == null ? "" : text(v, R.id.te_download_speed);
    }

    @Test
    public void downloadPutsTheChosenSectionsInTheCourseFolderAndRecordsTheCourseOnce() {
        CourseVideoPlayerActivity p = player(1, 0);
        download(p);
        assertEquals("请选择要下载的章节", ShadowToast.getTextOfLatestToast());

        // Positions 1 and 4 give sections 1002 and 1005, going by the files that appear.
        download(p, 1, 4);
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        // Confirming closes the bottom bar.
        assertEquals(View.GONE, p.findViewById(R.id.line_bottom_save).getVisibility());
        waitFinished(2);
        // The path is the user folder 8, the course name joined with id 101, the chapter title,
        // then the section id as the file name.
        assertEquals(49152, file("8/Setting a vision101/Chapter 1 Direction/1002.mp4").length());
        assertEquals(57344, file("8/Setting a vision101/Chapter 2 Sharing/1005.mp4").length());

        // Position 2 adds section 1003, making three finished downloads.
        download(p, 2);
        waitFinished(3);
        assertEquals(65536, file("8/Setting a vision101/Chapter 1 Direction/1003.mp4").length());
        List<CourseDBBean> courses = CourseDBGreenDaoManager.getInstance(p).queryList(UID);
        // Two separate downloads still leave one course record for the user.
        assertEquals(1, courses.size());
        assertEquals("101&&Prof. Wang", courses.get(0).getCourseId());
        assertTrue(courses.get(0).getIsChapter());
        List<CourseSectionDBBean> sections = CourseSectionDBGreenDaoManager.getInstance(p).queryList("101");
        // The course's section records hold two ids, 1001 and 1004, across the three downloaded
        // files.
        assertEquals(2, sections.size());
        assertEquals("1001", sections.get(0).getSectionId());
        assertEquals("1004", sections.get(1).getSectionId());
    }

    @Test
    public void overviewListsDownloadingAndFinishedCoursesAndFollowsTheBroadcasts() {
        // Finishing this course first puts one course in the finished list before the second
        // download starts.
        download(player(1, 1), 1);
        waitFinished(1);
        CourseVideoPlayerActivity vision = player(1, 0);
        final HuancunkeActivity a;
        final ListView one, two;
        // While the server holds the video back, the download keeps running.
        synchronized (server.store) {
            download(vision, 1);
            a = overview();
            assertEquals("课程缓存", text(a, R.id.tv_title));
            one = (ListView) a.findViewById(R.id.one);
            two = (ListView) a.findViewById(R.id.two);
            assertEquals(1, count(one));
            assertEquals(1, count(two));
            // The downloading list shows its in-progress label first.
            assertTrue(row(one, 0), row(one, 0).startsWith("正在缓存"));
            assertTrue(row(two, 0), row(two, 0).startsWith("Leadership Basics"));
            // The empty-state view stays hidden while either list has rows.
            assertEquals(View.GONE, a.findViewById(R.id.my_rehuan).getVisibility());
            snapshot(a, "cache_overview");
            // Tapping the in-progress row opens the downloading list for course 101.
            one.performItemClick(null, 0, 0);
            Intent next = nextStarted();
            assertEquals(XiazaiActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("101", next.getStringExtra("courseId"));
        }
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Once the lock is left, the held download finishes and course 101 moves from the
                // first list to the second.
                return count(one) == 0 && count(two) == 2;
            }
        });
        // The order of the finished list is not fixed, so the row of course 101 is found by its id
        // prefix.
        int row101 = ((CourseDBBean) two.getAdapter().getItem(0)).getCourseId().startsWith("101&&") ? 0 : 1;
        two.performItemClick(null, row101, 0);
        Intent next = nextStarted();
        assertEquals(HuancunZhangjie.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("courseId"));
        assertTrue(next.getBooleanExtra("isChapter", false));
    }

    @Test
    public void overviewWithoutDownloadsShowsTheEmptyState() {
        HuancunkeActivity a = overview();
        // With no downloads, the empty-state view shows and the finished list is empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_rehuan).getVisibility());
        assertEquals(0, count((ListView) a.findViewById(R.id.two)));
    }

    @Test
    public void downloadingListPausesResumesAndDeletes() {
        CourseVideoPlayerActivity p = player(1, 0);
        final RecyclerView rc;
        XiazaiActivity x;
        synchronized (server.store) {
            download(p, 1, 2);
            ((ListView) overview().findViewById(R.id.one)).performItemClick(null, 0, 0);
            x = start(XiazaiActivity.class, nextStarted());
            assertEquals("正在下载", text(x, R.id.tv_title));
            rc = (RecyclerView) x.findViewById(R.id.huancun_rc);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // A running row shows a speed ending in /s.
                    return state(rc, "1.1 Why a vision").endsWith("/s") && state(rc, "1.2 Writing it down").endsWith("/s");
                }
            });
            snapshot(x, "downloading");
            // the second row hides the course; a holder recycled from it shows the course again elsewhere
            RecyclerView.ViewHolder h = rc.getAdapter().createViewHolder(rc, 0);
            rc.getAdapter().bindViewHolder(h, 1);
            assertEquals(View.GONE, h.itemView.findViewById(R.id.te_name).getVisibility());
            rc.getAdapter().bindViewHolder(h, 0);
            assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.te_name).getVisibility());
            assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.img_xia).getVisibility());
            // Tapping a running row pauses it and shows the paused label at once.
            rowOf(rc, "1.1 Why a vision").performClick();
            rowOf(rc, "1.2 Writing it down").performClick();
            assertEquals("暂停中", state(rc, "1.1 Why a vision"));
            assertEquals("暂停中", state(rc, "1.2 Writing it down"));
        }
        // After the lock is left, the service itself must report every downloading task as paused.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Progress pr : DownloadManager.getInstance().getDownloading()) if (pr.status != Progress.PAUSE) return false;
                return true;
            }
        });

        // Tapping a paused row resumes it; once finished it leaves the list and a toast gives the
        // file path.
        rowOf(rc, "1.1 Why a vision").performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rc.getAdapter().getItemCount() == 1 && rc.getChildCount() == 1;
            }
        });
        File done = file("8/Setting a vision101/Chapter 1 Direction/1002.mp4");
        assertEquals("下载完成:" + done.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(49152, done.length());
        assertEquals("暂停中", state(rc, "1.2 Writing it down"));

        click(x, R.id.tv_guan_li);
        assertEquals(View.VISIBLE, x.findViewById(R.id.line_bottom).getVisibility());
        // In management mode, delete and confirm remove the paused download along with its partial
        // file.
        click(x, R.id.te_delete);
        confirmDialog();
        assertEquals(0, rc.getAdapter().getItemCount());
        assertFalse(file("8/Setting a vision101/Chapter 1 Direction/1003.mp4").exists());
        // Only the finished download's record is left, and its file stays.
        assertEquals(1, DownloadManager.getInstance().getAll().size());
        assertTrue(done.exists());
        click(x, R.id.tv_guan_li);
        assertEquals(View.GONE, x.findViewById(R.id.line_bottom).getVisibility());
        assertEquals(View.VISIBLE, x.findViewById(R.id.iv_back).getVisibility());
    }

    @Test
    public void failedDownloadShowsTheErrorAndATapRetries() {
        CourseVideoPlayerActivity p = player(1, 1);
        // The stored part's id is negated, which makes the download of section 1012 end in an
        // error.
        JsonObject part = server.store.row("parts", "id", 1012);
        part.addProperty("id", -1012);
        final RecyclerView rc;
        try {
            download(p, 1);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return DownloadManager.getInstance().getDownloading().get(0).status == Progress.ERROR;
                }
            });
            HuancunkeActivity a = overview();
            assertEquals(1, count((ListView) a.findViewById(R.id.one)));
            assertEquals(0, count((ListView) a.findViewById(R.id.two)));
            ((ListView) a.findViewById(R.id.one)).performItemClick(null, 0, 0);
            rc = (RecyclerView) start(XiazaiActivity.class, nextStarted()).findViewById(R.id.huancun_rc);
            // The failed row shows the error label.
            assertEquals("下载出错", state(rc, "1.1 Praise and critique"));
        } finally {
            // Restored in finally before the retry below, so the retry can succeed and later tests
            // see the part.
            part.addProperty("id", 1012);
        }
        // Tapping the failed row retries it, and the download then finishes.
        rowOf(rc, "1.1 Praise and critique").performClick();
        waitFinished(1);
        assertEquals(40960, file("8/Giving feedback102/Chapter 1 Feedback/1012.mp4").length());
    }

    @Test
    public void cachedChaptersPlayTheLocalFileAndDeleteRemovesRecordsAndFiles() {
        download(player(1, 0), 1, 4);
        waitFinished(2);
        HuancunkeActivity a = overview();
        final ListView two = (ListView) a.findViewById(R.id.two);
        two.performItemClick(null, 0, 0);
        HuancunZhangjie z = start(HuancunZhangjie.class, nextStarted());
        assertEquals("已缓存课程", text(z, R.id.tv_title));
        ListView list = (ListView) z.findViewById(R.id.huan_zhangjie);
        assertEquals(2, count(list));
        // Each row starts with its section title, one per downloaded chapter section.
        assertTrue(row(list, 0), row(list, 0).startsWith("1.1 Why a vision"));
        assertTrue(row(list, 1), row(list, 1).startsWith("2.1 Telling the team"));
        snapshot(z, "cached_chapters");

        File f = file("8/Setting a vision101/Chapter 1 Direction/1002.mp4");
        list.performItemClick(null, 0, 0);
        Intent play = nextStarted();
        // The cached row plays the local file, passed as dbUrl.
        assertEquals(f.getAbsolutePath(), play.getStringExtra("dbUrl"));
        // Registers the local file with ShadowMediaPlayer, with a 600000 ms duration and no
        // preparation delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(f)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        CourseVideoPlayerActivity offline = start(CourseVideoPlayerActivity.class, play);
        // Played from a file, the player hides its tabs and shows the chapter title.
        assertEquals(View.GONE, offline.findViewById(R.id.line_tabs).getVisibility());
        assertEquals("Chapter 1 Direction", text(offline, R.id.tv_course_title));
        click(offline, R.id.img_play);
        final IjkVideoView video = (IjkVideoView) offline.findViewById(R.id.video_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });

        // Edit mode, delete and confirm remove every cached chapter of the course.
        click(z, R.id.tv_change);
        click(z, R.id.te_delete_ok);
        confirmDialog();
        assertEquals(0, count(list));
        // Both chapters' files are deleted along with their records.
        assertFalse(f.exists());
        assertFalse(file("8/Setting a vision101/Chapter 2 Sharing/1005.mp4").exists());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
        // Every dialog shown so far must be closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        // The overview's finished list empties on its own, so it is polled.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count(two) == 0;
            }
        });
    }

    @Test
    public void flatCourseIsCachedInOneFolderAndItsDeleteAlsoRemovesTheFile() {
        download(player(2, 1), 0);
        waitFinished(1);
        // A flat course is saved in one folder, its name joined with id 202, with no user or
        // chapter folder.
        File f = file("Charts202/2101.mp4");
        assertEquals(36864, f.length());
        List<CourseSectionDBBean> sections = CourseSectionDBGreenDaoManager.getInstance(RuntimeEnvironment.getApplication()).queryList("202");
        assertEquals(1, sections.size());
        // Its single section record has the id "false".
        assertEquals("false", sections.get(0).getSectionId());

        ((ListView) overview().findViewById(R.id.two)).performItemClick(null, 0, 0);
        Intent next = nextStarted();
        // The flat course opens the cached screen with isChapter false.
        assertFalse(next.getBooleanExtra("isChapter", true));
        HuancunZhangjie z = start(HuancunZhangjie.class, next);
        click(z, R.id.tv_change);
        click(z, R.id.te_delete_ok);
        confirmDialog();
        assertEquals(0, count((ListView) z.findViewById(R.id.huan_zhangjie)));
        assertFalse(f.exists());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
        // Leaving edit mode restores the back button and hides the bottom bar and the done button.
        click(z, R.id.tv_change);
        assertEquals(View.GONE, z.findViewById(R.id.line_bottom).getVisibility());
        assertEquals(View.VISIBLE, z.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, z.findViewById(R.id.wan_cheng).getVisibility());
    }

    @Test
    public void cachedCourseListShowsTheUsersCourses() {
        download(player(1, 1), 1);
        waitFinished(1);
        HuancunKecheng k = start(HuancunKecheng.class, new Intent());
        RecyclerView rc = (RecyclerView) k.findViewById(R.id.rc_kecheng);
        // The course list has one row for the user's one downloaded course.
        assertEquals(1, rc.getChildCount());
        assertTrue(texts(rc.getChildAt(0)), texts(rc.getChildAt(0)).startsWith("Leadership Basics"));
        snapshot(k, "cached_courses");
        // tv_baocun switches edit mode on, showing the bottom bar in place of the back button.
        click(k, R.id.tv_baocun);
        assertEquals(View.VISIBLE, k.findViewById(R.id.line_bottom).getVisibility());
        assertEquals(View.GONE, k.findViewById(R.id.iv_back).getVisibility());
        // A second tap switches edit mode off and restores the button's label.
        click(k, R.id.tv_baocun);
        assertEquals(View.GONE, k.findViewById(R.id.line_bottom).getVisibility());
        assertEquals(View.VISIBLE, k.findViewById(R.id.iv_back).getVisibility());
        assertEquals("编辑", text(k, R.id.tv_baocun));
    }
}
