/*
 * Binds MyRecordFragment's notch view and ViewPager2 in the constructor, failing on a missing or
 * mistyped id. unbind() nulls both, and a second call throws IllegalStateException.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class MyRecordFragment_ViewBinding implements Unbinder {
  public MyRecordFragment target;

  @UiThread
  public MyRecordFragment_ViewBinding(MyRecordFragment target, View source) {
    this.target = target;

    target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.vp_two = Utils.findRequiredViewAsType(source, R.id.vp_two, "field 'vp_two'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecordFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_notch = null;
    target.vp_two = null;
  }
}
