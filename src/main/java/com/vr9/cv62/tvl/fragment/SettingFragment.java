/*
 * Settings tab: shows the pro-status view, a closable banner, and a red dot when the remote
 * privacy-policy value differs from the stored one. finishCreateView hands this fragment to the
 * pro view, wires the clicks and refreshes the pro state, and every event-bus message refreshes it
 * again. onResume recomputes the red dot and the banner, whose closed state persists in SPUtils
 * under "isShowBanner".
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.AboutActivity;
import com.vr9.cv62.tvl.PayVipActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.view.SettingProView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.ll_moreapp)
    public LinearLayout ll_moreapp;
    @BindView(R.id.settingBannerView)
    public Banner settingBannerView;
    @BindView(R.id.srv_pro)
    public SettingProView srv_pro;
    @BindView(R.id.rl_banner)
    public RelativeLayout rl_banner;
    @BindView(R.id.iv_red)
    public ImageView iv_red;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }



    /**
     * Also runs from event-bus messages, which may arrive while the fragment is detached or its
     * views are unbound, hence both checks.
     */
    public void refreshProView() {
        if (!isAdded()) return;
        if (srv_pro != null)
            srv_pro.refreshProState();
    }


    /**
     * Does nothing when ActivityUtils.getTopActivity() is a PayVipActivity. Otherwise opens the pay page tagged "设置".
     */
    public void openPayVip() {
        if (ActivityUtils.getTopActivity() instanceof PayVipActivity) {
            return;
        }
        Intent it = new Intent(requireContext(), PayVipActivity.class);
        it.putExtra("analyze", "设置");
        startActivity(it);
    }

    @Override
    public void onResume() {
        super.onResume();
        // INVISIBLE when the stored and remote privacy-policy values are equal and VISIBLE when
        // they differ, so the dot keeps its space either way.
        iv_red.setVisibility(SPUtils.getInstance().getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")) ? View.INVISIBLE : View.VISIBLE);
        // Defaults to true, so the banner shows until the close button stores false.
        rl_banner.setVisibility(SPUtils.getInstance().getBoolean("isShowBanner", true) ? View.VISIBLE : View.GONE);
    }

    public final void refreshData() {
        refreshProView();
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_notch);
        srv_pro.setData(this);
        setupClickListeners();
        refreshData();
        // Every event code triggers a refresh, unlike HomeFragment, which acts only on codes 999
        // and 4.
        createEventBus(eventMessage -> refreshData());
    }


    public final void setupClickListeners() {
        addClick(new int[]{R.id.iv_back, R.id.ll_feedback, R.id.ll_score, R.id.ll_share, R.id.ll_about,  R.id.ll_moreapp, R.id.iv_close_banner}, view -> {
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.iv_back:
                    // Back finishes the whole host activity, not just this fragment.
                    requireActivity().finish();
                    break;
                case R.id.ll_feedback:
                    // The cast requires the host to be a BFYBaseActivity; any other host throws
                    // ClassCastException here.
                    BFYMethod.openUrl((BFYBaseActivity) requireActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                    break;
                case R.id.ll_score:
                    BFYMethod.score(requireActivity());
                    break;
                case R.id.ll_share:
                    BFYMethod.share(requireActivity());
                    break;
                case R.id.ll_about:
                    startActivity(new Intent(requireContext(), AboutActivity.class));
                    break;
                case R.id.ll_moreapp:
                    BFYMethod.openUrl((BFYBaseActivity) requireActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
                    break;
                case R.id.iv_close_banner:
                    // Stored first so later resumes keep the banner hidden, then hidden right
                    // away.
                    SPUtils.getInstance().put("isShowBanner", false);
                    rl_banner.setVisibility(View.GONE);
                    break;
            }
        });
    }

}
