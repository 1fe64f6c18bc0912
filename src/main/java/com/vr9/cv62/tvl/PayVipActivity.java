/*
 * Lets the user pick one of four paid plans (permanent, six months, three months, one year) and
 * pay for it. initView fills a four-page banner with page indicators, writes each plan's sale and
 * original price from VipHelper, and highlights the plan in selectedPlan, which starts at six
 * months. Tapping a plan card changes selectedPlan and redraws all four cards; tapping the open
 * button logs an event chosen by the analyze extra and passes selectedPlan and that extra to
 * VipHelper.payVip. selectedPlan is the one piece of state tying the cards, the button label and
 * the payment together.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.base.BaseActivity;

import com.ms.banner.holder.BannerViewHolder;
import app.pay.VipHelper;

import java.util.ArrayList;
import java.util.List;

public class PayVipActivity extends BaseActivity
{
  @BindView(R.id.banner_vip)
  public Banner banner_vip;
  
  @BindView(R.id.csl_one_year)
  public ConstraintLayout csl_one_year;
  
  @BindView(R.id.csl_permanent)
  public ConstraintLayout csl_permanent;
  
  @BindView(R.id.csl_six_month)
  public ConstraintLayout csl_six_month;
  
  @BindView(R.id.csl_three_month)
  public ConstraintLayout csl_three_month;
  
  @BindView(R.id.iv_indicate_four)
  public ImageView iv_indicate_four;
  
  @BindView(R.id.iv_indicate_one)
  public ImageView iv_indicate_one;
  
  @BindView(R.id.iv_indicate_three)
  public ImageView iv_indicate_three;
  
  @BindView(R.id.iv_indicate_two)
  public ImageView iv_indicate_two;
  
  @BindView(R.id.iv_notch)
  public ImageView iv_notch;
  
  @BindView(R.id.iv_one_year_select)
  public ImageView iv_one_year_select;
  
  @BindView(R.id.iv_permanent_select)
  public ImageView iv_permanent_select;
  
  @BindView(R.id.iv_six_month_select)
  public ImageView iv_six_month_select;
  
  @BindView(R.id.iv_three_month_select)
  public ImageView iv_three_month_select;
  
  @BindView(R.id.tv_one_year_origin_price)
  public TextView tv_one_year_origin_price;
  
  @BindView(R.id.tv_one_year_price)
  public TextView tv_one_year_price;
  
  @BindView(R.id.tv_open)
  public TextView tv_open;
  
  @BindView(R.id.tv_permanent_origin_price)
  public TextView tv_permanent_origin_price;
  
  @BindView(R.id.tv_permanent_price)
  public TextView tv_permanent_price;
  
  @BindView(R.id.tv_six_month_origin_price)
  public TextView tv_six_month_origin_price;
  
  @BindView(R.id.tv_six_month_price)
  public TextView tv_six_month_price;
  
  @BindView(R.id.tv_three_month_origin_price)
  public TextView tv_three_month_origin_price;
  
  @BindView(R.id.tv_three_month_price)
  public TextView tv_three_month_price;
  
  /**
   * Set from the analyze extra only when it is present, so it is never null and the string switch
   * in the click handler cannot fail on it; the empty default logs no event.
   */
  public String analyzeSource = "";
  
  public List<Integer> bannerImages = new ArrayList<>();
  
  // 0 = permanent, 1 = six months, 2 = three months, 3 = one year
  public int selectedPlan = 1;
  
  /**
   * Tip overlay for each banner page, indexed by page position modulo 4 in BannerViewCreator.
   */
  public static Integer[] tipImages = { R.mipmap.ic_vip_banner_tips_1, R.mipmap.ic_vip_banner_tips_2, R.mipmap.ic_vip_banner_tips_3, R.mipmap.ic_vip_banner_tips_4 };
  
  @Override
  public int getLayout()
  {
    return R.layout.activity_vip_new;
  }
  
  @Override
  public void initView(Bundle bundle)
  {
    setStatusHeight(this.iv_notch);
    initBanner();
    // showPrices ends by calling updatePlanSelection, so the default plan is highlighted and its
    // price is on the open button before any tap.
    showPrices();
    setClickListeners();
    if (getIntent().getStringExtra("analyze") != null) {
      this.analyzeSource = getIntent().getStringExtra("analyze");
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The static success listener is reset to null when this screen is destroyed, so whatever was
    // stored there does not outlive the activity.
    VipHelper.successListener = null;
  }
  
  public final void initBanner()
  {
    this.bannerImages = new ArrayList<>();
    this.bannerImages.add(R.mipmap.ic_vip_banner_1);
    this.bannerImages.add(R.mipmap.ic_vip_banner_2);
    this.bannerImages.add(R.mipmap.ic_vip_banner_3);
    this.bannerImages.add(R.mipmap.ic_vip_banner_4);
    // The offscreen page limit equals the number of images, so with four pages every page stays
    // created.
    this.banner_vip.setPages(this.bannerImages, new BannerViewCreator()).setOffscreenPageLimit(this.bannerImages.size()).setBannerStyle(0).start();
    this.banner_vip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageScrollStateChanged(int state) {}
      
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
      
      @Override
      public void onPageSelected(int position)
      {
        // Keeps the four indicator dots in step with the page the banner shows.
        PayVipActivity.this.updateIndicators(position);
      }
    });
    // The listener only fires on a page change, so the first dot is lit by hand for the initial
    // page.
    updateIndicators(0);
  }
  
  /**
   * Lights the dot whose index equals position and dims the rest; a position outside 0 to 3 leaves
   * all four dimmed.
   */
  public final void updateIndicators(int position)
  {
    this.iv_indicate_one.setImageResource(position == 0 ? R.mipmap.ic_home_indicate_on : R.mipmap.ic_home_indicate_off);
    this.iv_indicate_two.setImageResource(position == 1 ? R.mipmap.ic_home_indicate_on : R.mipmap.ic_home_indicate_off);
    this.iv_indicate_three.setImageResource(position == 2 ? R.mipmap.ic_home_indicate_on : R.mipmap.ic_home_indicate_off);
    this.iv_indicate_four.setImageResource(position == 3 ? R.mipmap.ic_home_indicate_on : R.mipmap.ic_home_indicate_off);
  }
  
  public final void setClickListeners()
  {
    addClick(new int[] { R.id.tv_term_of_use, R.id.tv_privacy, R.id.iv_back, R.id.csl_permanent, R.id.csl_six_month, R.id.csl_three_month, R.id.csl_one_year, R.id.tv_open }, view -> {
      // Taps that BaseActivity.isFastClick reports as too quick are ignored entirely, plan changes
      // included.
      if (BaseActivity.isFastClick()) {
        return;
      }
      switch (view.getId()) {
        case R.id.csl_one_year:
          this.selectedPlan = 3;
          updatePlanSelection();
          break;
        case R.id.csl_permanent:
          this.selectedPlan = 0;
          updatePlanSelection();
          break;
        case R.id.csl_six_month:
          this.selectedPlan = 1;
          updatePlanSelection();
          break;
        case R.id.csl_three_month:
          this.selectedPlan = 2;
          updatePlanSelection();
          break;
        case R.id.iv_back:
          finish();
          break;
        case R.id.tv_open:
          // Each of the three known source labels logs its own analytics event before payment; any
          // other label, including the empty default, logs nothing but still reaches payVip.
          switch (this.analyzeSource) {
            case "弹窗":
              tecentAnalyze("010_1.0.0_paid6");
              break;
            case "首页":
              tecentAnalyze("013_1.0.0_paid9");
              break;
            case "设置":
              tecentAnalyze("016_1.0.0_paid12");
              break;
            default:
              break;
          }
          // The selectedPlan index passed here is the same one updatePlanSelection passes to
          // getVipPrice for the button label.
          VipHelper.payVip(this, this.selectedPlan, this.analyzeSource);
          break;
        case R.id.tv_privacy:
          BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
          break;
        case R.id.tv_term_of_use:
          BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
          break;
        default:
          break;
      }
    });
  }
  
  @SuppressLint({"SetTextI18n"})
  public final void showPrices()
  {
    // Each sale field gets getVipPrice with false and each origin field gets it with true, for
    // plan indexes 0 to 3; all four plans reuse the permanent_price and permanent_price_origin
    // format strings.
    this.tv_permanent_price.setText(getString(R.string.permanent_price, VipHelper.getVipPrice(false, 0)));
    this.tv_permanent_origin_price.setText(getString(R.string.permanent_price_origin, VipHelper.getVipPrice(true, 0)));
    this.tv_six_month_price.setText(getString(R.string.permanent_price, VipHelper.getVipPrice(false, 1)));
    this.tv_six_month_origin_price.setText(getString(R.string.permanent_price_origin, VipHelper.getVipPrice(true, 1)));
    this.tv_three_month_price.setText(getString(R.string.permanent_price, VipHelper.getVipPrice(false, 2)));
    this.tv_three_month_origin_price.setText(getString(R.string.permanent_price_origin, VipHelper.getVipPrice(true, 2)));
    this.tv_one_year_price.setText(getString(R.string.permanent_price, VipHelper.getVipPrice(false, 3)));
    this.tv_one_year_origin_price.setText(getString(R.string.permanent_price_origin, VipHelper.getVipPrice(true, 3)));
    updatePlanSelection();
  }
  
  /**
   * Redraws all four cards from selectedPlan alone, so every change to it must be followed by a
   * call here. Only the matching card gets the selected background and a visible check icon; the
   * others use INVISIBLE, which keeps their layout space.
   */
  public final void updatePlanSelection()
  {
    this.csl_permanent.setBackground(ContextCompat.getDrawable(this, this.selectedPlan == 0 ? R.drawable.bg_pro_center_select : R.drawable.bg_pro_center_not_select));
    this.csl_six_month.setBackground(ContextCompat.getDrawable(this, this.selectedPlan == 1 ? R.drawable.bg_pro_center_select : R.drawable.bg_pro_center_not_select));
    this.csl_three_month.setBackground(ContextCompat.getDrawable(this, this.selectedPlan == 2 ? R.drawable.bg_pro_center_select : R.drawable.bg_pro_center_not_select));
    this.csl_one_year.setBackground(ContextCompat.getDrawable(this, this.selectedPlan == 3 ? R.drawable.bg_pro_center_select : R.drawable.bg_pro_center_not_select));
    this.iv_permanent_select.setVisibility(this.selectedPlan == 0 ? View.VISIBLE : View.INVISIBLE);
    this.iv_six_month_select.setVisibility(this.selectedPlan == 1 ? View.VISIBLE : View.INVISIBLE);
    this.iv_three_month_select.setVisibility(this.selectedPlan == 2 ? View.VISIBLE : View.INVISIBLE);
    this.iv_one_year_select.setVisibility(this.selectedPlan == 3 ? View.VISIBLE : View.INVISIBLE);
    // The open button shows the sale price of whichever plan is selected.
    this.tv_open.setText(getString(R.string.money_open, VipHelper.getVipPrice(false, this.selectedPlan)));
  }
  
  /**
   * Builds each banner page from item_vip_bg, setting the page image and its tip overlay.
   */
  public class BannerViewCreator
    implements BannerViewHolder<Integer>
  {
    @Override
    public View createView(Context context, int position, Integer image) {
      View view=LayoutInflater.from(context).inflate(R.layout.item_vip_bg, null);
      ImageView imageView=view.findViewById(R.id.iv_image);
      ImageView imageView2=view.findViewById(R.id.iv_tips);
      // Position modulo 4 keeps the index inside tipImages; position 5, for instance, shows the
      // second tip.
      imageView2.setImageResource(tipImages[position % 4]);
      imageView.setImageResource(image);
      return view;
    }
  }
}
