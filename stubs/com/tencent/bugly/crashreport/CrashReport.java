// Stand-in for the Tencent Bugly crash reporter (com.tencent.bugly.crashreport): a small
// replacement with no upload service behind it. It records each uncaught crash in the log and
// hands it on to the handler that was there before. The served library was left out: it reaches
// for its servers and ends the whole process on a background thread's exception.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    static final String TAG = "CrashReport";
    static boolean installed;

    public static synchronized void initCrashReport(Context context, String appId, boolean debug) {
        if (installed) {
            return;
        }
        installed = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, appId + ": crash in " + thread.getName() + " of " + context.getPackageName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
