/*
 * Keeps login and profile values in the private preferences file "talbetec_share". Instances hold
 * one SharedPreferences handle and offer save and read pairs with fixed keys. The static setParam
 * and getParam open the same file on each call and choose the typed put or get from the value's
 * runtime type. Because both paths share one file, a key written one way can be read the other way
 * if the types match. Every write uses apply, so readers see it at once but it reaches disk in the
 * background.
 */
package com.talbetec.main.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's saved state in one preferences file: named pairs for the instance API (reached
 * through ExampleApplication.sharedPreferences) and typed values by key for the static API.
 */
public class SharedPreferencesUtils {

    private static final String FILE = "talbetec_share";

    /**
     * Every instance method reads and writes through this handle.
     */
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each save opens its own editor and applies one key, so several saves in a row are separate
     * commits.
     */
    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Missing string keys read as "" and missing int keys read as 0. Sex is the exception and
     * reads as -1.
     */
    public void saveUserId(String userId) { put("userId", userId); }
    public String readUserId() { return sp.getString("userId", ""); }

    public void saveUSERNAME(String name) { put("userName", name); }
    public String readUSERNAME() { return sp.getString("userName", ""); }

    public void saveqiyename(String name) { put("qiyename", name); }
    public String readqiyename() { return sp.getString("qiyename", ""); }

    public void savecuidname(String name) { put("cuidname", name); }

    public void saveMAINCUID(int cuid) { put("maincuid", cuid); }
    public int readMAINCUID() { return sp.getInt("maincuid", 0); }

    public void savesetmancu(int cuid) { put("setmancu", cuid); }
    public int readsetmancu() { return sp.getInt("setmancu", 0); }

    public void saveHEADIMG(String url) { put("headimg", url); }
    public String readHEADIMG() { return sp.getString("headimg", ""); }

    public void saveQYHEADIMG(String url) { put("qyheadimg", url); }

    public void saveISQRADMIN(int admin) { put("isqradmin", admin); }
    public int readISQRADMIN() { return sp.getInt("isqradmin", 0); }

    public void savePHONE(String phone) { put("phone", phone); }
    public String readPHONE() { return sp.getString("phone", ""); }

    public void saveSEX(int sex) { put("sex", sex); }
    /** 1 male, 0 female, -1 unknown. */
    public int readSEX() { return sp.getInt("sex", -1); }

    public void saveEMAIL(String email) { put("email", email); }
    public String readEMAIL() { return sp.getString("email", ""); }

    public void saveBIRTHDAY(String birthday) { put("birthday", birthday); }

    public void saveNODisturb(String id) { put("nodisturb", id); }

    public void SaveregistrationID(String id) { put("registrationID", id); }
    public String ReadregistrationID() { return sp.getString("registrationID", ""); }

    public void saveIsLogined(boolean logined) { sp.edit().putBoolean("isLogined", logined).apply(); }
    public boolean getisLogined() { return sp.getBoolean("isLogined", false); }

    /** Forgets everything saved in the file. */
    public void clearShare() {
        // Also removes keys written by the static setParam, such as the pictures ImageUtils
        // stores.
        sp.edit().clear().apply();
    }

    /** Saves value under key by its type (String, Integer, Boolean, Float or Long). */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        // Integer, Boolean, Float and Long are checked in turn. Anything else, such as a Double
        // 1.5, is stored as its text "1.5". A null value stores a null string, which removes the
        // key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Reads key with the type of defaultValue. */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // The default's type decides what is read, so getParam(ctx, "maincuid", 0) returns an
        // Integer. A default whose type differs from the stored one makes SharedPreferences throw
        // ClassCastException. A default of none of the four types is cast to String, so it must be
        // a String or null.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
