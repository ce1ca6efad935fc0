/*
 * Checks the application-status lookup by phone and SMS code: matching applications appear with
 * state icons, audit remark, date and service phone, and a rejected one opens the register screen
 * for editing. It also checks that a wrong code, or a phone with no applications, only shows a
 * failure toast and starts nothing. Rows added for the test carry one phone number, and the
 * cleanup removes them by that number.
 */
package com.talbetec.main.activity.modular.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.QueryResultActivity;
import com.talbetec.main.activity.modular.home.activity.QueryStateActivity;
import com.talbetec.main.activity.modular.home.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.talbetec.main.activity.modular.home.PasswordResetTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ApplicationStateTest extends AppTestBase {
    /**
     * Every added application uses this phone, so cleanup removes them all by the mobile field.
     */
    private static final String PHONE = "13900000021";

    @Test
    public void phoneAndCodeListApplicationsWithStateAndServicePhone() {
        // Two applications with states 0 and 2, which the list shows as pending and rejected.
        server.store.table("applications").add(JsonParser.parseString("{id:901,name:'Pending Academy',mobile:'" + PHONE
                + "',state:0,auditremark:'',submitdate:1767225600000}"));
        server.store.table("applications").add(JsonParser.parseString("{id:902,name:'Rejected Academy',mobile:'" + PHONE
                + "',state:2,auditremark:'Licence unreadable',submitdate:1767355200000}"));
        try {
            QueryStateActivity q = start(QueryStateActivity.class, null);
            // The code comes from the server's SMS store, so the query uses the real code for
            // PHONE.
            type(q, R.id.edit_yanzhengma, smsCode(q, R.id.getcard, PHONE));
            click(q, R.id.but_Query);
            waitForToast("请求成功");
            Intent next = nextStarted();
            assertEquals(QueryResultActivity.class.getName(), next.getComponent().getClassName());

            final QueryResultActivity r = start(QueryResultActivity.class, next);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // The service phone is loaded after the list, so the test waits for its text
                    // rather than asserting at once.
                    return text(r, R.id.tv_kefu).endsWith("13900001111");
                }
            });
            ListView list = (ListView) r.findViewById(R.id.query_listview);
            assertEquals(2, list.getAdapter().getCount());
            // Views are inflated straight from the adapter, so rows can be checked without being
            // laid out on screen.
            View pending = list.getAdapter().getView(0, null, list);
            View rejected = list.getAdapter().getView(1, null, list);
            assertEquals("Pending Academy", text(pending, R.id.tv_qiye_names));
            assertEquals(R.mipmap.shenhezhong, icon(pending));
            assertEquals(View.GONE, pending.findViewById(R.id.tv_edit).getVisibility());
            assertEquals("Licence unreadable", text(rejected, R.id.tv_why));
            assertEquals(R.mipmap.weitongguo, icon(rejected));
            assertEquals("2026-01-02", text(rejected, R.id.tv_time));
            // Only the rejected row offers edit; tapping it starts RegisterActivity with the
            // application's id 902.
            rejected.findViewById(R.id.tv_edit).performClick();
            Intent edit = nextStarted();
            assertEquals(RegisterActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(902, edit.getIntExtra("applyid", 0));
        } finally {
            server.store.remove("applications", o -> o.get("mobile").getAsString().equals(PHONE));
        }
    }

    @Test
    public void wrongCodeOrNoApplicationOpensNoList() {
        // No rows are added here, so PHONE has no applications when the correct code is sent.
        QueryStateActivity q = start(QueryStateActivity.class, null);
        String code = smsCode(q, R.id.getcard, PHONE);
        // Appending 9 makes the code differ from the stored one.
        type(q, R.id.edit_yanzhengma, code + "9");
        click(q, R.id.but_Query);
        waitForToast("请求失败");
        // Reset after the first failure, so the count below covers the toasts shown since then.
        ShadowToast.reset();
        type(q, R.id.edit_yanzhengma, code);
        click(q, R.id.but_Query);
        waitForToast("请求失败");
        assertEquals(2, ShadowToast.shownToastCount());
        // Neither attempt may start the result screen.
        assertNull(nextStarted());
    }

    private static int icon(View row) {
        // Reads the resource id the state image's drawable was created from, so the row's icon can
        // be compared with R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }
}
