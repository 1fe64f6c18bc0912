// Stand-in for the maker's ad SDK (bfy adlibrary BFYAdMethod): a small replacement that shows no
// ad. Init marks the SDK ready; each ad request answers error() on the main thread (no fill), so
// the caller's flow goes on as after a failed ad; onDestroy drops answers not yet delivered.
package com.bfy.adlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

public class BFYAdMethod {
    static final int NO_AD = 20001;
    static final Handler handler = new Handler(Looper.getMainLooper());
    static boolean initDone;

    public static void initAd(Activity activity, String appName, boolean debug, String adJson, boolean personalized) {
        Log.i("BFYAdMethod", "init " + appName + " " + adJson);
        initDone = true;
    }

    public static boolean isNotInitAd() {
        return !initDone;
    }

    public static boolean isTTInit() {
        return initDone;
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        noAd(callback);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, FullScreenVideoAdCallback callback) {
        noAd(callback);
    }

    public static void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    static void noAd(FullScreenVideoAdCallback callback) {
        handler.post(() -> callback.error(false, initDone ? "没有可展示的广告" : "广告未初始化", NO_AD));
    }
}
