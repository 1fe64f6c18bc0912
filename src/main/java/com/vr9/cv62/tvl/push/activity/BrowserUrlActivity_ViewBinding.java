/*
 * Binds BrowserUrlActivity's notch spacer, title and WebView from the source view in its
 * constructor and clears all three in unbind. Each lookup throws if the id is missing, and the
 * typed lookups also throw if the view has another class.
 */
package com.vr9.cv62.tvl.push.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * ButterKnife binding for BrowserUrlActivity, also used for UrlActivity (same ids).
 */
public class BrowserUrlActivity_ViewBinding implements Unbinder {
    public BrowserUrlActivity target;

    @UiThread
    public BrowserUrlActivity_ViewBinding(BrowserUrlActivity target, View source) {
        this.target = target;

        target.iv_notch = Utils.findRequiredView(source, R.id.iv_notch, "field 'iv_notch'");
        // findRequiredViewAsType also checks the class, so the layout's tv_title must be a
        // TextView.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowserUrlActivity target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_notch = null;
        target.tv_title = null;
        target.web_view = null;
    }
}
