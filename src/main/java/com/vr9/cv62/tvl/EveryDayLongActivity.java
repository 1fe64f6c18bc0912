/*
 * Shows a single tall image, sized from the width, height and src intent extras. initView reads
 * the extras and hands them to showLongImage. That method sets the view's aspect ratio and usually
 * loads the resource directly. For images more than five times taller than wide on API levels
 * below 26, it decodes the image and caps its height at the value from getScreenMaxHeight.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

import app.ui.helper.CommonUtil;

@SuppressLint("NonConstantResourceId")
public class EveryDayLongActivity extends BaseActivity {
    @BindView(R.id.iv_src)
    public ImageView iv_src;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    /**
     * width and height only shape the ratio string and the branch test. The decoded bitmap's own
     * size drives the scaling.
     */
    public final void showLongImage(int width, int height, int src) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_src.getLayoutParams();
        // ConstraintLayout reads a string such as "1080:6000" as width:height.
        layoutParams.dimensionRatio = width + ":" + height;
        // The ratio is a fraction: 1080x6000 gives 5.56 and takes this branch, while 1200x6000
        // gives exactly 5 and does not. A width of 0 (the intent default) gives Infinity or NaN.
        if (height / (double) width > 5 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), src);
            int displayHeight = this.getScreenMaxHeight();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapHeight > displayHeight) {
                int bitmapWidth = bitmap.getWidth();
                // Reuses bitmapHeight to hold the width scaled by displayHeight/bitmapHeight. For
                // example, a 1080x8000 bitmap on a 2340-pixel screen gives 1080*2340/8000 = 315
                // after integer division, which keeps the aspect ratio at the new height of 2340.
                bitmapHeight = bitmapWidth * displayHeight / bitmapHeight;
                Bitmap scaledBitmap = CommonUtil.scaleBitmap(bitmap, bitmapHeight, displayHeight);
                iv_src.setImageBitmap(scaledBitmap);
            } else {
                iv_src.setImageBitmap(bitmap);
            }
        } else {
            iv_src.setImageResource(src);
        }
        // The modified params are set back on the view after the image is chosen, so the new ratio
        // takes effect.
        iv_src.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        if (getIntent() != null) {
            int width = getIntent().getIntExtra("width", 0);
            int height = getIntent().getIntExtra("height", 0);
            int src = getIntent().getIntExtra("src", 0);
            showLongImage(width, height, src);

        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Uses the real screen height on API 24 and above and the display height below that. If the
     * helper returns 0, it falls back to 4096.
     */
    public final int getScreenMaxHeight() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = CommonUtil.getRealScreenHeight();
        } else {
            result = CommonUtil.getDisplayHeight();
        }
        if (result == 0) {
            result = 4096;
        }
        return result;
    }
}
