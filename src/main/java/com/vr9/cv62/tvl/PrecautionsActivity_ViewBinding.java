/*
 * The constructor fills iv_screen and tv_copyright and routes iv_back taps to onViewClicked along
 * with the tapped view; unbind undoes each step.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds PrecautionsActivity's views and its back button's click.
 */
public class PrecautionsActivity_ViewBinding implements Unbinder {
    public PrecautionsActivity target;

    public View viewBack;

    @UiThread
    public PrecautionsActivity_ViewBinding(final PrecautionsActivity target, View source) {
        this.target = target;

        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        // findRequiredViewAsType also casts, and throws if tv_copyright is not a TextView.
        target.tv_copyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tv_copyright'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the tapped view itself, so onViewClicked receives which view was hit.
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrecautionsActivity target = this.target;
        // unbind may run only once. A second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.tv_copyright = null;
        // Removes the listener, which captures target, from the back view before the reference is
        // dropped.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
