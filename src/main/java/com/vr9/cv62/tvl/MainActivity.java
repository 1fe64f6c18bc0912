/*
 * Hosts the two-tab main screen and its start-up work. initView builds the fragments, shows home,
 * runs the launch action chosen by App.launchType and registers an event listener that starts or
 * stops a repeating notification push. initAnylayerShow schedules the notification-permission
 * check, sets App.hasNewVersion for AboutActivity and checks pending VIP orders. switchFragment
 * hides the current tab and shows or adds the target, while currentTabIndex tracks which is
 * visible. The start button checks storage and microphone permissions before opening
 * RecordActivity.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.MyRecordFragment;

import lib.ui.bar.ImmersiveHelper;
import app.pay.DialogHelper;
import app.pay.VipHelper;
import app.ui.helper.DialogUtils;
import app.ui.helper.PushNotifier;
import app.ui.helper.PermissionUtils;
import lib.app.core.common.helper.event.MessageEvent;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {
    @BindView(R.id.rbt_main_general)
    public RadioButton rbt_main_general;
    @BindView(R.id.rbt_main_home)
    public RadioButton rbt_main_home;
    @BindView(R.id.rl_bottom)
    public ConstraintLayout rl_bottom;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;

    /**
     * Created with the activity and reused by getFragmentList, so lifecycle callbacks and tab
     * clicks act on the same instances that the transactions add.
     */
    public HomeFragment homeFragment = new HomeFragment();
    public MyRecordFragment myRecordFragment = new MyRecordFragment();
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    /**
     * Index into fragments of the visible tab. switchFragment hides fragments.get(currentTabIndex)
     * before showing the next one, so this must match what is actually shown.
     */
    public int currentTabIndex = 0;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, which makes the
     * first press always show the toast.
     */
    public long lastBackPressTime;
    /**
     * Makes requestNotifyPermission run its check at most once per activity instance.
     */
    public boolean notifyPermissionChecked = false;
    public Handler handler = new Handler();
    /**
     * Reposts itself 40000 ms after each push. It keeps running until removeCallbacks is called
     * from the event listener or from onDestroy.
     */
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("hhc", "发送通知");
            PushNotifier.pushIfAllowed(MainActivity.this);
            handler.postDelayed(notifyRunnable, 40000);
        }
    };




    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Must run before any switchFragment call, because that method needs fragmentManager and
        // fragments to be set.
        initFragments();
        handleLaunchIntent();
        registerEventBus();
        ImmersiveHelper.with(this).setDarkFont(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the pending run ends the self-reposting loop once the activity is
            // destroyed.
            handler.removeCallbacks(notifyRunnable);
        }
    }

    public final void initFragments() {
        fragments = getFragmentList();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts home (index 0) in the container directly. Later tabs are added by
        // switchFragment.
        transaction.replace(R.id.tb, fragments.get(currentTabIndex));
        transaction.commit();
        setTabChecked(true, false, false);
    }

    public final void handleLaunchIntent() {
        // 0 is a normal launch and shows the full-screen ad. 1 means the app was opened from a
        // notification and opens the saved notifyUrl. Any other value does nothing.
        int type = App.launchType;
        if (type == 0) {
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        } else if (type == 1) {
            Log.e("hhc", "用户点击通知进入");
            openNotifyUrl(PreferenceUtil.getString("notifyUrl", ""));
        }
        // The reset makes the launch action run once. The next creation counts as a normal launch
        // unless something sets the field again.
        App.launchType = 0;
    }

    /**
     * Opens the records tab from code. Unlike the tab click, it does not reset the home fragment's
     * play state.
     */
    public void selectGeneralTab() {
        switchFragment(1);
        setTabChecked(false, true, false);
        currentTabIndex = 1;
    }


    public final void requestNotifyPermission() {
        if (notifyPermissionChecked) {
            return;
        }
        notifyPermissionChecked = true;
        // A stored false means notifications were already found disabled, so no dialog is shown
        // again.
        boolean allowNotify = PreferenceUtil.getBoolean("allowNotify", true);
        if (!allowNotify) {
            return;
        }

        // 检查通知权限状态
        boolean notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!notificationsEnabled) {
            // 标记用户拒绝了通知权限
            PreferenceUtil.put("allowNotify", false);
            // false is saved before the dialog, so the dialog appears on at most one launch until
            // something stores true again.
            DialogUtils.showUpdateDialog(this);
        }
    }


    public final void showFullScreenAd() {
        // The ad is shown only when VipHelper reports no access. Every callback ignores its
        // result.
        if (!VipHelper.hasAccess()) {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                @Override
                public void onRewardSuccessShow() {

                }

                @Override
                public void error(boolean b, String s, int i) {

                }

                @Override
                public void OnClose() {

                }
            });

        }
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        //延迟弹出
        new Handler().postDelayed(() -> {
            //权限判断
            requestNotifyPermission();
        }, 300);


        //比较版本号
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.hasNewVersion = true;
        } else {
            App.hasNewVersion = false;
        }

        // Runs on every call of this override, after the version flag is set.
        checkVipOrder();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (homeFragment != null) {
            // The home fragment's play state is reset whenever the activity pauses.
            homeFragment.resetPlayState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeFragment != null) {
            // The home fragment re-checks its privacy banner on each resume, for example after
            // returning from the about screen.
            homeFragment.checkPrivacyBanner();
        }
    }

    //点击事件
    @OnClick({R.id.iv_start, R.id.rl_main_general, R.id.rl_main_home, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_main_home:
                switchFragment(0);
                setTabChecked(true, false, false);
                currentTabIndex = 0;
                // The refresh runs only while home is attached to the activity.
                if (homeFragment.isAdded()) {
                    homeFragment.refreshRecordItem();
                }
                break;

            case R.id.rl_main_general:
                switchFragment(1);
                setTabChecked(false, true, false);
                currentTabIndex = 1;
                // Switching away from home also resets its play state.
                if (homeFragment != null) {
                    homeFragment.resetPlayState();
                }
                break;


            case R.id.iv_start:
                // Play state is reset even when isFastClick then drops the tap.
                if (homeFragment != null) {
                    homeFragment.resetPlayState();
                }
                if (isFastClick()) return;
                //是否有存储权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Storage is granted on this path. If the microphone is granted too,
                    // RecordActivity opens at once; otherwise only the microphone is requested.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(this, RecordActivity.class);
                        startActivity(intent);
                    } else {
                        // All three requests use the tag "HomeFragment1" and request code 101,
                        // each with a message describing the permissions asked for.
                        PermissionUtils.requestPermissions(this, "HomeFragment1", 101, "麦克风权限：用于录制音频文件；", new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onResult(boolean allGranted) {
                                // RecordActivity opens only if every requested permission is
                                // granted. Otherwise a toast asks the user to enable them in
                                // system settings.
                                if (allGranted) {
                                    Intent intent = new Intent(MainActivity.this, RecordActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort("请去系统设置开启麦克风权限");
                                }
                            }
                        });
                    }
                    return;
                } else {
                    // Storage is missing on this path. If the microphone is granted, only the two
                    // storage permissions are requested; otherwise all three are requested
                    // together.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermissions(this, "HomeFragment1", 101, "存储权限：用于录音文件的保存和读取", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (allGranted) {
                                    Intent intent = new Intent(MainActivity.this, RecordActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort("请去系统设置开启存储权限");
                                }
                            }
                        });
                    } else {
                        PermissionUtils.requestPermissions(this, "HomeFragment1", 101, "麦克风权限：用于录制音频文件；\n存储权限：用于录音文件的保存和读取", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (allGranted) {
                                    Intent intent = new Intent(MainActivity.this, RecordActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort("请去系统设置开启麦克风权限和存储权限");
                                }
                            }
                        });
                    }
                    return;
                }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press more than 2000 ms after the last toast only shows the toast again, and
            // a second press within 2000 ms finishes. For example, presses at t and t+1500 exit,
            // while presses at t and t+2500 show the toast twice.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling does not run for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public ArrayList<Fragment> getFragmentList() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // This order sets the indices used by switchFragment and currentTabIndex: 0 is home and 1
        // is records.
        fragmentList.add(homeFragment);
        fragmentList.add(myRecordFragment);
        return fragmentList;
    }

    /**
     * 设置选中的tab
     */
    public final void setTabChecked(boolean isCheckHome, boolean isCheckGeneral, boolean isCheckSetting) {
        // Each radio button is set on its own, so callers pass exactly one true to keep a single
        // tab checked.
        rbt_main_home.setChecked(isCheckHome);
        rbt_main_general.setChecked(isCheckGeneral);
        rbt_main_setting.setChecked(isCheckSetting);

    }

    public final void registerEventBus() {
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Code 2 stops the notification loop. Code 3 restarts it: the pending run is
                // removed first so at most one chain is queued, and a new one starts after 10000
                // ms only for users without VIP access. Other codes are ignored.
                if (event.getCode() == 2) {
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                    }
                } else if (event.getCode() == 3) {
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                        if (!VipHelper.hasAccess()) {
                            handler.postDelayed(notifyRunnable, 10000);
                        }
                    }

                }
            }
        });
    }

    public final void switchFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(position);
        // A fragment that is already added is just shown; a new one is added to the same
        // container. In both cases the current fragment is hidden first.
        if (fragment.isAdded()) {
            transaction.hide(fragments.get(currentTabIndex)).show(fragment);
        } else {
            transaction.hide(fragments.get(currentTabIndex)).add(R.id.tb, fragment);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity's state has been
        // saved, though such a transaction may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        // Updated after the transaction, so the next switch hides this fragment.
        currentTabIndex = position;
    }

    public final void openNotifyUrl(String url) {
        if (isFinishing()) {
            return;
        }
        // An empty URL opens nothing. Otherwise the URL is saved under "myUrl" and UrlActivity is
        // started with no extras.
        if (!url.equals("")) {
            PreferenceUtil.put("myUrl", url);
            Intent intent = new Intent(MainActivity.this, UrlActivity.class);
            startActivity(intent);
        }
    }

    public final void checkVipOrder() {
        // The price comes from the vip_money config key, with "48" as the fallback. The callback
        // posts event code 999 and shows the pay-success dialog.
        PayUtil.checkOrderForHome(App.getInstance(), MainActivity.this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(),
                "VoiceRecorderPro_vip", "专业录音机_VIP", BFYConfig.getOtherParamsForKey("vip_money", "48"), true, () -> {
                    postEventBus(999, null);
                    DialogHelper.showPaySuccessDialog(MainActivity.this, false);
                });
    }


}
