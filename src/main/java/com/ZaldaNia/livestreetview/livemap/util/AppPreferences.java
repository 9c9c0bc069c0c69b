package com.ZaldaNia.livestreetview.livemap.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance per process over the app's private preferences (AppConfig.PREFS_NAME).
 */
public final class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * False when the key was never stored.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
