package com.vr9.cv62.tvl.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.SplashAdActivity;
import com.vr9.cv62.tvl.db.DataRealmMigration;

import org.greenrobot.eventbus.EventBus;

import app.pay.VipHelper;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import lib.app.core.common.helper.event.MessageEvent;

/**
 * Application: database setup, SDK start after the privacy agreement, and the foreground /
 * background switch (local wake-up notifications and the hot-start splash ad).
 */
public class App extends Application {

    public static App instance;
    /**
     * 0 normal launch, 1 launched from a local notification (read and reset by MainActivity).
     */
    public static int launchType = 0;
    public static boolean hasNewVersion;
    public static boolean hasNewUpdate;

    /**
     * Set when the user chose "only watch"; SplashActivity asks for the agreement again.
     */
    public boolean onlyWatch;
    public boolean applyInitPermission;
    public boolean oaidReady;
    /**
     * Started activities; 0 means the app is in the background.
     */
    public int startedCount;
    public boolean wentBackground;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new DataRealmMigration())
                .build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1 && wentBackground) {
                    wentBackground = false;
                    onForeground(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    wentBackground = true;
                    // 3: start the local wake-up notifications while the app is away.
                    EventBus.getDefault().post(new MessageEvent(3, null));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Back from the background: stops the notifications (2) and shows the hot-start splash ad.
     * No ad for users with access, nor on return from a share ("banAd", cleared here), nor when
     * a splash screen is the one coming up.
     */
    public final void onForeground(Activity activity) {
        EventBus.getDefault().post(new MessageEvent(2, null));
        if (VipHelper.hasAccess() || PreferenceUtil.getBoolean("banAd", false)) {
            PreferenceUtil.put("banAd", false);
            return;
        }
        if (activity instanceof SplashActivity || activity instanceof SplashAdActivity) {
            return;
        }
        activity.startActivity(new Intent(activity, SplashAdActivity.class));
    }

    /**
     * SDKs that may start only after the privacy agreement. None is left here: MainActivity starts
     * the crash report, SplashActivity.initAds the ad SDK once OAID is ready.
     */
    public void initSdk() {
    }

    /**
     * No OAID provider is bundled, so the identifier step is done at once.
     */
    public void initOaid() {
        oaidReady = true;
    }
}
