/*
 * A lazily created singleton that forwards each read and write to PreferenceUtil or SPUtils:
 * strings and longs go through PreferenceUtil, and ints go straight to SPUtils.
 */
package lib.base.tool.util;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;

/**
 * 偏好存储：与 PreferenceUtil 共用 SPUtils 的存储
 */
public class SpHelper {
    private static SpHelper instance;

    /**
     * Synchronized so that two threads calling it for the first time get the same instance.
     */
    public static synchronized SpHelper getInstance() {
        if (instance == null) {
            instance = new SpHelper();
        }
        return instance;
    }

    /** 按值的类型保存 */
    public void put(String key, Object value) {
        PreferenceUtil.put(key, value);
    }

    public String getString(String key, String def) {
        return PreferenceUtil.getString(key, def);
    }

    public int getInt(String key, int def) {
        // Pairs with putInt, which writes to the same SPUtils store.
        return SPUtils.getInstance().getInt(key, def);
    }

    public void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public long getLong(String key, long def) {
        return PreferenceUtil.getLong(key, def);
    }

    public void putLong(String key, long value) {
        PreferenceUtil.put(key, value);
    }
}
