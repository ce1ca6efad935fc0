package com.talbetec.main.activity;

import android.app.Activity;
import android.content.Intent;

import com.talbetec.main.activity.modular.home.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * The start: launches IndexActivity against the API server stand-in, runs the main looper until
 * the splash moves on, and prints the screen it lands on with a PNG of it in the build folder.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    public void start() {
        start(IndexActivity.class, null);
        Intent next = waitForNextStarted();
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        System.out.println("Screen: " + screen.getClass().getName()
                + "\nTexts: " + texts(screen.getWindow().getDecorView())
                + "\nPicture: " + snapshot(screen, "start").getPath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
