/*
 * Runs the launch screen in its main cases. When no API path is set, it looks the domain up on the
 * test server, counts down and then opens login. A user saved in preferences goes straight home. A
 * screen stopped before the countdown moves on only when restarted, and a failed lookup finishes
 * the screen with nothing started. Each test sets ConfigEnvironmental's static fields first to
 * choose its case.
 */
package com.talbetec.main.activity.modular.home;

import android.content.Intent;
import android.widget.TextView;

import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.home.activity.IndexActivity;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashTest extends AppTestBase {

    @Test
    public void domainLookupCountsDownThenOpensLogin() {
        // Clearing the static path makes the screen look it up again instead of reusing a value
        // left by an earlier test.
        ConfigEnvironmental.cu_intefacePath = null;
        final IndexActivity a = start(IndexActivity.class, null);
        final TextView skip = (TextView) a.findViewById(R.id.te_tguangao);
        final List<String> seen = new ArrayList<>();
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                String t = skip.getText().toString();
                // Each distinct countdown text is kept once; polling may skip some steps, so only
                // the final 0 is asserted.
                if (t.startsWith("跳过") && !seen.contains(t)) seen.add(t);
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        // The lookup fills the static path with the server's /cuapi address.
        assertEquals(server.url() + "/cuapi", ConfigEnvironmental.cu_intefacePath);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(seen.toString(), seen.contains("跳过0"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void storedUserGoesHomeWithTheStoredUniversity() {
        // With a saved user id and name, the launch screen opens HomeActivity directly, passing
        // flagss 1 and the saved name.
        ExampleApplication.sharedPreferences.saveUserId("7");
        ExampleApplication.sharedPreferences.saveqiyename("Stored University");
        start(IndexActivity.class, null);
        Intent next = waitForNextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flagss", -1));
        assertEquals("Stored University", next.getStringExtra("qiyename"));
    }

    /** Left before the countdown starts, the splash moves on only when the user comes back. */
    @Test
    public void leftBeforeTheCountdownMovesOnOnlyOnReturn() {
        ConfigEnvironmental.cu_intefacePath = null;
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ConfigEnvironmental.cu_intefacePath != null;
            }
        });
        // The screen is stopped right after the lookup completes; six seconds later it must still
        // have started nothing.
        c.pause().stop();
        final long later = System.currentTimeMillis() + 6000;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > later;
            }
        });
        assertNull(nextStarted());
        // Coming back starts login once; the null check after it rules out a second start from the
        // countdown.
        c.restart();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void failedDomainLookupClosesTheSplash() {
        // Points the lookup at a path the test server does not serve, so the lookup fails.
        ConfigEnvironmental.ZSDomainName = server.url() + "/no-such-service";
        final IndexActivity a = start(IndexActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // The screen finishes without opening login or home.
        assertNull(nextStarted());
    }
}
