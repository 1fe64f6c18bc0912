package app.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.application.App;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.pay.VipHelper;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 配置加载完成回调
     */
    public interface InitCallback {
        void onResult(boolean success);
    }

    /**
     * Whether the purchase check applies. It always does: nothing is unlocked without a purchase.
     */
    public static boolean needCheck() {
        return true;
    }

    /**
     * Loads the remote config off the current call, then reports whether it answered with
     * parameters. The callback runs on the main thread.
     */
    public static void init(InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onResult(!BFYConfig.getOtherParamsForKey("priceJson", "").isEmpty()));
    }

    /**
     * The value of key in a JSON object text; "" when either is missing or the text is no JSON.
     */
    public static String getJsonValue(String key, String json) {
        if (TextUtils.isEmpty(json)) return "";
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * yyyy-MM-dd of a time in ms (the key of the daily push counter).
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * The splash ad shows when the config's adJson turns it "on", never to users with access.
     */
    public static boolean isAdShowable() {
        return !VipHelper.hasAccess() && "on".equals(getJsonValue("splash", BFYConfig.getOtherParamsForKey("adJson", "")));
    }

    /**
     * 设置页会员卡片开关，配置 "isShowPro" 为 "false" 时隐藏
     */
    public static boolean isSwitchOpen() {
        return !"false".equals(BFYConfig.getOtherParamsForKey("isShowPro", "true"));
    }

    /**
     * The name a recording shows under (its file name without ".mp3"): trimmed, and cut to 20
     * characters with "..." so a long name stays on one line.
     */
    public static String getDisplayName(String name) {
        if (name == null) return "";
        name = name.trim();
        return name.length() > 20 ? name.substring(0, 20) + "..." : name;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Full screen height in px, system bars included.
     */
    public static int getRealScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Height in px of the area apps draw in.
     */
    public static int getDisplayHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
