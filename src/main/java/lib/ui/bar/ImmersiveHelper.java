/*
 * Toggles one activity's status-bar icons between dark and light by flipping the light-status-bar
 * flag on its decor view; calls chain through the returned helper.
 */
package lib.ui.bar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏样式：深色或浅色的状态栏图标与文字
 */
public class ImmersiveHelper {
    private final Activity activity;

    private ImmersiveHelper(Activity activity) {
        this.activity = activity;
    }

    public static ImmersiveHelper with(Activity activity) {
        return new ImmersiveHelper(activity);
    }

    /** true：深色图标（用于浅色背景）；false：浅色图标 */
    public ImmersiveHelper setDarkFont(boolean dark) {
        // Below API 23 the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Keeps the other system UI flags; only the light-status-bar bit changes.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
        return this;
    }
}
