/*
 * Robolectric tests for the "我的" tab of the home screen, reached through the mineTab helper, which
 * logs in, opens the tab and waits for its fragment's view. The admin account sees the profile
 * names and every admin row, while the member account sees none of the admin rows but does see the
 * help centre row. A separate test checks that the scan row asks for the camera permission and
 * starts the scanner only after the grant is delivered.
 */
package com.talbetec.main.activity.modular.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.activity.XuexilishiActivity;
import com.talbetec.main.activity.modular.mine.fragment.MineFragment;
import com.talbetec.main.activity.modular.mine.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends AppTestBase {

    /** Logs in, opens the home screen as the login does and taps the "我的" tab. */
    static View mineTab(String phone, String password) {
        final HomeActivity a = home(phone, password);
        tab(a, "我的");
        final View[] v = new View[1];
        // The fragment is looked up by the tag of its class name, so the wait covers both its
        // creation and its rights check.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                MineFragment f = (MineFragment) a.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
                v[0] = f == null ? null : f.getView();
                // both branches of the rights check hide new_shoop, shown by the layout
                return v[0] != null && v[0].findViewById(R.id.new_shoop).getVisibility() == View.GONE;
            }
        });
        while (nextStarted() != null) ;
        // The drain loop just above removes intents started while the home screen opened, so a
        // later nextStarted sees only what the test itself triggers.
        return v[0];
    }

    /**
     * Returns the visibility of the view with the given id, for comparing with the View constants.
     */
    static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    @Test
    public void adminSeesProfileAndAdminRows() {
        // This account is the admin, user 7 in ProfileTest.
        View v = mineTab("13800000001", "123456");
        assertEquals("Zhang Wei", text(v, R.id.tv_user_name));
        assertEquals("Talbe Enterprise University", text(v, R.id.tv_university));
        for (int id : new int[]{R.id.line_my_qyxx, R.id.line_my_kksh, R.id.line_my_kkdd, R.id.line_mine_rcq, R.id.line_mine_cyrcq,
                R.id.line_mysee_xxls, R.id.line_mine_xtsz}) {
            assertEquals(View.VISIBLE, shown(v, id));
        }
        assertEquals(View.GONE, shown(v, R.id.new_shoop));
        // The study-history row opens XuexilishiActivity.
        v.findViewById(R.id.line_mysee_xxls).performClick();
        assertEquals(XuexilishiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The scanner opens once the user has allowed the camera, not before. */
    @Test
    public void scanAsksForTheCameraFirst() {
        // phone and storage were allowed before, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View v = mineTab("13800000001", "123456");
        HomeActivity h = (HomeActivity) v.getContext();
        v.findViewById(R.id.line_mine_cyrcq).performClick();
        // The tap asks for permission instead of opening the scanner, and the request is recorded
        // on the home activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(h).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The request is recorded as a started intent with the system's permission action, and
        // nothing follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertNull(nextStarted());
        // The grant is made first and the result then delivered by hand, since no system dialog
        // answers in the test.
        shadowOf(h.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        h.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void memberSeesNoAdminRowsNorScan() {
        View v = mineTab("13800000002", "654321");
        assertEquals("Li Na", text(v, R.id.tv_user_name));
        // For a member every admin row is hidden, the scan row included.
        for (int id : new int[]{R.id.line_my_qyxx, R.id.line_my_kksh, R.id.line_my_kkdd, R.id.line_mine_rcq, R.id.line_mine_cyrcq}) {
            assertEquals(View.GONE, shown(v, id));
        }
        assertEquals(View.VISIBLE, shown(v, R.id.line_mine_bzzx));
    }
}
