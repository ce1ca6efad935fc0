/*
 * Drives the company registration screen through Robolectric as a user would: text fields are
 * typed, popup wheels and the industry picker are turned and confirmed, and each picture upload's
 * album-then-crop round trip is answered by hand. The first test submits a full application, reads
 * the stored row back from the test server's store and reopens it by id to see the form refilled.
 * The second test checks the order in which submit rejects bad input. Both tests tap submit
 * through one helper, which spaces taps using the shared static lastSubmit time.
 */
package com.talbetec.main.activity.modular.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;
import com.talbetec.main.activity.modular.home.activity.RegisterActivity;
import com.talbetec.main.activity.modular.home.activity.SelectIndustryActivity;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyWheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    /**
     * Key for finding this test's application rows in the shared store; the first test also uses
     * it to remove them afterwards.
     */
    private static final String PHONE = "13900000031";

    @Test
    public void applicationIsStoredAndReopensFilledFromIt() {
        try {
            LoginActivity login = start(LoginActivity.class, null);
            click(login, R.id.register);
            Intent open = nextStarted();
            // The register link opens a blank form with applyid 0; a stored id, passed further
            // down, reopens that application instead.
            assertEquals(0, open.getIntExtra("applyid", -1));
            RegisterActivity a = start(RegisterActivity.class, open);
            type(a, R.id.edit_qiye_name, "Sunrise Foods");
            // Wheel item 1 shows "51-200 people" on the form and is expected back as cusize 2 in
            // the stored row.
            pickOnWheels(a, R.id.edit_person_size, R.id.province_wheel, 1);
            // Province item 1, then city item 1: the field shows the three-level place text, while
            // the stored address asserted below is a code rather than that text.
            pickOnWheels(a, R.id.edit_area, R.id.province_wheel, 1, R.id.city_wheel, 1);
            pickIndustry(a, "Software");
            type(a, R.id.edit_qiyedaxue_name, "Business licence");
            type(a, R.id.edit_papers_num, "91110000000000002X");
            type(a, R.id.edit_card_name, "Wang Fang");
            type(a, R.id.edit_id_card, "11010119900101002x");
            type(a, R.id.edit_phone, PHONE);
            assertEquals("51-200 people", text(a, R.id.edit_person_size));
            assertEquals("Guangdong Guangzhou Tianhe", text(a, R.id.edit_area));
            // Every upload control needs its own picture; the second test shows that a missing
            // logo alone blocks the submit.
            for (int id : new int[]{R.id.img_logo_uploading, R.id.but_uploading, R.id.but_uploading_zheng, R.id.but_uploading_fan}) {
                pickPicture(a, id);
            }
            submit(a);
            waitForToast("申请成功");
            // A successful submit leads back to the login screen.
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

            // Exactly one row for this phone shows the application was stored once.
            List<JsonObject> stored = server.store.rows("applications", o -> o.get("mobile").getAsString().equals(PHONE));
            assertEquals(1, stored.size());
            JsonObject s = stored.get(0);
            assertEquals("Sunrise Foods", s.get("name").getAsString());
            assertEquals(2, s.get("cusize").getAsInt());
            assertEquals("440106", s.get("address").getAsString());
            assertEquals("IT01", s.get("industrytype").getAsString());
            assertEquals("11010119900101002x", s.get("idcard").getAsString());
            // The stored ID picture is a URL under the server's upload path, so the cropped bitmap
            // was uploaded rather than stored inline.
            assertTrue(s.get("idcardf").getAsString().startsWith(server.url() + "/media/upload/"));
            // A new application is stored with state 0.
            assertEquals(0, s.get("state").getAsInt());

            Intent again = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
            again.putExtra("applyid", s.get("id").getAsInt());
            final RegisterActivity b = start(RegisterActivity.class, again);
            // The wheel and industry fields are filled only after their lookups answer, so all
            // three are polled together before the plain text fields are checked.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return text(b, R.id.edit_person_size).equals("51-200 people") && text(b, R.id.edit_hangye).equals("Software")
                            && text(b, R.id.edit_area).equals("Guangdong Guangzhou Tianhe");
                }
            });
            assertEquals("Sunrise Foods", text(b, R.id.edit_qiye_name));
            assertEquals("Wang Fang", text(b, R.id.edit_card_name));
            assertEquals(PHONE, text(b, R.id.edit_phone));
            // When an existing application is reopened, its phone field cannot be edited.
            assertFalse(b.findViewById(R.id.edit_phone).isEnabled());
        } finally {
            // Runs even when an assertion fails, so a rerun does not find a leftover row for PHONE
            // and fail the size check of 1.
            server.store.remove("applications", o -> o.get("mobile").getAsString().equals(PHONE));
        }
    }

    /** The checks run in order: phone length, ID pattern, then the empty fields and pictures. */
    @Test
    public void submitChecksPhoneThenIdThenFieldsThenPictures() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("applyid", 0);
        RegisterActivity a = start(RegisterActivity.class, open);
        // Ten digits, one short of the 11 in PHONE, fails the first check.
        type(a, R.id.edit_phone, "1390000003");
        submit(a);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_phone, PHONE);
        // A 16-character ID fails the pattern check; the 18-character one typed next passes it.
        type(a, R.id.edit_id_card, "1101011990010100");
        submit(a);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_id_card, "110101199001010011");
        type(a, R.id.edit_qiye_name, "Sunrise Foods");
        pickOnWheels(a, R.id.edit_person_size, R.id.province_wheel, 1);
        // Only the province wheel is turned for the area here.
        pickOnWheels(a, R.id.edit_area, R.id.province_wheel, 1);
        type(a, R.id.edit_qiyedaxue_name, "Business licence");
        type(a, R.id.edit_papers_num, "91110000000000002X");
        type(a, R.id.edit_card_name, "Wang Fang");
        submit(a);
        // With phone and ID valid and the text fields filled, the first thing reported is the
        // missing logo picture.
        assertEquals("请上传企业LOGO", ShadowToast.getTextOfLatestToast());
        // The rejected submit leaves no application row for this phone.
        assertTrue(server.store.rows("applications", o -> o.get("mobile").getAsString().equals(PHONE)).isEmpty());
    }

    /**
     * Time of the last submit tap; it is static, so it carries over between tests, and at 0 the
     * first submit does not wait.
     */
    private static long lastSubmit;

    /** Taps submit once the app's one-second tap guard has passed. */
    private static void submit(Activity a) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 1100 ms leaves a 100 ms margin over the one-second guard; a call 800 ms after
                // the previous tap waits about 300 ms more.
                return System.currentTimeMillis() - lastSubmit > 1100;
            }
        });
        click(a, R.id.but_ketong);
        // Recorded after the click, so the next call measures from this tap.
        lastSubmit = System.currentTimeMillis();
    }

    /** Taps the field, turns the wheels of its popup (wheel id, item above 0 for the first, ...) once the dictionary is in, and confirms. */
    private static void pickOnWheels(Activity a, int field, int... wheelItems) {
        click(a, field);
        // The popup opened by the tap is found as the application's latest popup window.
        final PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // Arguments come in pairs of wheel id and item; an odd count reads past the end of the
        // array.
        for (int i = 0; i < wheelItems.length; i += 2) {
            final MyWheelView w = (MyWheelView) p.getContentView().findViewById(wheelItems[i]);
            final int item = wheelItems[i + 1];
            // The set is repeated on every poll until the wheel reports the item, which covers a
            // wheel whose data is still loading when the popup opens.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    w.setCurrentItem(item);
                    return w.getCurrentItem() == item;
                }
            });
        }
        p.getContentView().findViewById(R.id.confirm_button).performClick();
        // Confirming must close the popup, so the next pick works on a fresh latest popup.
        assertFalse(p.isShowing());
    }

    /** Opens the industry screen, taps the industry, taps done and hands the result back. */
    private static void pickIndustry(RegisterActivity a, final String label) {
        click(a, R.id.edit_hangye);
        // The picker is started for a result with request code 8, and its answer is handed back
        // with that same intent.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(8, req.requestCode);
        final SelectIndustryActivity s = start(SelectIndustryActivity.class, req.intent);
        // One-element array so the anonymous Callable can pass the found view out.
        final View[] cell = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The row is located by the label it shows in the picker's window; the list fills
                // only after a load, hence the polling.
                cell[0] = find(s.getWindow().getDecorView(), label);
                return cell[0] != null;
            }
        });
        cell[0].performClick();
        // Confirming finishes the picker with its result already set.
        click(s, R.id.tv_content);
        assertTrue(s.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result code and intent are delivered to the register screen here.
        shadowOf(a).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals(label, text(a, R.id.edit_hangye));
    }

    /** Taps the upload control, chooses the album, picks a picture and returns the crop. */
    private static void pickPicture(RegisterActivity a, int control) {
        click(a, control);
        // Choosing the album from the dialog starts the image picker with request code 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        // Answering with a content Uri makes the screen start a crop for that picture with request
        // code 3.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // The crop answer carries a 48 by 48 bitmap in the "data" extra.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
    }

}
