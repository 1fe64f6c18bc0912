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
    TextView copyrightView = this.tv_copyright;
    StringBuilder builder = new StringBuilder();
    builder.append("Copyright © ");
    builder.append("示例工作室");
    copyrightView.setText(builder.toString());
  }
  
  @OnClick({2131362098})
  public void onViewClicked(View view)
  {
    // Any other bound view id is ignored.
    if (view.getId() == R.id.iv_back) {
      finish();
    }
  }
}
