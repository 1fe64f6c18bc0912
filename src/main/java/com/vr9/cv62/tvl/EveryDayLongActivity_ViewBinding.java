/*
 * Connects EveryDayLongActivity to its layout: two image fields and the back button's handler, set
 * up in the constructor and reversed in unbind.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds EveryDayLongActivity's long image and notch view; iv_back goes to onViewClicked.
 */
public class EveryDayLongActivity_ViewBinding implements Unbinder {
    public EveryDayLongActivity target;

    public View viewBack;

    @UiThread
    public EveryDayLongActivity_ViewBinding(final EveryDayLongActivity target, View source) {
        this.target = target;

        target.iv_src = Utils.findRequiredViewAsType(source, R.id.iv_src, "field 'iv_src'", ImageView.class);
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        // The description string appears only in the exception thrown when iv_back is missing.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        // Taps that arrive before clicks are re-enabled on the main thread are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EveryDayLongActivity target = this.target;
        // unbind may run only once. A second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fields are null, so any code that runs after unbind must check them
        // before use.
        target.iv_src = null;
        target.iv_screen = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
