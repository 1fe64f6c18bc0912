/*
 * Puts the ad library's splash ad into the caller's container and turns its callbacks into a
 * single end signal. With skip set, the signal fires synchronously before show returns, and no ad
 * call is made.
 */
package app.main.core.common.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

/**
 * 开屏广告展示
 */
public class AdShowHelper {

    /**
     * Shows the splash ad in container. With skip, or when the ad fails or closes, onClose runs,
     * once.
     */
    public static void show(Activity activity, ViewGroup container, boolean skip, Runnable onClose) {
        if (skip) {
            onClose.run();
            return;
        }
        BFYAdMethod.showSplashAd(activity, container, new FullScreenVideoAdCallback() {
            // The first end report sets this, so an error followed by a close, or a repeated
            // close, runs onClose only once.
            public boolean closed;

            @Override
            public void onRewardSuccessShow() {

            }

            @Override
            public void error(boolean b, String s, int i) {
                OnClose();
            }

            @Override
            public void OnClose() {
                if (closed) return;
                closed = true;
                onClose.run();
            }
        });
    }
}
