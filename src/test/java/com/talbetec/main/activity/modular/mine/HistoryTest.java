package com.talbetec.main.activity.modular.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.activity.XuexilishiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class HistoryTest extends AppTestBase {

    @Test
    public void tappingAStudiedTopicResumesThePlayer() {
        loginAs("13800000002", "654321");
        XuexilishiActivity a = start(XuexilishiActivity.class, null);
        final RecyclerView r = (RecyclerView) a.findViewById(R.id.my_recyc);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the row's topic details load behind the loading dialog
                return r.getChildCount() == 1 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        View row = r.getChildAt(0);
        assertEquals("Setting a vision", text(row, R.id.item_tv_xuexi_title));
        row.findViewById(R.id.linear).performClick();
        Intent play = nextStarted();
        assertEquals(CourseVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(101, play.getIntExtra("courseId", 0));
        assertEquals(1002, play.getIntExtra("Partid", 0));
        assertEquals(120, play.getIntExtra("Duration", 0));
        assertEquals(1, play.getIntExtra("topid", 0));
        assertNotNull(play.getParcelableExtra("courseBean"));
    }

    @Test
    public void noHistoryShowsThePlaceholder() {
        login("13800000001", "123456");
        HomeActivity.cuid = 5;
        final XuexilishiActivity a = start(XuexilishiActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.my_relative).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, a.findViewById(R.id.my_recyc).getVisibility());
    }
}
