// Stand-in for the maker's SDK (bafenyilib) preference helper: a small replacement that keeps the
// values in the app's default SharedPreferences, the one store shared with SpHelper and g.b.a.a.r.
package com.bafenyi.zh.bafenyilib.util;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication());
    }

    /** Stores a Boolean or Long under its own type, anything else as a String. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor e = sp().edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, value == null ? null : String.valueOf(value));
        e.apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }
}
