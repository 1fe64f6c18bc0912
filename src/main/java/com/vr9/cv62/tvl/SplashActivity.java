/*
 * Runs the startup sequence before the main screen. Two asynchronous setup calls must both finish
 * before the privacy step runs, and that step runs once. Then come user state, OAID, the ad SDK
 * and an optional splash ad, ending in at most one jump to MainActivity or OnlyWatchActivity.
 * Flags on the instance keep each stage from repeating: initDone and tenseCityDone pair the two
 * callbacks, initStarted guards the privacy step and navigated guards the jump. Two
 * CountDownTimers poll readiness every 500 ms, capped at 8 s for OAID and 10 s for the ad SDK. The
 * same main-thread handler also carries a repeating local-notification loop, which event-bus codes
 * 2 and 3 stop and restart.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.NotifyContentDataBean;
import com.vr9.cv62.tvl.only_watch.OnlyWatchActivity;

import lib.base.tool.util.AccountUtils;
import app.base.core.common.StatLogger;
import app.pay.VipHelper;
import app.main.core.common.helper.AdShowHelper;
import app.ui.helper.CommonUtil;
import app.ui.helper.PermissionUtils;
import app.main.core.common.helper.PrivacyListener;
import app.ui.helper.PushNotifier;
import lib.app.core.common.helper.event.MessageEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    public ViewGroup container;

    /**
     * All three are requested together under request code 1315, and only when the remote parameter
     * isApplyInitPermission is true. Of the results, only phone state is recorded afterwards.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Each timer is set to null by its own tick once that tick has acted. onDestroy cancels
     * whichever timer is still set.
     */
    public CountDownTimer oaidTimer;
    public CountDownTimer adWaitTimer ;

    /**
     * Whichever of the two startup callbacks runs second sees the other's flag and triggers
     * showPrivacyPolicy. The getTenseCity callback sets tenseCityDone only when it arrives first.
     */
    public boolean initDone , tenseCityDone;
    /**
     * initStarted makes showPrivacyPolicy run once even if both callbacks reach it. navigated
     * keeps the ad callback, the ad timeout and the delayed post from opening the next screen
     * twice.
     */
    public boolean initStarted;
    public boolean navigated;

    @Override
    public void onBackPressed() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Swipe-back is turned off too. The notification extras are read before the early return
        // below, so the only-watch path keeps them as well.
        getSwipeBackLayout().setEnableGesture(false);
        handleNotifyIntent();

        // When the only-watch flag is already set, it is cleared and both setup calls are skipped.
        // showPrivacyPolicy then either starts directly for an unchanged version or shows the
        // dialog again.
        if(App.getInstance().onlyWatch){
            App.getInstance().onlyWatch = false;
            showPrivacyPolicy();
            return;
        }

        // The two callbacks may run off the main thread, so the privacy step is always moved onto
        // it.
        CommonUtil.init(result -> {
            initDone = true;
            if(tenseCityDone){
                runOnUiThread(this::showPrivacyPolicy);
            }
        });

        // The four callback values are not used here; only the fact that the call returned
        // matters.
        BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_SECRET", "yingyongbao", (show, isTense, phoneArea, tansId) -> {
            if(initDone){
                runOnUiThread(this::showPrivacyPolicy);
            } else {
                tenseCityDone = true;
            }
        });

        registerEventListener();
    }

    /**
     * Created together with the activity, so its posts run on the main thread. It carries the
     * notification loop and the one-second delayed jump.
     */
    public Handler handler = new Handler();
    // 每40秒发送一次本地通知
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("hhc", "发送通知");
            PushNotifier.pushIfAllowed(SplashActivity.this);
            handler.postDelayed(notifyRunnable, 40000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending posts keeps the self-rescheduling loop and the delayed jump from
        // outliving this screen; the startup timers stop with it too.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oaidTimer != null) {
            oaidTimer.cancel();
        }
        if (adWaitTimer != null) {
            adWaitTimer.cancel();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the bound container there is nowhere to show the splash ad, so the result is
        // dropped.
        if (container == null) {
            return;
        }
        // An empty result, as from an interrupted request, grants nothing and startup goes on.
        if (permissions.length != 0) {
            // Code 1315 pairs this result with checkAndRequestPermissions. Startup continues
            // whether or not anything was granted. Only READ_PHONE_STATE is recorded, and it is
            // checked live rather than read from grantResults.
            if (requestCode == 1315) {
                if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    PreferenceUtil.put("PhoneState", true);
                }

                prepareAndStart();
            }

        } else if (requestCode == 1315) {
            prepareAndStart();
        }
    }

    public final void cacheNotifyJson() {
        // Parses the remote notification JSON only when it is present and nothing has been parsed
        // yet, so a second call reuses the content already parsed.
        String notifyJson = BFYConfig.getOtherParamsForKey("notifyLocalJson","");
        if(!notifyJson.equals("") && NotifyContentDataBean.getInstance() == null){
            PushNotifier.parseNotifyContent(notifyJson);
        }
    }

    // 更新用户状态（新增|老用户）
    public final void recordUserState() {
        // A user counts as new only on the calendar day of the first launch. The first run stores
        // that day as yyyy-MM-dd, and every run compares today's string with it. A launch later
        // that same day stores newUser true; one on the next day stores false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Boolean first = PreferenceUtil.getBoolean("firstInto", true);
        if (first) {
            PreferenceUtil.put("firstInto", false);
            PreferenceUtil.put("firstDay", sdf.format(new Date()));
        }
        if (sdf.format(new Date()).equals(PreferenceUtil.getString("firstDay", ""))) {
            PreferenceUtil.put("newUser", true);
        } else {
            PreferenceUtil.put("newUser", false);
        }
    }

    public final void showPrivacyPolicy() {
        if(container == null) return;
        if(initStarted) return;
        initStarted = true;

        // The permission step is taken only when the remote parameter is exactly the string true.
        // Any other value, or none, skips it.
        App.getInstance().applyInitPermission = BFYConfig.getOtherParamsForKey("isApplyInitPermission","").equals("true");

        cacheNotifyJson();

        // A stored version name equal to the current one means the policy was already accepted for
        // this version, so the dialog is skipped. After an upgrade the names differ and the dialog
        // shows again.
        String currentVersion = PreferenceUtil.getString("app_version","");
        if(!TextUtils.isEmpty(currentVersion) && currentVersion.equals(AccountUtils.getVersionName())){
            App.getInstance().initSdk();
            prepareAndStart();
            return;
        }

        PermissionUtils.checkPrivacyPolicy(this, new PrivacyListener() {
            @Override
            public void onAgree() {
                App.getInstance().initSdk();
                PreferenceUtil.put("app_version", AccountUtils.getVersionName());
                if(!App.getInstance().applyInitPermission){ // 不需要权限
                    // Phone state is stored as false here so that initAds passes it on as not
                    // granted.
                    PreferenceUtil.put("PhoneState",false);
                    prepareAndStart();
                } else {
                    checkAndRequestPermissions();
                }
            }
            @Override
            public void onRefuse() {
                // Declining closes the splash without starting anything else.
                finish();
            }

            @Override
            public void onOnlyWatch() {
               // Only-watch skips permissions and ads and goes straight to navigateToMain, which
               // reads this flag to open OnlyWatchActivity.
               App.getInstance().onlyWatch = true;
               navigateToMain();
            }
        });
    }

    public final void checkAndRequestPermissions() {
        // When any permission is missing, all three are requested and the flow resumes in
        // onRequestPermissionsResult. Otherwise phone state is stored as granted and startup goes
        // on at once.
        if(!PermissionUtils.hasPermissions(this, permissions)){
            ActivityCompat.requestPermissions(this, permissions, 1315);
            return;
        }
        PreferenceUtil.put("PhoneState",true);
        prepareAndStart();
    }

    // 初始化OAID→广告SDK→等待开屏广告→跳转主页
    public final void prepareAndStart(){
        // OAID must be ready before initAds. If oaidReady is not set right after initOaid, the
        // timer polls it every 500 ms for up to 8 s. For example, readiness at 1.2 s is seen by
        // the next tick, near 1.5 s, which starts the ads. If OAID never becomes ready, the error
        // is logged, oaidReady is forced true and initAds runs at 8 s.
        recordUserState();

        App.getInstance().initOaid();

        if(App.getInstance().oaidReady){
            initAds();
        } else {
            oaidTimer = new CountDownTimer(8000L,500) {
                @Override
                public void onFinish() {
                    // 超时
                    StatLogger.log("oaid_", "error");
                    App.getInstance().oaidReady = true;
                    initAds();
                }

                @Override
                public void onTick(long l) {
                    if(App.getInstance().oaidReady) {
                        if (oaidTimer != null) {
                            // Cancelling here keeps onFinish from running initAds a second time.
                            initAds();
                            oaidTimer.cancel();
                        }
                        oaidTimer = null;
                    }
                }
            };
            oaidTimer.start();
        }

    }

    /**
     * 配置好oaid后 → 初始化广告SDK、加载开屏广告
     */
    public final void initAds(){
        postEventBus(1,null);

        // Passes on the phone-state choice recorded during the permission step.
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState",false));

        BFYMethod.report(this, "");

        //初始化广告
        BFYAdMethod.initAd(this, getResources().getString(R.string.app_name) + "_android",
                false,
                BFYConfig.getOtherParamsForKey("adJson",""),
                false);

        //加载广告
        if(CommonUtil.isAdShowable()){
            // 可显示广告
            adWaitTimer = new CountDownTimer(10000L,500) {
                @Override
                public void onFinish() {
                    navigateToMain();
                }

                @Override
                public void onTick(long l) {
                    if(BFYAdMethod.isNotInitAd() || !BFYAdMethod.isTTInit()) return;
                    if(adWaitTimer != null){
                        // The ad is made skippable for users with VIP access or when
                        // BFYConfig.getTenseCity() is true.
                        boolean finalSkipState = VipHelper.hasAccess() || BFYConfig.getTenseCity();
                        runOnUiThread(() -> AdShowHelper.show(SplashActivity.this, container, finalSkipState,
                                () -> navigateToMain()));
                        adWaitTimer.cancel();
                    }
                    adWaitTimer = null;
                }
            };
            adWaitTimer.start();
        } else {
            // 不可显示广告
            handler.postDelayed(this::navigateToMain,1000);
        }
    }

    public final void navigateToMain(){
        if(navigated) return;
        navigated = true;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // The only-watch flag picks OnlyWatchActivity over MainActivity. Finishing removes the
        // splash from the back stack.
        startActivity(App.getInstance().onlyWatch ? new Intent(SplashActivity.this, OnlyWatchActivity.class):intent);
        finish();
    }

    public final void registerEventListener()
    {
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent eventMessage)
            {
                // Code 2 stops the notification loop. Code 3 restarts it after 10 s for users
                // without VIP access, removing any pending run first so two loops never overlap.
                if (eventMessage.getCode() == 2) {
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                    }
                } else if (eventMessage.getCode() == 3) {
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                        if(!VipHelper.hasAccess()){
                            handler.postDelayed(notifyRunnable, 10000);
                        }

                    }
                }
            }
        });
    }

    public final void handleNotifyIntent(){
        // Only a launch that carries a url extra counts as coming from a local notification:
        // launchType becomes 1 and the url is stored. A title longer than four characters is cut
        // to its first five, so Reminder becomes Remin.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("url") != null) {
                Log.e("hhc", "本地通知进入");
                App.launchType = 1;
                PreferenceUtil.put("notifyUrl", getIntent().getStringExtra("url"));
                String title = getIntent().getStringExtra("title");
                if (title != null) {
                    if (title != null && title.length() > 4) {
                        title = title.substring(0, 5);
                    }
                    PreferenceUtil.put("notifyTitle", title);
                }
            }
        }
    }

}
