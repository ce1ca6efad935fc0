package com.talbetec.main.activity.modular.mine;

import android.view.View;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.activity.XuexilishiActivity;
import com.talbetec.main.activity.modular.mine.fragment.MineFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MineTabTest extends AppTestBase {

    /** Logs in, opens the home screen as the login does and taps the "我的" tab. */
    static View mineTab(String phone, String password) {
        final HomeActivity a = home(phone, password);
        tab(a, "我的");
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
        assertEquals("Zhang Wei", text(v, R.id.tv_user_name));
        assertEquals("Talbe Enterprise University", text(v, R.id.tv_university));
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
        assertEquals("Li Na", text(v, R.id.tv_user_name));
        for (int id : new int[]{R.id.line_my_qyxx, R.id.line_my_kksh, R.id.line_my_kkdd, R.id.line_mine_rcq, R.id.line_mine_cyrcq}) {
            assertEquals(View.GONE, shown(v, id));
        }
        assertEquals(View.VISIBLE, shown(v, R.id.line_mine_bzzx));
    }
}
