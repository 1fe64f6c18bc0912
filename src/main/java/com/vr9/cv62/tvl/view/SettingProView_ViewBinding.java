/*
 * Assigns SettingProView's nine view fields from the children of source by id, and clears them
 * again in unbind. findRequiredViewAsType throws if a view is missing or has another type, and the
 * quoted field name labels that error. unbind works once; after it, refreshProState returns early
 * because csl_pro_main is null.
 */
package com.vr9.cv62.tvl.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class SettingProView_ViewBinding implements Unbinder {
  public SettingProView target;

  @UiThread
  public SettingProView_ViewBinding(SettingProView target, View source) {
    this.target = target;

    target.csl_pro_bg = Utils.findRequiredViewAsType(source, R.id.csl_pro_bg, "field 'csl_pro_bg'", ConstraintLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_renewal = Utils.findRequiredViewAsType(source, R.id.tv_renewal, "field 'tv_renewal'", TextView.class);
    target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
    target.tv_fifteen = Utils.findRequiredViewAsType(source, R.id.tv_fifteen, "field 'tv_fifteen'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_join_immediately = Utils.findRequiredViewAsType(source, R.id.tv_join_immediately, "field 'tv_join_immediately'", TextView.class);
    target.iv_date = Utils.findRequiredViewAsType(source, R.id.iv_date, "field 'iv_date'", ImageView.class);
    target.csl_pro_main = Utils.findRequiredViewAsType(source, R.id.csl_pro_main, "field 'csl_pro_main'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingProView target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csl_pro_bg = null;
    target.tv_title = null;
    target.tv_renewal = null;
    target.tv_use = null;
    target.tv_fifteen = null;
    target.tv_unit = null;
    target.tv_join_immediately = null;
    target.iv_date = null;
    target.csl_pro_main = null;
  }
}
