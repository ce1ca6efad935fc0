package com.talbetec.main.activity.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (BaseActivity adds and removes them) so they can be closed by class or
 * all at once.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes and forgets every open screen of that class. */
    public void popActivity(Class<?> cls) {
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (a.getClass() == cls) {
                activities.remove(a);
                a.finish();
            }
        }
    }

    public void popAllActivity() {
        List<Activity> all = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity a : all) {
            a.finish();
        }
    }
}
