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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketTest extends AppTestBase {

    static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void ordersOfTheUniversityListNewestFirstAndLeadToTickets() {
        KechenActivity a = ShopTest.asAdmin(KechenActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.my_recyc);
        assertEquals("[Sales Workshop, Spreadsheet Skills, Leadership Basics]", ShopTest.rows(rv, R.id.item_tv_dingdan_title, 3).toString());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("[线下课程, 实付金额： ￥598.00, CU20260103000003, Shenzhen, March]", ShopTest.texts(row, R.id.item_tv_dingdan_type,
                R.id.item_tv_dingdan_money, R.id.item_tv_dingdan_num, R.id.item_tv_chang_ci).toString());
        assertEquals("[线上课程]", ShopTest.texts(rv.findViewHolderForAdapterPosition(2).itemView, R.id.item_tv_dingdan_type).toString());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.xianxia_relat).getVisibility());
        row.findViewById(R.id.item_relat_dingdan_chakan).performClick();
        assertEquals(RuchangquanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMemberWithoutOrdersSeesTheEmptyState() {
        home("13800000002", "654321");
        final KechenActivity a = start(KechenActivity.class, new Intent(RuntimeEnvironment.getApplication(), KechenActivity.class));
        waitUntil(() -> a.findViewById(R.id.my_relative).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.my_linear).getVisibility());
    }

    @Test
    public void ticketsAreValidOrInvalidAndShowTheirQrCode() throws Exception {
        FragmentActivity a = ShopTest.asAdmin(RuchangquanActivity.class);
        RecyclerView valid = ShopTest.page(a, 0);
        assertEquals("[Sales Workshop]", ShopTest.rows(valid, R.id.item_tv_tick_title, 1).toString());
        View row = valid.findViewHolderForAdapterPosition(0).itemView;
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1893456000000L));
        assertEquals("[T0000001, Shenzhen, March, " + end + "]", ShopTest.texts(row, R.id.item_tv_tick_num, R.id.changci, R.id.item_t_tick_time).toString());
        row.findViewById(R.id.item_imag_tick_erwei).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imag_erweima) != null);
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imag_erweima);
        assertEquals("3_7_T0000001_1", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        ShadowDialog.getLatestDialog().findViewById(R.id.imag_diss).performClick();
        ((ViewPager) a.findViewById(R.id.my_pager)).setCurrentItem(1);
        RecyclerView invalid = ShopTest.page(a, 1);
        assertEquals("[T0000002, T0000003]", ShopTest.rows(invalid, R.id.item_tv_tick_num, 2).toString());
        assertEquals("[已使用]", ShopTest.texts(invalid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_zhuangtai1).toString());
        assertEquals("[已过期]", ShopTest.texts(invalid.findViewHolderForAdapterPosition(1).itemView, R.id.tv_zhuangtai1).toString());
    }

    @Test
    public void scanningATicketShowsItAndConfirmingUsesIt() throws Exception {
        ShopTest.asAdmin(null);
        // the camera stand-in gives the picture of ticket 1's QR code, as the server draws it
        String json = new Scanner(new URL(server.url() + "/cuapi/course/getqrcode/1/").openStream(), "UTF-8").useDelimiter("\\A").next();
        byte[] png = java.util.Base64.getDecoder().decode(json.replaceAll(".*\"result\":\"([^\"]+)\".*", "$1"));
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(png);
        }
        CaptureActivity cap = start(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).setData(Uri.fromFile(pic)));
        assertTrue(cap.isFinishing());
        Intent scanned = shadowOf(cap).getResultIntent();
        assertEquals("3_7_T0000001_1", scanned.getStringExtra("qr_scan_result"));
        JsonObject t = server.store.row("tickets", "id", 1);
        try {
            final ErweimaActivity e = start(ErweimaActivity.class, new Intent(RuntimeEnvironment.getApplication(), ErweimaActivity.class).putExtras(scanned));
            waitUntil(() -> e.findViewById(R.id.relative_queding).getVisibility() == View.VISIBLE);
            assertEquals("号码T0000001", text(e, R.id.tv_number));
            assertEquals("Sales Workshop", text(e, R.id.tv_titles));
            assertEquals("Shenzhen, March", text(e, R.id.tv_changci));
            click(e, R.id.tv_queding);
            waitForToast("使用成功");
            assertTrue(e.isFinishing());
            assertTrue(t.get("used").getAsBoolean());
            // scanned again: shown as used, and it cannot be used twice
            final ErweimaActivity again = start(ErweimaActivity.class, new Intent(RuntimeEnvironment.getApplication(), ErweimaActivity.class).putExtras(scanned));
            waitUntil(() -> again.findViewById(R.id.relative_yishiyong).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, again.findViewById(R.id.relative_queding).getVisibility());
        } finally {
            t.addProperty("used", false);
            t.remove("usedon");
        }
    }
}
