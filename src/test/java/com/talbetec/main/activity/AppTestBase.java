package com.talbetec.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API server stand-in once, points the app at it, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    @Before
    public void pointAtServer() {
        if (server == null) server = ApiServer.start();
        ConfigEnvironmental.ZSDomainName = server.domainUrl();
        ConfigEnvironmental.TestDomainName = server.domainUrl();
        String b = server.url();
        ConfigEnvironmental.setDomainName(b + "/host", b + "/pay", b + "/back", b + "/cuapi", b + "/cuback");
    }

    /**
     * Runs the main looper, its clock kept in step with real time, until the condition holds
     * (network replies and timers arrive on other threads).
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) return;
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /**
     * The activity the app asked to start next, or null. The runtime-permission prompt
     * (AndPermission's screen, which the home screen may ask for at any time) is passed over.
     */
    protected static Intent nextStarted() {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() != null
                && i.getComponent().getClassName().startsWith("com.yanzhenjie.permission"));
        return i;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("not clickable: " + v, v.performClick());
    }

    /** Writes a PNG of the activity's window to the build folder (drawn for real in NATIVE graphics mode). */
    protected static File snapshot(Activity a, String name) {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File(System.getProperty("buildDir", "target"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** Logs in through LoginActivity as the user would and waits until it opens HomeActivity. */
    protected static Intent login(String phone, String password) {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_password, password);
        click(a, R.id.but_login);
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
