/*
 * Robolectric tests for the help centre, its feedback form and the photo preview, each driving the
 * real activities against the test server held by AppTestBase. Tests seed and inspect rows of
 * server.store directly, and put changed rows back afterwards so later tests see the seeded values
 * again. A screen opened by a tap is caught with nextStarted and launched by hand with start, and
 * its result is handed back through receiveResult, because no real activity stack runs. The
 * addPhoto helper repeats that album round trip for the feedback screen.
 */
package com.talbetec.main.activity.modular.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.activity.FeedBackActivity;
import com.talbetec.main.activity.modular.mine.activity.HelpActivity;
import com.talbetec.main.activity.modular.mine.activity.PhotoPreviewActivityss;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestBase {

    @Test
    public void questionsExpandAndTakeVotes() {
        // The rows are held live so the votes the app sends can be read straight off them later;
        // help row 1 starts with yescount 4 and row 2 with nocount 0, the values the finally block
        // restores.
        final JsonObject h1 = server.store.row("help", "id", 1), h2 = server.store.row("help", "id", 2);
        try {
            HelpActivity a = start(HelpActivity.class, null);
            final RecyclerView r = (RecyclerView) a.findViewById(R.id.my_recyc);
            // The list fills only after the help request returns, so the test polls until both
            // seeded questions are bound.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return r.getChildCount() == 2;
                }
            });
            View row = r.getChildAt(0);
            assertEquals("How do I join a university?", text(row, R.id.help_tv_title1));
            assertEquals(View.GONE, row.findViewById(R.id.help_line_two).getVisibility());
            // Tapping the title line opens the answer part of the row, which starts hidden.
            row.findViewById(R.id.help_line_one).performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.help_line_two).getVisibility());
            assertEquals("Ask the university's admin to add your phone number.", text(row, R.id.help_tv_content));
            // An up vote raises the shown count at once from the seeded 4 to 5, before the server
            // has answered.
            row.findViewById(R.id.linear_up).performClick();
            assertEquals("5", text(row, R.id.help_tv_youyong));
            r.getChildAt(1).findViewById(R.id.linear_down).performClick();
            assertEquals("1", text(r.getChildAt(1), R.id.help_tv_wuyong));
            // The server side is checked separately, polling because the vote requests run in the
            // background: 4 + 1 = 5 yes votes on row 1 and 0 + 1 = 1 no vote on row 2.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return h1.get("yescount").getAsInt() == 5 && h2.get("nocount").getAsInt() == 1;
                }
            });
            // Tapping the second title line closes the row again.
            row.findViewById(R.id.linear_titletwo).performClick();
            assertEquals(View.GONE, row.findViewById(R.id.help_line_two).getVisibility());
        } finally {
            h1.addProperty("yescount", 4);
            h2.addProperty("nocount", 0);
        }
    }

    /** A row's holder taken for another row further down shows that row closed and without a vote. */
    @Test
    public void aReusedRowShowsNoVoteOfAnother() {
        // Ids 3 to 30 add 28 questions to the two seeded ones, giving the 30 items the wait below
        // expects.
        for (int i = 3; i <= 30; i++) {
            server.store.table("help").add(JsonParser.parseString("{id:" + i + ",title:'Question " + i + "',context:'Answer',yescount:0,nocount:0}"));
        }
        try {
            HelpActivity a = start(HelpActivity.class, null);
            final RecyclerView r = (RecyclerView) a.findViewById(R.id.my_recyc);
            // Waiting for all 30 items makes sure the list can scroll far enough for its first row
            // to be reused.
            waitUntil(() -> r.getChildCount() > 0 && r.getAdapter().getItemCount() == 30);
            View row = r.getChildAt(0);
            row.findViewById(R.id.help_line_one).performClick();
            row.findViewById(R.id.linear_up).performClick();
            // Thirty scrolls of 100 pixels move the list 3000 pixels, so the view that held
            // position 0 is rebound to a later question.
            for (int i = 0; i < 30; i++) r.scrollBy(0, 100);
            // A position above 0 proves the opened and voted row view is now showing another
            // question.
            assertTrue(r.getChildAdapterPosition(row) > 0);
            for (int i = 0; i < r.getChildCount(); i++) {
                assertEquals(View.GONE, r.getChildAt(i).findViewById(R.id.help_line_two).getVisibility());
                assertEquals(View.GONE, r.getChildAt(i).findViewById(R.id.help_imag_youyong_hong).getVisibility());
            }
        } finally {
            // The added questions are dropped and the up vote on question 1 is undone, leaving the
            // two seeded rows as before.
            server.store.remove("help", o -> o.get("id").getAsInt() > 2);
            server.store.row("help", "id", 1).addProperty("yescount", 4);
        }
    }

    /** A support number of other than eleven digits is offered and dialled as given. */
    @Test
    public void aTenDigitSupportNumberIsDialledAsGiven() {
        // The number shown to the user comes from the description of the first CUService_Phone
        // entry in the config map, changed here to ten digits.
        JsonObject c = server.store.map("config").getAsJsonArray("CUService_Phone").get(0).getAsJsonObject();
        c.addProperty("description", "4008208820");
        try {
            final HelpActivity a = start(HelpActivity.class, null);
            // The tap is repeated inside the wait because the dialog shows the number only once
            // the config has loaded.
            waitUntil(() -> {
                click(a, R.id.tv_help_rengong);
                return text(ShadowDialog.getLatestDialog(), R.id.texttv).equals("拨打电话 4008208820");
            });
            // The dialog's right button dials, and the started intent must carry the ten digits
            // unchanged.
            ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
            assertEquals("tel:4008208820", nextStarted().getData().toString());
        } finally {
            c.addProperty("description", "13900001111");
        }
    }

    /** Picks a photo from the album for the feedback screen. */
    static void addPhoto(FeedBackActivity f, String name) throws Exception {
        // Tapping add photo starts an album pick, which the test answers itself instead of a
        // gallery app.
        click(f, R.id.tv_feedback_addphoto);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The answer is a file Uri to a JPEG written in the cache dir, so each call adds one
        // thumbnail under the given name.
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(f.getCacheDir(), name)))));
    }

    @Test
    public void feedbackWithPhotosIsKept() throws Exception {
        // This account is user 8, which the kept feedback row is checked against below.
        loginAs("13800000002", "654321");
        HelpActivity help = start(HelpActivity.class, null);
        click(help, R.id.tv_help_zaixian);
        final FeedBackActivity f = start(FeedBackActivity.class, nextStarted());
        // Saving with no text only shows the hint toast, so nothing is sent yet.
        click(f, R.id.tv_baocun);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        addPhoto(f, "a.jpg");
        addPhoto(f, "b.jpg");
        addPhoto(f, "c.jpg");
        LinearLayout photos = (LinearLayout) f.findViewById(R.id.line_feedback_photos);
        assertEquals(3, photos.getChildCount());

        // preview from the second photo, delete it, go back
        photos.getChildAt(1).performClick();
        // The preview is started from the captured request so its result can be handed back to the
        // feedback screen afterwards.
        Intent request = nextStarted();
        PhotoPreviewActivityss p = start(PhotoPreviewActivityss.class, request);
        ViewPager pager = (ViewPager) p.findViewById(R.id.viewpagssss);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on index 1, the photo that was tapped.
        assertEquals(1, pager.getCurrentItem());
        // On the preview, tv_baocun deletes the current photo, taking the pager from 3 pages to 2.
        click(p, R.id.tv_baocun);
        assertEquals(2, pager.getAdapter().getCount());
        click(p, R.id.iv_back);
        ShadowActivity s = shadowOf(p);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        List<String> left = s.getResultIntent().getStringArrayListExtra(PhotoPreviewActivityss.EXTRA_RESULT);
        // After b.jpg is deleted, a.jpg and c.jpg are left in their original order.
        assertTrue(left.toString(), left.get(0).endsWith("a.jpg") && left.get(1).endsWith("c.jpg"));
        // Passing the preview's result back makes the feedback screen rebuild its thumbnails from
        // the two remaining paths.
        shadowOf(f).receiveResult(request, s.getResultCode(), s.getResultIntent());
        assertEquals(2, photos.getChildCount());

        type(f, R.id.edi_feedback, "The player stops at 1.2");
        click(f, R.id.tv_baocun);
        waitForToast("提交成功");
        assertTrue(f.isFinishing());
        // The new feedback row is found by its unique text, which also lets the cleanup below
        // remove only it.
        List<JsonObject> kept = server.store.rows("helpfeedback", o -> o.get("content").getAsString().equals("The player stops at 1.2"));
        assertEquals(1, kept.size());
        assertEquals("8", kept.get(0).get("userid").getAsString());
        // The uploaded images are stored as one comma-joined string, here two entries for the two
        // photos kept.
        assertEquals(2, kept.get(0).get("imgs").getAsString().split(",").length);
        server.store.remove("helpfeedback", o -> o.get("content").getAsString().equals("The player stops at 1.2"));
    }

    @Test
    public void previewDropsTheCameraTileAndClosesWhenEmpty() {
        // The paizhao entry travels in the same list as the photo paths but is not a photo.
        Intent i = new Intent().putStringArrayListExtra(PhotoPreviewActivityss.EXTRA_PHOTOS,
                new ArrayList<>(Arrays.asList("paizhao", "file:///x/one.jpg")));
        PhotoPreviewActivityss p = start(PhotoPreviewActivityss.class, i);
        // Only one page is built from two entries, so the paizhao entry is skipped.
        assertEquals(1, ((ViewPager) p.findViewById(R.id.viewpagssss)).getAdapter().getCount());
        // Deleting the only photo leaves nothing to show, so the preview finishes with an empty
        // result list.
        click(p, R.id.tv_baocun);
        assertTrue(p.isFinishing());
        assertTrue(shadowOf(p).getResultIntent().getStringArrayListExtra(PhotoPreviewActivityss.EXTRA_RESULT).isEmpty());
        // only the camera tile: nothing to delete, and the preview closes with the empty list
        p = start(PhotoPreviewActivityss.class, new Intent().putStringArrayListExtra(PhotoPreviewActivityss.EXTRA_PHOTOS,
                new ArrayList<>(Arrays.asList("paizhao"))));
        click(p, R.id.tv_baocun);
        assertTrue(p.isFinishing());
        assertTrue(shadowOf(p).getResultIntent().getStringArrayListExtra(PhotoPreviewActivityss.EXTRA_RESULT).isEmpty());
    }
}
