/*
 * Copies the 23 views PayVipActivity uses from its layout into the activity's fields, and unbind
 * sets each back to null. The lookups follow the screen's groups: the notch view, the banner and
 * its four indicator dots, then for each plan its card, sale price, original price and check icon,
 * and finally the open button. No click listeners are attached here, since the activity wires its
 * clicks through addClick, so unbind has only fields to clear.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;

public class PayVipActivity_ViewBinding implements Unbinder
{
  /**
   * Non-null from construction until unbind; a null value means the bindings have been released.
   */
  public PayVipActivity target;
  
  /**
   * Must run on the UI thread, and source must hold every id below with the expected view class.
   */
  @UiThread
  public PayVipActivity_ViewBinding(PayVipActivity target, View source)
  {
    this.target = target;
    // A missing id or a view of another class makes findRequiredViewAsType throw an
    // IllegalStateException naming the field, so binding stops at the first bad view instead of
    // leaving a null field.
    target.iv_notch = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.banner_vip = (Banner)Utils.findRequiredViewAsType(source, R.id.banner_vip, "field 'banner_vip'", Banner.class);
    // These four dots are the ones updateIndicators switches as banner pages change.
    target.iv_indicate_one = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_indicate_one, "field 'iv_indicate_one'", ImageView.class);
    target.iv_indicate_two = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_indicate_two, "field 'iv_indicate_two'", ImageView.class);
    target.iv_indicate_three = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_indicate_three, "field 'iv_indicate_three'", ImageView.class);
    target.iv_indicate_four = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_indicate_four, "field 'iv_indicate_four'", ImageView.class);
    // Each plan contributes four views: card, two prices and check icon; showPrices and
    // updatePlanSelection read all sixteen.
    target.csl_permanent = (ConstraintLayout)Utils.findRequiredViewAsType(source, R.id.csl_permanent, "field 'csl_permanent'", ConstraintLayout.class);
    target.tv_permanent_origin_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_permanent_origin_price, "field 'tv_permanent_origin_price'", TextView.class);
    target.tv_permanent_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_permanent_price, "field 'tv_permanent_price'", TextView.class);
    target.iv_permanent_select = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_permanent_select, "field 'iv_permanent_select'", ImageView.class);
    target.csl_six_month = (ConstraintLayout)Utils.findRequiredViewAsType(source, R.id.csl_six_month, "field 'csl_six_month'", ConstraintLayout.class);
    target.tv_six_month_origin_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_six_month_origin_price, "field 'tv_six_month_origin_price'", TextView.class);
    target.tv_six_month_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_six_month_price, "field 'tv_six_month_price'", TextView.class);
    target.iv_six_month_select = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_six_month_select, "field 'iv_six_month_select'", ImageView.class);
    target.csl_three_month = (ConstraintLayout)Utils.findRequiredViewAsType(source, R.id.csl_three_month, "field 'csl_three_month'", ConstraintLayout.class);
    target.tv_three_month_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_three_month_price, "field 'tv_three_month_price'", TextView.class);
    target.tv_three_month_origin_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_three_month_origin_price, "field 'tv_three_month_origin_price'", TextView.class);
    target.iv_three_month_select = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_three_month_select, "field 'iv_three_month_select'", ImageView.class);
    target.csl_one_year = (ConstraintLayout)Utils.findRequiredViewAsType(source, R.id.csl_one_year, "field 'csl_one_year'", ConstraintLayout.class);
    target.tv_one_year_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_one_year_price, "field 'tv_one_year_price'", TextView.class);
    target.tv_one_year_origin_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_one_year_origin_price, "field 'tv_one_year_origin_price'", TextView.class);
    target.iv_one_year_select = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_one_year_select, "field 'iv_one_year_select'", ImageView.class);
    // tv_open both starts payment and shows the selected plan's price.
    target.tv_open = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // Copying the field to a local lets the method clear this.target first and still reach the
    // activity's fields.
    PayVipActivity target = this.target;
    if (target != null)
    {
      this.target = null;
      target.iv_notch = null;
      target.banner_vip = null;
      target.iv_indicate_one = null;
      target.iv_indicate_two = null;
      target.iv_indicate_three = null;
      target.iv_indicate_four = null;
      target.csl_permanent = null;
      target.tv_permanent_origin_price = null;
      target.tv_permanent_price = null;
      target.iv_permanent_select = null;
      target.csl_six_month = null;
      target.tv_six_month_origin_price = null;
      target.tv_six_month_price = null;
      target.iv_six_month_select = null;
      target.csl_three_month = null;
      target.tv_three_month_price = null;
      target.tv_three_month_origin_price = null;
      target.iv_three_month_select = null;
      target.csl_one_year = null;
      target.tv_one_year_price = null;
      target.tv_one_year_origin_price = null;
      target.iv_one_year_select = null;
      target.tv_open = null;
      return;
    }
    // Thrown on a second unbind, because the first one already nulled target.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
