/*
 * Binds HomeFragment's view fields to their layout ids and later clears them. The constructor
 * looks up each field in the given root view and fails if an id is missing or has the wrong type.
 * unbind() nulls every field and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.view.RecordItemTwoView;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.banner_home = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'banner_home'", Banner.class);
    target.iv_indicate_one = Utils.findRequiredViewAsType(source, R.id.iv_indicate_one, "field 'iv_indicate_one'", ImageView.class);
    target.iv_indicate_two = Utils.findRequiredViewAsType(source, R.id.iv_indicate_two, "field 'iv_indicate_two'", ImageView.class);
    target.iv_indicate_three = Utils.findRequiredViewAsType(source, R.id.iv_indicate_three, "field 'iv_indicate_three'", ImageView.class);
    // viewTag is bound as a plain View, so no type is checked for it.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.ritv_play = Utils.findRequiredViewAsType(source, R.id.ritv_play, "field 'ritv_play'", RecordItemTwoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target also serves as the bound flag: null means unbind() already ran, and it is cleared
    // before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_notch = null;
    target.tv_title = null;
    target.banner_home = null;
    target.iv_indicate_one = null;
    target.iv_indicate_two = null;
    target.iv_indicate_three = null;
    target.viewTag = null;
    target.iv_new_update = null;
    target.ritv_play = null;
  }
}
