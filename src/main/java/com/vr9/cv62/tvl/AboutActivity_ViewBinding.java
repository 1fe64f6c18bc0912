/*
 * Binds AboutActivity's six view fields from a root view and clears them again. The constructor
 * looks up each id and casts it into the matching public field, and unbind sets them back to null.
 * The target reference doubles as the bound flag, so an instance can be unbound only once.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception that names the quoted field if the id is
        // missing or the view has another type. The layout must therefore contain all six ids.
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom,
            "field 'll_bottom'", LinearLayout.class);
        target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tvVersionCode,
            "field 'tvVersionCode'", TextView.class);
        target.text_view_app_name = Utils.findRequiredViewAsType(source, R.id.text_view_app_name,
            "field 'text_view_app_name'", TextView.class);
        target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
        target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update,
            "field 'iv_new_update'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws instead of repeating the work, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_bottom = null;
        target.tvVersionCode = null;
        target.text_view_app_name = null;
        target.iv_notch = null;
        target.iv_red = null;
        target.iv_new_update = null;
    }
}
