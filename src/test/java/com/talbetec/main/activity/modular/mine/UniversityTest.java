/*
 * Tests the enterprise-university screens of an admin: editing the university's name, address and
 * logo, making another university the main one and entering it, and leaving the list without a
 * choice. Edits are made through the screens and checked against the universities and users rows
 * of the server store, which finally blocks restore. list and name poll a RecyclerView until it
 * shows two rows with the expected first name, which is how the tests tell that a reload has
 * arrived.
 */
package com.talbetec.main.activity.modular.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.activity.QiYeXinxiActivity;
import com.talbetec.main.activity.modular.mine.activity.UniversitylistActivity;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyWheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static com.talbetec.main.activity.modular.mine.ProfileTest.edit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UniversityTest extends AppTestBase {

    @Test
    public void adminEditsNameAddressAndLogo() throws Exception {
        loginAs("13800000001", "123456");
        JsonObject cu = server.store.row("universities", "id", 3);
        // The seeded logo URL is kept both to detect the upload and to restore it afterwards.
        final String logo = cu.get("logo").getAsString();
        try {
            final QiYeXinxiActivity a = start(QiYeXinxiActivity.class, null);
            // The address row is filled from the server's reply, so its text marks the end of
            // loading.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return text(a, R.id.tv_address).equals("Beijing Beijing Dongcheng");
                }
            });
            assertEquals("Talbe Enterprise University", text(a, R.id.tv_company));
            // name
            assertEquals("Talbe Enterprise University", edit(a, R.id.line_company, "Talbe Academy", 0));
            // The new name shows on the screen and also reaches the server's row.
            assertEquals("Talbe Academy", text(a, R.id.tv_company));
            assertEquals("Talbe Academy", cu.get("name").getAsString());
            // address: turn the wheels to Guangdong / Shenzhen / Futian and confirm
            click(a, R.id.line_address);
            // The address picker is a popup window, read as the latest popup from the
            // application's shadow.
            View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((MyWheelView) wheel.findViewById(R.id.province_wheel)).setCurrentItem(1);
            ((MyWheelView) wheel.findViewById(R.id.district_wheel)).setCurrentItem(1);
            // Index 1 on the province and district wheels gives the address asserted below.
            wheel.findViewById(R.id.confirm_button).performClick();
            assertEquals("Guangdong Shenzhen Futian", text(a, R.id.tv_address));
            waitForToast("修改成功");
            // The server stores a numeric code for the chosen address rather than the text that is
            // shown.
            assertEquals("440304", cu.get("address").getAsString());
            // logo: album, then crop into the file the app names
            click(a, R.id.imag_pic);
            ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
            Intent pick = nextStarted();
            // Answers the album request with a JPEG file, which leads the screen to ask for a
            // crop.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(a.getCacheDir(), "logo.jpg")))));
            Intent crop = nextStarted();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The cropped picture is written where the crop intent's EXTRA_OUTPUT points, since
            // the screen reads it back from that file.
            jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
            final JsonObject c = cu;
            // The upload runs in the background, so the test polls until the logo URL changes.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !c.get("logo").getAsString().equals(logo);
                }
            });
            // The new logo is served from the server's upload path.
            assertTrue(cu.get("logo").getAsString().startsWith(server.url() + "/media/upload/"));
        } finally {
            // Restores all three edited fields so later tests see the seeded university.
            cu.addProperty("name", "Talbe Enterprise University");
            cu.addProperty("address", "110101");
            cu.addProperty("logo", logo);
        }
    }

    /** With the server out of reach, the screen's loading dialog still closes. */
    @Test
    public void enterpriseInfoClosesItsLoadingWhenTheServerFails() {
        loginAs("13800000001", "123456");
        // Every request now goes to a path under the test server that the test expects to fail.
        ConfigEnvironmental.cu_intefacePath = server.url() + "/gone";
        start(QiYeXinxiActivity.class, null);
        // The test passes once the latest dialog, the loading one, is no longer showing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static RecyclerView list(final Activity a, final String first) {
        final RecyclerView r = (RecyclerView) a.findViewById(R.id.my_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows with the expected prefix at the top show that the latest reload has
                // arrived.
                return r.getChildCount() == 2 && name(r.getChildAt(0)).startsWith(first);
            }
        });
        return r;
    }

    static String name(View row) {
        return text(row, R.id.tv_university_name);
    }

    @Test
    public void choosingAUniversitySetsItAndReopensHome() throws Exception {
        login("13800000001", "123456");
        final JsonObject u = server.store.row("users", "id", 7);
        try {
            UniversitylistActivity a = start(UniversitylistActivity.class, null);
            RecyclerView r = list(a, "Talbe");
            // On the current main row tv_set_two shows and the tv_set_one button is hidden.
            assertEquals(View.VISIBLE, r.getChildAt(0).findViewById(R.id.tv_set_two).getVisibility());
            assertEquals(View.GONE, r.getChildAt(0).findViewById(R.id.tv_set_one).getVisibility());
            // set the second as main: the list reloads with it on top
            r.getChildAt(1).findViewById(R.id.tv_set_one).performClick();
            // Polls the users row for up to 1500 × 10 ms = 15 s until the server records 5 as the
            // main university.
            for (int i = 0; i < 1500 && u.get("maincuid").getAsInt() != 5; i++) Thread.sleep(10);
            // enter it while the server holds the reload back
            synchronized (server.store) {
                // While the store's lock is held, the test waits for the preference and taps enter
                // on row 1, which is still the newly set university because the reload has not
                // arrived yet.
                waitUntil(() -> ExampleApplication.sharedPreferences.readsetmancu() == 5);
                r.getChildAt(1).findViewById(R.id.tv_university_jrqy).performClick();
            }
            // After the lock is released, the reload arrives with the chosen university first.
            r = list(a, "Harbor");
            Intent home = nextStarted();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            // Home is reopened with the chosen university's id, type and name.
            assertEquals(5, home.getIntExtra("cuid", 0));
            assertEquals(2, home.getIntExtra("type", 0));
            assertEquals("Harbor Logistics Academy", home.getStringExtra("qiyename"));
            assertEquals("Harbor Logistics Academy", ExampleApplication.sharedPreferences.readqiyename());
            // The selection reaches the server separately, so the test waits for selectcuid to
            // change.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return u.get("selectcuid").getAsInt() == 5;
                }
            });
        } finally {
            // Restores both university ids so later tests start from university 3.
            u.addProperty("maincuid", 3);
            u.addProperty("selectcuid", 3);
        }
    }

    @Test
    public void leavingWithoutChoosingKeepsTheUniversity() {
        login("13800000002", "654321");
        UniversitylistActivity a = start(UniversitylistActivity.class, null);
        // The back key goes straight to onKeyDown, and then the back icon is tapped.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(a, R.id.iv_back);
        // Leaving without a choice keeps university 3 as the main one in preferences.
        assertEquals(3, ExampleApplication.sharedPreferences.readsetmancu());
    }
}
