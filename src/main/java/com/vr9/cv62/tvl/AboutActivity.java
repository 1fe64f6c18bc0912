/*
 * Shows the about screen: app name, a hidden version label, a new-version badge, a privacy red
 * dot, and rows that check for updates, open the agreement or privacy pages, or open the contact
 * and precautions screens. initView fills the labels, wires the row clicks and sets the badge from
 * App.hasNewVersion, which MainActivity computes in initAnylayerShow. onResume redraws the red dot
 * by comparing the stored privacy value with the current config value. Tapping the privacy row
 * stores that value, so the dot is gone on return. Rapid taps on the bottom area, counted in
 * static fields, reveal the version label.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import lib.app.core.common.AppConstants;
import lib.base.tool.util.AccountUtils;
import lib.base.tool.util.SpHelper;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.tvVersionCode)
    public TextView tvVersionCode;
    @BindView(R.id.text_view_app_name)
    public TextView text_view_app_name;
    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * Time of the previous bottom-area tap. It is static, so every instance of this screen shares
     * it and it survives between visits while the process lives.
     */
    public static long lastClickTime;
    /**
     * Number of taps that each came within 400 ms of the one before. It is reset to 0 after a
     * slower tap or after a reveal.
     */
    public static int clickCount;

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_notch);
        // The text is the version label, a space, the version name, a slash and the library's rely
        // version. The label stays invisible until the tap sequence below shows it.
        tvVersionCode.setText(String.format("%s %s", getString(R.string.version), AccountUtils.getVersionName()) + "/" + BFYMethod.getRelyVersion(AppConstants.RELY_VERSION));
        text_view_app_name.setText(AccountUtils.getAppName());
        setClickListeners();
        updateNewUpdateVisibility();
        tvVersionCode.setVisibility(View.INVISIBLE);
        // ll_bottom is already bound, but this listener is set on a fresh lookup of the same id.
        // Each tap feeds the shared static counter.
        findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (AboutActivity.isFiveQuickClicks()) {
                    tvVersionCode.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    public void setClickListeners() {
        // All six ids share one listener. It returns before any branch when the base class's
        // isFastClick reports true.
        addClick(new int[]{R.id.iv_back, R.id.push_update, R.id.push_contact, R.id.push_termsofuse, R.id.push_privacy, R.id.push_attention}, v -> {
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.push_update: {
                    // The update type arrives through a callback. A type of none only shows the
                    // latest-version toast; any other type starts the APK update flow.
                    BFYMethod.getUpdateType(false, true, type -> {
                        if (type == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_latest_version));
                        } else {
                            BFYMethod.updateApk(AboutActivity.this);
                        }
                    });
                    break;
                }
                case R.id.push_contact:
                    Intent intent = new Intent(this, ContactUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.push_termsofuse:
                    BFYMethod.openUrl(this, Enum.UrlType.UrlTypeUserAgreement);
                    break;
                case R.id.push_privacy:
                    // Saves the current privacy value from the remote config, so onResume finds
                    // the two equal and hides the red dot.
                    SpHelper.getInstance().put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                    BFYMethod.openUrl(this, Enum.UrlType.UrlTypePrivacy);
                    break;
                case R.id.push_attention:
                    Intent secondIntent = new Intent(this, PrecautionsActivity.class);
                    startActivity(secondIntent);
                    break;

            }
        });

    }

    public final void updateNewUpdateVisibility() {
        // The badge reflects whatever the flag holds when initView runs. onResume does not refresh
        // it.
        if (App.hasNewVersion) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot shows while the stored value differs from the config value. This includes a
        // first visit, where nothing is stored yet and the config value is non-empty.
        iv_red.setVisibility(!SpHelper.getInstance().getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns true on the fifth tap in a row that comes within 400 ms of the one before, so six
     * rapid taps are needed after a pause. Trace: taps at 0, 300, 600, 900, 1200 and 1500 ms give
     * counts 0, 1, 2, 3, 4 and 5; the last one returns true and resets the count to 0.
     * synchronized guards the shared static fields. Math.abs also counts a clock that stepped back
     * by under 400 ms as a quick tap.
     */
    public static synchronized boolean isFiveQuickClicks() {

        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < 400) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastClickTime = currentTime;

        if (clickCount >= 5) {
            clickCount = 0;
            return true;
        }
        return false;
    }
}
