/*
 * Connects the seven view fields of VoiceToTextActivity to views found by ID under the given root,
 * and clears them again on unbind.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.view.range.RangeSeekBar;

public class VoiceToTextActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  public VoiceToTextActivity target;

  @UiThread
  public VoiceToTextActivity_ViewBinding(VoiceToTextActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not of the requested type. The quoted
    // field name is used in that error.
    target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", RangeSeekBar.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceToTextActivity target = this.target;
    // A second unbind throws. The target reference is dropped first, then every field is nulled so
    // the activity no longer holds these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_notch = null;
    target.tv_title = null;
    target.iv_play = null;
    target.tv_time = null;
    target.seekbar = null;
    target.tv_total_time = null;
    target.tv_text = null;
  }
}
