/*
 * Tests the order list, the ticket list with its QR dialog, and scanning a ticket's QR code to
 * mark it used, reusing the login, list and pull helpers of ShopTest. Native graphics mode makes
 * bitmaps hold real pixels. decode reads the QR dialog's image back to text with ZXing, and the
 * scan test feeds the server's QR picture to CaptureActivity through its intent data. Orders and
 * tickets inserted into the server store, and a ticket's used flag, are undone in finally blocks.
 */
package com.talbetec.main.activity.modular.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.activity.ErweimaActivity;
import com.talbetec.main.activity.modular.mine.activity.KechenActivity;
import com.talbetec.main.activity.modular.mine.activity.RuchangquanActivity;
import com.talbetec.main.activity.modular.mine.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketTest extends AppTestBase {

    /**
     * Copies the bitmap's colours row by row into one int per pixel, the layout RGBLuminanceSource
     * expects; the hybrid binarizer turns them into black and white, and decode throws if no QR
     * code is found.
     */
    static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void ordersOfTheUniversityListNewestFirstAndLeadToTickets() {
        // Logs in as the admin and opens the university's orders, newest first.
        KechenActivity a = ShopTest.asAdmin(KechenActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.my_recyc);
        assertEquals("[Sales Workshop, Spreadsheet Skills, Leadership Basics]", ShopTest.rows(rv, R.id.item_tv_dingdan_title, 3).toString());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The newest order is an offline one, and its row shows the type, the amount paid, the
        // order number and the round.
        assertEquals("[线下课程, 实付金额： ￥598.00, CU20260103000003, Shenzhen, March]", ShopTest.texts(row, R.id.item_tv_dingdan_type,
                R.id.item_tv_dingdan_money, R.id.item_tv_dingdan_num, R.id.item_tv_chang_ci).toString());
        assertEquals("[线上课程]", ShopTest.texts(rv.findViewHolderForAdapterPosition(2).itemView, R.id.item_tv_dingdan_type).toString());
        // Online orders hide the offline section that holds the round.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.xianxia_relat).getVisibility());
        // The view button of an order opens the ticket screen.
        row.findViewById(R.id.item_relat_dingdan_chakan).performClick();
        assertEquals(RuchangquanActivity.class.getName(), nextStarted().getComponent().getClassName());
        // eight older orders: a refresh after paging reloads the first page; a failed load more is asked again
        for (int i = 0; i < 8; i++) order(7);
        // Eight more orders of user 7 make eleven with the three seeded ones, which is one more
        // than a page.
        try {
            View pull = a.findViewById(R.id.pull_scrollview);
            ShopTest.pull(pull, true);
            ShopTest.rows(rv, R.id.item_tv_dingdan_title, 10);
            ShopTest.pull(pull, false);
            // Load more adds the eleventh order.
            ShopTest.rows(rv, R.id.item_tv_dingdan_title, 11);
            ShopTest.pull(pull, true);
            ShopTest.rows(rv, R.id.item_tv_dingdan_title, 10);
            ShopTest.pullUpOffline(pull);
            ShopTest.pull(pull, false);
            // The retry after the failed pull-up loads the eleventh order again instead of
            // skipping it.
            ShopTest.rows(rv, R.id.item_tv_dingdan_title, 11);
        } finally {
            // Every inserted order shares the order number CU-OLD, so one predicate removes them
            // all.
            server.store.remove("orders", o -> o.get("ordernum").getAsString().equals("CU-OLD"));
        }
    }

    /** Adds a paid order of the user older than the seed's, as a finished payment leaves it. */
    static void order(int userid) {
        // Only the user id varies between calls, and the ordernum CU-OLD marks the row for
        // removal.
        server.store.insert("orders", "id", JsonParser.parseString("{ordernum:'CU-OLD',userid:" + userid
                + ",cuid:3,productid:2,isonline:1,roundid:0,count:10,isupgrade:0,stairid:0,money:5000,state:1,paytype:'alipay',createon:1700000000000}").getAsJsonObject());
    }

    @Test
    public void aMemberWithoutOrdersSeesTheEmptyState() {
        home("13800000002", "654321");
        final KechenActivity a = start(KechenActivity.class, new Intent(RuntimeEnvironment.getApplication(), KechenActivity.class));
        // User 8 has no orders, so the empty-state layout shows and the list layout stays hidden.
        waitUntil(() -> a.findViewById(R.id.my_relative).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.my_linear).getVisibility());
        // once an order is paid, a refresh shows it
        order(8);
        try {
            // A refresh after the paid order replaces the empty state with a one-row list.
            ShopTest.pull(a.findViewById(R.id.pull_scrollview), true);
            ShopTest.rows((RecyclerView) a.findViewById(R.id.my_recyc), R.id.item_tv_dingdan_title, 1);
            assertEquals(View.VISIBLE, a.findViewById(R.id.my_linear).getVisibility());
        } finally {
            server.store.remove("orders", o -> o.get("ordernum").getAsString().equals("CU-OLD"));
        }
    }

    @Test
    public void ticketsAreValidOrInvalidAndShowTheirQrCode() throws Exception {
        // a second place of the same round, so the list has a row after the tapped one
        JsonObject second = server.store.insert("tickets", "id", JsonParser.parseString(
                "{cuid:3,userid:7,orderid:3,topicid:3,roundid:31,TicketNo:'T0000004',used:false,EmdTime:1893456000000}").getAsJsonObject());
        // The extra ticket is inserted before the screen opens, so the first load already includes
        // it.
        FragmentActivity a = ShopTest.asAdmin(RuchangquanActivity.class);
        RecyclerView valid = ShopTest.page(a, 0);
        try {
            // The valid tab holds ticket T0000001 and the inserted one, both unused.
            assertEquals("[T0000001, T0000004]", ShopTest.rows(valid, R.id.item_tv_tick_num, 2).toString());
        } finally {
            // Removed right after the list check; its row is already drawn and stays on screen for
            // the enable checks below.
            server.store.remove("tickets", t -> t == second);
        }
        View row = valid.findViewHolderForAdapterPosition(0).itemView;
        // The expected date is formatted in the test JVM's default time zone from the same
        // milliseconds as the inserted ticket's EmdTime.
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1893456000000L));
        assertEquals("[Sales Workshop, T0000001, Shenzhen, March, " + end + "]", ShopTest.texts(row, R.id.item_tv_tick_title, R.id.item_tv_tick_num, R.id.changci, R.id.item_t_tick_time).toString());
        row.findViewById(R.id.item_imag_tick_erwei).performClick();
        // The dialog may set its image after the click, so the test waits for both the dialog and
        // its image view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imag_erweima) != null);
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imag_erweima);
        // The QR picture is read back and compared with the same text that the scan test below
        // reads from the server's picture of ticket 1.
        assertEquals("3_7_T0000001_1", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        // the tapped icon waits for the dialog to close; the other row's does not
        assertFalse(row.findViewById(R.id.item_imag_tick_erwei).isEnabled());
        // Only the tapped icon is disabled while its dialog is open; the other row's icon stays
        // enabled.
        assertTrue(valid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_imag_tick_erwei).isEnabled());
        // Closing the dialog with its dismiss button enables the tapped icon again.
        ShadowDialog.getLatestDialog().findViewById(R.id.imag_diss).performClick();
        assertTrue(row.findViewById(R.id.item_imag_tick_erwei).isEnabled());
        ((ViewPager) a.findViewById(R.id.my_pager)).setCurrentItem(1);
        // The second tab lists the tickets that can no longer be used.
        RecyclerView invalid = ShopTest.page(a, 1);
        assertEquals("[T0000002, T0000003]", ShopTest.rows(invalid, R.id.item_tv_tick_num, 2).toString());
        // A used ticket and an expired ticket each show their own status text in tv_zhuangtai1.
        assertEquals("[已使用]", ShopTest.texts(invalid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_zhuangtai1).toString());
        assertEquals("[已过期]", ShopTest.texts(invalid.findViewHolderForAdapterPosition(1).itemView, R.id.tv_zhuangtai1).toString());
    }

    @Test
    public void scanningATicketShowsItAndConfirmingUsesIt() throws Exception {
        ShopTest.asAdmin(null);
        // the camera stand-in gives the picture of ticket 1's QR code, as the server draws it
        String json = new Scanner(new URL(server.url() + "/cuapi/course/getqrcode/1/").openStream(), "UTF-8").useDelimiter("\\A").next();
        // Pulls the result string out of the JSON reply with a regex and Base64-decodes it to the
        // bytes of a PNG image.
        byte[] png = java.util.Base64.getDecoder().decode(json.replaceAll(".*\"result\":\"([^\"]+)\".*", "$1"));
        // Written to the app's cache directory so CaptureActivity can read it through a file URI.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(png);
        }
        CaptureActivity cap = start(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).setData(Uri.fromFile(pic)));
        // Decoding happens during start, so the activity has already finished and set its result.
        assertTrue(cap.isFinishing());
        Intent scanned = shadowOf(cap).getResultIntent();
        assertEquals("3_7_T0000001_1", scanned.getStringExtra("qr_scan_result"));
        // This is ticket 1's row in the server store, used to check the used flag and later to
        // undo it.
        JsonObject t = server.store.row("tickets", "id", 1);
        try {
            // putExtras copies qr_scan_result from the scan result into the confirm screen's
            // intent.
            final ErweimaActivity e = start(ErweimaActivity.class, new Intent(RuntimeEnvironment.getApplication(), ErweimaActivity.class).putExtras(scanned));
            // The confirm section appears only after the ticket has been looked up.
            waitUntil(() -> e.findViewById(R.id.relative_queding).getVisibility() == View.VISIBLE);
            assertEquals("号码T0000001", text(e, R.id.tv_number));
            assertEquals("Sales Workshop", text(e, R.id.tv_titles));
            assertEquals("Shenzhen, March", text(e, R.id.tv_changci));
            click(e, R.id.tv_queding);
            waitForToast("使用成功");
            assertTrue(e.isFinishing());
            // Confirming sets used on the server's row of ticket 1.
            assertTrue(t.get("used").getAsBoolean());
            // scanned again: shown as used, and it cannot be used twice
            final ErweimaActivity again = start(ErweimaActivity.class, new Intent(RuntimeEnvironment.getApplication(), ErweimaActivity.class).putExtras(scanned));
            waitUntil(() -> again.findViewById(R.id.relative_yishiyong).getVisibility() == View.VISIBLE);
            // A used ticket shows the used section and hides the confirm section.
            assertEquals(View.GONE, again.findViewById(R.id.relative_queding).getVisibility());
        } finally {
            // Puts ticket 1 back to unused and drops usedon, so other tests can show and scan it
            // as unused.
            t.addProperty("used", false);
            t.remove("usedon");
        }
    }
}
