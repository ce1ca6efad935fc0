package com.talbetec.main.activity.modular.mine;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.activity.XuexilishiActivity;
import com.talbetec.main.activity.modular.mine.fragment.MineFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MineTabTest extends AppTestBase {

    /** Logs in, opens the home screen as the login does and taps the "我的" tab. */
    static View mineTab(String phone, String password) {
        HomeActivity home = start(HomeActivity.class, login(phone, password));
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "我的", View.FIND_VIEWS_WITH_TEXT);
        for (View t : found) {
            if (((TextView) t).getText().toString().equals("我的")) ((View) t.getParent()).performClick();
        }
        final FragmentActivity a = home;
        final View[] v = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                MineFragment f = (MineFragment) a.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
                v[0] = f == null ? null : f.getView();
                // both branches of the rights check hide new_shoop, shown by the layout
                return v[0] != null && v[0].findViewById(R.id.new_shoop).getVisibility() == View.GONE;
            }
        });
        while (nextStarted() != null) ;
        return v[0];
    }

    static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    @Test
    public void adminSeesProfileAndAdminRows() {
        View v = mineTab("13800000001", "123456");
        assertEquals("Zhang Wei", ((TextView) v.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Talbe Enterprise University", ((TextView) v.findViewById(R.id.tv_university)).getText().toString());
        for (int id : new int[]{R.id.line_my_qyxx, R.id.line_my_kksh, R.id.line_my_kkdd, R.id.line_mine_rcq, R.id.line_mine_cyrcq,
                R.id.line_mysee_xxls, R.id.line_mine_xtsz}) {
            assertEquals(View.VISIBLE, shown(v, id));
        }
        assertEquals(View.GONE, shown(v, R.id.new_shoop));
        v.findViewById(R.id.line_mysee_xxls).performClick();
        assertEquals(XuexilishiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void memberSeesNoAdminRowsNorScan() {
        View v = mineTab("13800000002", "654321");
        assertEquals("Li Na", ((TextView) v.findViewById(R.id.tv_user_name)).getText().toString());
        for (int id : new int[]{R.id.line_my_qyxx, R.id.line_my_kksh, R.id.line_my_kkdd, R.id.line_mine_rcq, R.id.line_mine_cyrcq}) {
            assertEquals(View.GONE, shown(v, id));
        }
        assertEquals(View.VISIBLE, shown(v, R.id.line_mine_bzzx));
    }
}
