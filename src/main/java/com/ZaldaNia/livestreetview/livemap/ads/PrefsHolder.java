/*
 * Holds one public static SharedPreferences, null until a caller assigns it.
 */
package com.ZaldaNia.livestreetview.livemap.ads;

import android.content.SharedPreferences;

public class PrefsHolder {
    public static SharedPreferences sharedPrefs;
}
