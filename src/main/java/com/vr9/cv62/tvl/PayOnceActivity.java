/*
 * Shows the charge for a single recording: initView splits the recordTime extra, counted in
 * seconds, into minutes and seconds, shows them with the per-minute price from VipHelper, rounds a
 * partial minute up and stores the product as totalPrice. The pay button hands that same string to
 * VipHelper.payOnce, so the amount shown and the amount paid come from one value.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vr9.cv62.tvl.base.BaseActivity;

import app.pay.VipHelper;

public class PayOnceActivity extends BaseActivity
{
  @BindView(R.id.iv_notch)
  public ImageView iv_notch;
  
  public String totalPrice;
  
  @BindView(R.id.tv_order_price)
  public TextView tv_order_price;
  
  @BindView(R.id.tv_pay_price)
  public TextView tv_pay_price;
  
  @BindView(R.id.tv_total_time)
  public TextView tv_total_time;
  
  @BindView(R.id.tv_unit_price)
  public TextView tv_unit_price;
  
  /**
   * Returns {minutes, seconds} for a count of seconds; 125 gives {2, 5}.
   */
  public static int[] splitRecordTime(long recordTime)
  {
    return new int[] { (int)(recordTime / 60L), (int)(recordTime % 60L) };
  }
  
  @Override
  public int getLayout()
  {
    return R.layout.activity_once;
  }
  
  @Override
  @SuppressLint({"SetTextI18n", "DefaultLocale"})
  public void initView(Bundle bundle)
  {
    setStatusHeight(this.iv_notch);
    setClickListeners();
    // A missing extra defaults to 0, giving zero minutes, zero seconds and a total of 0.00.
    int[] time = splitRecordTime(getIntent().getLongExtra("recordTime", 0L));
    String padding;
    // Seconds under ten get a leading zero, so 125 seconds displays as 2 minutes and 05 seconds.
    if (time[1] < 10) {
      padding = "0";
    } else {
      padding = "";
    }
    this.tv_total_time.setText(time[0] + "分钟" + padding + time[1] + "秒");
    this.tv_unit_price.setText(VipHelper.getMinutesPrice() + "元/分钟");
    // a started minute is charged as a whole minute
    int total=time[0] + (time[1] > 0 ? 1 : 0);
    // The price string must parse as a float or parseFloat throws; with a price of 0.5 and 125
    // seconds, the 3 charged minutes format as 1.50.
    this.totalPrice=String.format("%.2f",total * Float.parseFloat(VipHelper.getMinutesPrice()));
    this.tv_order_price.setText("¥" + totalPrice);
    this.tv_pay_price.setText("¥" + totalPrice);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // successListener is a static field on VipHelper, so it is reset to null when this screen is
    // destroyed; whatever was stored there would otherwise outlive the activity.
    VipHelper.successListener = null;
  }
  
  public final void setClickListeners()
  {
    addClick(new int[] { R.id.iv_back, R.id.tv_now_pay }, view -> {
      // Taps that BaseActivity.isFastClick reports as too quick are ignored, so a double tap
      // cannot start two payments.
      if (BaseActivity.isFastClick()) {
        return;
      }
      int id = view.getId();
      if (id == R.id.iv_back) {
        finish();
      } else if (id == R.id.tv_now_pay) {
        tecentAnalyze("007_1.0.0_paid3");
        VipHelper.payOnce(this, totalPrice);
      }
    });
  }
}
