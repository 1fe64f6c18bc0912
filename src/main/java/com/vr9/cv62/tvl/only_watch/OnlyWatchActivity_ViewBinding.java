/*
 * Fills OnlyWatchActivity's iv_notch from the source view when constructed and clears it in
 * unbind; findRequiredView fails if the layout lacks that id.
 */
package com.vr9.cv62.tvl.only_watch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * ButterKnife binding for OnlyWatchActivity.
 */
public class OnlyWatchActivity_ViewBinding implements Unbinder {
    public OnlyWatchActivity target;

    @UiThread
    public OnlyWatchActivity_ViewBinding(OnlyWatchActivity target, View source) {
        this.target = target;

        target.iv_notch = Utils.findRequiredView(source, R.id.iv_notch, "field 'iv_notch'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlyWatchActivity target = this.target;
        // A second unbind throws, because the target is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_notch = null;
    }
}
