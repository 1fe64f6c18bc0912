package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

public class PrecautionsActivity extends BaseActivity
{
  @BindView(R.id.iv_screen)
  public ImageView iv_screen;
  
  @BindView(R.id.tv_copyright)
  public TextView tv_copyright;
  
  @Override
  public int getLayout()
  {
    return R.layout.activity_precautions;
  }
  
  @Override
  public void initView(Bundle bundle)
  {
    setStatusHeight(this.iv_screen);
    this.tv_copyright.setText("Copyright © 示例工作室");
  }
  
  @OnClick({R.id.iv_back})
  public void onViewClicked(View view)
  {
    // Any other bound view id is ignored.
    if (view.getId() == R.id.iv_back) {
      finish();
    }
  }
}
