/*
 * Wires MainActivity to its layout: the constructor stores three radio buttons and the rl_bottom
 * layout in the activity's fields, then attaches a debouncing click listener to four views that
 * all forward to target.onViewClicked. The four clickable views are also kept in this object's own
 * fields, because unbind needs them to detach the listeners after the activity's references are
 * cleared. Construction runs on the UI thread with a source whose hierarchy holds every id used,
 * and unbind may succeed only once.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder
{
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  public MainActivity target;
  
  public View viewStart;
  
  public View viewGeneral;
  
  public View viewHome;
  
  public View viewSetting;
  
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source)
  {
    this.target = target;
    target.rbt_main_home = (RadioButton)Utils.findRequiredViewAsType(source, R.id.rbt_main_home, "field 'rbt_main_home'", RadioButton.class);
    target.rbt_main_general = (RadioButton)Utils.findRequiredViewAsType(source, R.id.rbt_main_general, "field 'rbt_main_general'", RadioButton.class);
    target.rbt_main_setting = (RadioButton)Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
    target.rl_bottom = (ConstraintLayout)Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", ConstraintLayout.class);
    // Utils.findRequiredView throws an IllegalStateException naming the description string when
    // the id is absent, so a layout missing any of these views fails here rather than later.
    View view = Utils.findRequiredView(source, R.id.iv_start, "method 'onViewClicked'");
    viewStart = view;
    // DebouncingOnClickListener drops a further click that arrives before it re-enables itself, so
    // a quick double tap reaches onViewClicked once; the clicked view is passed on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_general, "method 'onViewClicked'");
    viewGeneral = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_home, "method 'onViewClicked'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    MainActivity target = this.target;
    if (target != null)
    {
      this.target = null;
      target.rbt_main_home = null;
      target.rbt_main_general = null;
      target.rbt_main_setting = null;
      target.rl_bottom = null;
      // Listeners are removed before the fields are nulled, since these fields are this object's
      // only handle on the views.
      viewStart.setOnClickListener(null);
      viewStart = null;
      viewGeneral.setOnClickListener(null);
      viewGeneral = null;
      viewHome.setOnClickListener(null);
      viewHome = null;
      viewSetting.setOnClickListener(null);
      viewSetting = null;
      return;
    }
    // Reached when unbind runs a second time, after target was already set to null.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
