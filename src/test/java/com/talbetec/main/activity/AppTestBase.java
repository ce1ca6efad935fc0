package com.talbetec.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConfigEnvironmental;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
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

    /** A load error of a web page itself (mainFrame) or of one of its images or scripts. */
    protected static void loadError(WebView w, final boolean mainFrame) {
        WebResourceRequest r = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
        shadowOf(w).getWebViewClient().onReceivedError(w, r, null);
    }

    /** Logs in through LoginActivity as the user would and waits until it opens HomeActivity. */
    protected static Intent login(String phone, String password) {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_password, password);
        click(a, R.id.but_login);
        return waitForNextStarted();
    }

    /** Logs in and takes the main university as HomeActivity does when it opens. */
    protected static void loginAs(String phone, String password) {
        login(phone, password);
        HomeActivity.cuid = ExampleApplication.sharedPreferences.readMAINCUID();
    }

    /** Logs in, opens the home screen as the login does, and passes over what it starts. */
    protected static HomeActivity home(String phone, String password) {
        HomeActivity h = start(HomeActivity.class, login(phone, password));
        while (nextStarted() != null) ;
        return h;
    }

    /** Taps the home screen's bottom tab with the label. */
    protected static void tab(HomeActivity h, String label) {
        ((View) find(h.findViewById(R.id.bottom_tab_bar), label).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app asks to start an activity, and answers its intent. */
    protected static Intent waitForNextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = nextStarted()) != null;
            }
        });
        return next[0];
    }

    protected static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The shown texts of a view and its children, each followed by a space. */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The shown texts of the list's row at position, as its adapter draws it. */
    protected static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** The first shown view with the text. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A small JPEG picture written to the file (its folder made), as a camera or album gives. */
    protected static File jpeg(File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
