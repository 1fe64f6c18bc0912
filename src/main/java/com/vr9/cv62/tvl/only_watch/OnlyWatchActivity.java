package com.vr9.cv62.tvl.only_watch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * 仅浏览模式：不申请权限、不初始化 SDK，只介绍功能。Every way back leads to the privacy dialog
 * again.
 */
public class OnlyWatchActivity extends BaseActivity {

    @BindView(R.id.iv_notch)
    public View iv_notch;

    @Override
    public int getLayout() {
        return R.layout.activity_only_watch;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The swipe gesture would leave without the privacy step.
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_notch);
        addClick(new int[]{R.id.tv_back, R.id.tv_use_full}, v -> {
            if (isFastClick()) return;
            backToPrivacy();
        });
    }

    @Override
    public void onBackPressed() {
        backToPrivacy();
    }

    /**
     * SplashActivity sees onlyWatch and shows the privacy dialog at once. The task is cleared so
     * that refusing there closes the app instead of returning to an earlier screen.
     */
    public final void backToPrivacy() {
        App.getInstance().onlyWatch = true;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
