/*
 * Binds SettingFragment's six view fields by id in the constructor; each lookup fails if the id is
 * missing or the view has another type. unbind() sets every field and the stored target back to
 * null.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.view.SettingProView;

public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.ll_moreapp = Utils.findRequiredViewAsType(source, R.id.ll_moreapp, "field 'll_moreapp'", LinearLayout.class);
    // The banner is bound as the library's Banner type, so a layout using another view type for
    // this id fails here.
    target.settingBannerView = Utils.findRequiredViewAsType(source, R.id.settingBannerView, "field 'settingBannerView'", Banner.class);
    target.srv_pro = Utils.findRequiredViewAsType(source, R.id.srv_pro, "field 'srv_pro'", SettingProView.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() finds target null and throws IllegalStateException instead of clearing the
    // fields again.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_notch = null;
    target.ll_moreapp = null;
    target.settingBannerView = null;
    target.srv_pro = null;
    target.rl_banner = null;
    target.iv_red = null;
  }
}
