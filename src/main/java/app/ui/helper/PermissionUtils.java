package app.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.i5j9.glh.rr1.R;

import java.util.HashMap;
import java.util.Map;

import app.main.core.common.helper.PrivacyListener;
import per.goweii.anylayer.AnyLayer;

/**
 * 权限申请和隐私政策弹窗
 */
public class PermissionUtils {

    /**
     * 权限申请结果
     */
    public interface OnPermissionListener {
        void onResult(boolean allGranted);
    }

    /**
     * Listeners waiting for a result, by request code; a new request under a code replaces the
     * old one.
     */
    public static final Map<Integer, OnPermissionListener> pendingListeners = new HashMap<>();

    /**
     * Answers at once when everything is granted. Otherwise shows what the permissions are for
     * and asks the system; the result comes back through onRequestPermissionsResult, which the
     * base screen forwards here.
     */
    public static void requestPermissions(Activity activity, String tag, int requestCode, String explanation,
                                          String[] permissions, OnPermissionListener listener) {
        if (hasPermissions(activity, permissions)) {
            listener.onResult(true);
            return;
        }
        pendingListeners.put(requestCode, listener);
        Toast.makeText(activity, explanation, Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = pendingListeners.remove(requestCode);
        if (listener == null) return;
        // An interrupted request comes back empty and counts as refused.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        listener.onResult(allGranted);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The privacy dialog: agree, refuse or only watch; the terms and privacy links open their
     * pages and keep the dialog. Neither the back key nor a tap outside closes it.
     */
    public static void checkPrivacyPolicy(Activity activity, PrivacyListener listener) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_privacy)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_80))
                .gravity(Gravity.CENTER)
                .onClick(R.id.tv_user_agreement, (layer, v) -> BFYMethod.openUrl(activity, Enum.UrlType.UrlTypeUserAgreement))
                .onClick(R.id.tv_privacy_policy, (layer, v) -> BFYMethod.openUrl(activity, Enum.UrlType.UrlTypePrivacy))
                .onClickToDismiss(R.id.tv_agree, (layer, v) -> listener.onAgree())
                .onClickToDismiss(R.id.tv_refuse, (layer, v) -> listener.onRefuse())
                .onClickToDismiss(R.id.tv_only_watch, (layer, v) -> listener.onOnlyWatch())
                .show();
    }
}
