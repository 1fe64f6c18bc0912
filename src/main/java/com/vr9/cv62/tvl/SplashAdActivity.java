/*
 * Shows a skippable splash ad in the shared splash layout and closes itself when the ad completes,
 * but only once OAID is ready.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.main.core.common.helper.AdShowHelper;

public class SplashAdActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    public FrameLayout container;

    @Override
    public void onBackPressed() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Without OAID the ad is never attempted and the screen closes at once.
        if(!App.getInstance().oaidReady) {
            finish();
            return;
        }
        showSplashAd();
    }

    public final void showSplashAd(){
        //广告渲染展示
        AdShowHelper.show(SplashAdActivity.this,container,true,() -> finish());
    }

}
