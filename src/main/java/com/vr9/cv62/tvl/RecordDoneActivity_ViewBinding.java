/*
 * Fills RecordDoneActivity's nine view fields from a layout root and clears them on unbind. After
 * unbind those fields are null, which is why RecordDoneActivity's initPlayer copies tv_total_time
 * and tv_time_long into locals before its worker thread uses them.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.view.range.RangeSeekBar;

public class RecordDoneActivity_ViewBinding implements Unbinder {
  public RecordDoneActivity target;

  @UiThread
  public RecordDoneActivity_ViewBinding(RecordDoneActivity target, View source) {
    this.target = target;

    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
    target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time_long = Utils.findRequiredViewAsType(source, R.id.tv_time_long, "field 'tv_time_long'", TextView.class);
    target.ll_show_content = Utils.findRequiredViewAsType(source, R.id.ll_show_content, "field 'll_show_content'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", RangeSeekBar.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDoneActivity target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of clearing a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to the view tree, so later reads of these fields see
    // null.
    target.cl_bottom = null;
    target.iv_notch = null;
    target.iv_play = null;
    target.tv_name = null;
    target.tv_time_long = null;
    target.ll_show_content = null;
    target.tv_time = null;
    target.seekbar = null;
    target.tv_total_time = null;
  }
}
