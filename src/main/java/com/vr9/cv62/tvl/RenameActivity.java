/*
 * Shows a page whose only action is the back button, which closes it; on open, iv_screen is passed
 * to setStatusHeight.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

@SuppressLint("NonConstantResourceId")
public class RenameActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @Override
    public void initView(Bundle savedInstanceState) {

        setStatusHeight(iv_screen);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_rename;
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View v) {
        // isFastClick drops rapid repeat taps before the back button closes the page.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
