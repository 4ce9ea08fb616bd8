/*
 * Stores strings in one private SharedPreferences file through a static Application. init must set
 * that Application first; until then, getString and putString fail on the null application.
 */
package com.velmerex.mmxiang.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;

public class PrefsUtil {

    private static Application application;
    private static Resources resources;
    private static LayoutInflater layoutInflater;

    /**
     * Returns null for a key that was never stored.
     */
    public static String getString(String key) {
        return application.getSharedPreferences("xxg_palylet", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void init(Application application) {
        PrefsUtil.application = application;
        PrefsUtil.resources = application.getResources();
        PrefsUtil.layoutInflater = LayoutInflater.from(application);
    }


    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following getString already sees the new value.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor prefs_editor = application.getSharedPreferences("xxg_palylet", Context.MODE_PRIVATE).edit();
        prefs_editor.putString(key, value);
        prefs_editor.apply();
    }
}
