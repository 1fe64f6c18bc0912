// Stand-in for the maker's SDK entry points (bafenyilib BFYMethod): a small replacement built on
// platform intents; page addresses, the city lookup result and the newest version come from
// bfy_config.json through BFYConfig instead of the maker's server.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethod {
    static boolean phoneState;

    public interface TenseCityCallback {
        void onResult(boolean show, boolean isTense, String phoneArea, String tansId);
    }

    public interface UpdateTypeCallback {
        void onResult(Enum.ShowUpdateType type);
    }

    /** City lookup: answers on the main thread, as the server reply would, with the configured values. */
    public static void getTenseCity(String appId, String appSecret, String channel, TenseCityCallback callback) {
        Log.i("BFYMethod", "tense city lookup for " + appId + " on " + channel);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(
                Boolean.parseBoolean(BFYConfig.section("tenseCity", "show", "true")), BFYConfig.getTenseCity(),
                BFYConfig.section("tenseCity", "phoneArea", ""), BFYConfig.section("tenseCity", "tansId", "")));
    }

    /** Opens the page of the given type (address from the config) in the system browser. */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        view(activity, BFYConfig.section("urls", type.name(), ""));
    }

    public static void score(Activity activity) {
        view(activity, "market://details?id=" + activity.getPackageName());
    }

    public static void share(Activity activity) {
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, name + " " + BFYConfig.section("urls", "share", ""));
        activity.startActivity(Intent.createChooser(send, "分享"));
    }

    public static void report(Activity activity, String extra) {
        Log.i("BFYMethod", "launch report " + activity.getLocalClassName() + " phoneState=" + phoneState + " " + extra);
    }

    public static void setPhoneState(boolean state) {
        phoneState = state;
    }

    /** Compares the configured newest versionCode with the installed one and answers on the main thread. */
    public static void getUpdateType(boolean showDialog, boolean manual, UpdateTypeCallback callback) {
        boolean newer = Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(
                newer ? Enum.ShowUpdateType.ShowUpdateTypeUpdate : Enum.ShowUpdateType.ShowUpdateTypeNone));
    }

    /** Opens the download page of the newest version. */
    public static void updateApk(Activity activity) {
        view(activity, BFYConfig.section("urls", "update", ""));
    }

    public static String getRelyVersion(String relyVersion) {
        return relyVersion;
    }

    static void view(Activity activity, String url) {
        try {
            if (url.isEmpty()) throw new ActivityNotFoundException(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开页面", Toast.LENGTH_SHORT).show();
        }
    }
}
