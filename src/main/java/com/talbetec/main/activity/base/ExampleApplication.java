package com.talbetec.main.activity.base;

import android.app.Application;
import android.content.Context;

import com.talbetec.main.activity.utils.SharedPreferencesUtils;

import org.xutils.x;

/**
 * The application: holds the app context and the user preferences for every screen.
 */
public class ExampleApplication extends Application {

    public static SharedPreferencesUtils sharedPreferences;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sharedPreferences = new SharedPreferencesUtils(this);
        x.Ext.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
