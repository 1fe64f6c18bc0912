/*
 * Binds the five views PayOnceActivity reads to its fields and nulls them again in unbind; no
 * click listeners are set here, as the activity attaches its own through addClick. A second unbind
 * throws because target is already null.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PayOnceActivity_ViewBinding implements Unbinder
{
  public PayOnceActivity target;
  
  @UiThread
  public PayOnceActivity_ViewBinding(PayOnceActivity target, View source)
  {
    this.target = target;
    // Each lookup throws an IllegalStateException naming the field when the id is missing from
    // source or has another view class, so the activity never holds a null view after binding.
    target.iv_notch = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.tv_total_time = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.tv_unit_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tv_unit_price'", TextView.class);
    target.tv_order_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
    target.tv_pay_price = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tv_pay_price'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // Copying the field to a local lets the method clear this.target first and still reach the
    // activity's fields.
    PayOnceActivity target = this.target;
    if (target != null)
    {
      this.target = null;
      target.iv_notch = null;
      target.tv_total_time = null;
      target.tv_unit_price = null;
      target.tv_order_price = null;
      target.tv_pay_price = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
