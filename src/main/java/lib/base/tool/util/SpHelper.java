package lib.base.tool.util;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

/**
 * 偏好存储：与 PreferenceUtil 共用应用的默认 SharedPreferences
 */
public class SpHelper {
    private static SpHelper instance;

    public static synchronized SpHelper getInstance() {
        if (instance == null) {
            instance = new SpHelper();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication());
    }

    /** 按值的类型保存 */
    public void put(String key, Object value) {
        PreferenceUtil.put(key, value);
    }

    public String getString(String key, String def) {
        return PreferenceUtil.getString(key, def);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return PreferenceUtil.getLong(key, def);
    }

    public void putLong(String key, long value) {
        PreferenceUtil.put(key, value);
    }
}
