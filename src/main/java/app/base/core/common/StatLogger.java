/*
 * Each call writes one info-level line, "event = value", under the StatLogger log tag.
 */
package app.base.core.common;

import android.util.Log;

/**
 * 统计事件记录：事件名和取值写入日志
 */
public class StatLogger {

    public static void log(String event, String value) {
        Log.i("StatLogger", event + " = " + value);
    }
}
