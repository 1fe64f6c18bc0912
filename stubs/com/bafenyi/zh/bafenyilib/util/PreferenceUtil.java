// Stand-in for the maker's SDK (bafenyilib) preference helper: a small replacement that keeps the
// values in utilcode's SPUtils.getInstance() store, the one store shared with SpHelper and the
// app's own SPUtils calls.
package com.bafenyi.zh.bafenyilib.util;

import com.blankj.utilcode.util.SPUtils;

public class PreferenceUtil {

    /** Stores a Boolean or Long under its own type, anything else as a String. */
    public static void put(String key, Object value) {
        SPUtils sp = SPUtils.getInstance();
        if (value instanceof Boolean) sp.put(key, (Boolean) value);
        else if (value instanceof Long) sp.put(key, (Long) value);
        else sp.put(key, value == null ? null : String.valueOf(value));
    }

    public static long getLong(String key, long def) {
        return SPUtils.getInstance().getLong(key, def);
    }

    public static String getString(String key, String def) {
        return SPUtils.getInstance().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SPUtils.getInstance().getBoolean(key, def);
    }
}
