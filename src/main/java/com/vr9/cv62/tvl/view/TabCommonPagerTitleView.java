/*
 * A tab title for MagicIndicator's CommonNavigator: bold text inside a fixed-width horizontal
 * container. Its color and size are interpolated from the pager's scroll callbacks in onEnter and
 * onLeave, while onSelected and onDeselected do nothing. The colors must be set through the
 * setters before scrolling, and until then both are 0.
 */
package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabCommonPagerTitleView extends CommonPagerTitleView {

    /**
     * Both colors stay 0, which is transparent black, until setNormalColor and setSelectedColor
     * are called.
     */
    public int normalColor;
    public int selectedColor;
    public TextView titleText;

    public TabCommonPagerTitleView(Context context) {
        super(context);

        // Equal left and right padding of SizeUtils.dp2px(10.0F).
        setPadding(SizeUtils.dp2px(10.0F), 0, SizeUtils.dp2px(10.0F), 0);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed container width of SizeUtils.dp2px(80.0F). The height wraps the text.
        container.setLayoutParams(new FrameLayout.LayoutParams(SizeUtils.dp2px(80.0F), FrameLayout.LayoutParams.WRAP_CONTENT));
        titleText = new TextView(context);
        // The single-int overload is in sp, so the tab starts at 20 sp before any scroll callback.
        titleText.setTextSize(20);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        container.addView(titleText);
        addView(container);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leavePercent 0 gives selectedColor at 18 sp. 0.5 gives the midpoint color at 19 sp, and
        // 1 gives normalColor at 20 sp.
        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
        Log.i("weibo", "onLeave: " + leavePercent + "sss" + index);
        titleText.setTextColor(color);

        titleText.setTextSize(18 + leavePercent * 2);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Runs the color the other way, so enterPercent 1 reaches selectedColor.
        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
        titleText.setTextColor(color);
        // Mirrors the leave case: enterPercent 0 gives 20 and 1 gives 18.
        titleText.setTextSize(18 + (1 - enterPercent) * 2);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }


    /**
     * Sets only the label; color and size still come from the scroll callbacks.
     */
    public void setText (String title){
        titleText.setText(title);
    }
}
