/*
 * Runs once the layout is set. It looks up four required views into EveryDayImageContentActivity's
 * fields and wires the back button; unbind clears the same four fields and the listener.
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
 * Binds the image, title and text views of EveryDayImageContentActivity; iv_back goes to
 * onViewClicked.
 */
public class EveryDayImageContentActivity_ViewBinding implements Unbinder {
    public EveryDayImageContentActivity target;

    /**
     * Held only for unbind.
     */
    public View viewBack;

    @UiThread
    public EveryDayImageContentActivity_ViewBinding(final EveryDayImageContentActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in the message, when the id is missing or
        // the view is not of the given class; the constructor stops at the first failure.
        target.iv_src = Utils.findRequiredViewAsType(source, R.id.iv_src, "field 'iv_src'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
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
        EveryDayImageContentActivity target = this.target;
        // unbind may run only once. A second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_src = null;
        target.tv_title = null;
        target.iv_screen = null;
        target.tv_text = null;
        // Detaching the listener drops the view's link to the anonymous class, which holds target.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
