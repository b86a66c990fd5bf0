package com.pridetro.appstech.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, all strings, in one SharedPreferences file. A key never set reads as "".
 */
public class Preferences {

    private static final String PREF_NAME = "app_preferences";

    private static Preferences instance;
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable by this app only.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application (as in each Robolectric test) gets its own.
     */
    public static synchronized Preferences getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity, so a different application context replaces the instance rather
        // than keeping the old one.
        if (instance == null || instance.context != appContext) {
            instance = new Preferences(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        // Never null for a missing key, which lets callers call equals on the result directly.
        return sharedPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
