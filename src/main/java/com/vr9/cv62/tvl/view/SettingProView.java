/*
 * A settings card that shows the membership state and offers purchase or renewal. The constructor
 * inflates the layout and binds the fields. setData renders the card once and wires both purchase
 * buttons to the fragment's openPayVip. refreshProState can be called again to re-render after the
 * state changes. It picks the first matching case in order: switch off, then checkVip, then
 * isProActive, then a stored purchase time, then never bought.
 */
package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import app.pay.VipHelper;
import app.ui.helper.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingProView extends ConstraintLayout {
    @BindView(R.id.csl_pro_bg)
    public ConstraintLayout csl_pro_bg;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_renewal)
    public TextView tv_renewal;
    @BindView(R.id.tv_use)
    public TextView tv_use;
    @BindView(R.id.tv_fifteen)
    public TextView tv_fifteen;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_join_immediately)
    public TextView tv_join_immediately;
    @BindView(R.id.iv_date)
    public ImageView iv_date;
    @BindView(R.id.csl_pro_main)
    public ConstraintLayout csl_pro_main;
    /**
     * A date-only pattern in the default locale, used to format the stored purchase time in
     * milliseconds.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public Context context;

    public SettingProView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_setting_pro, this);
        // Binding must follow inflate because it looks up the views just added under this layout.
        ButterKnife.bind(this);
    }

    public void setData(SettingFragment fragment) {


        refreshProState();


        // Both buttons lead to the same purchase screen. Fast repeat taps are ignored, and a null
        // fragment makes the buttons inert.
        tv_join_immediately.setOnClickListener(v -> {
            if (BaseActivity.isFastClick()) return;
            if (fragment != null) {
                fragment.openPayVip();
            }
        });
        tv_renewal.setOnClickListener(v -> {
            if (BaseActivity.isFastClick()) return;
            if (fragment != null) {
                fragment.openPayVip();
            }
        });


    }

    public void refreshProState() {
        // csl_pro_main is null before binding and after unbind, and then nothing is rendered.
        if (csl_pro_main == null) {
            return;
        }
        // With the switch closed, the whole card is hidden and the membership checks are skipped.
        if (!CommonUtil.isSwitchOpen()) {
            csl_pro_main.setVisibility(GONE);
        } else {
            // An active membership shows no price, join button or renewal button.
            if (VipHelper.checkVip()) {
                iv_date.setVisibility(VISIBLE);
                csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro));
                tv_title.setText(context.getString(R.string.setting_pto_tips_4));
                tv_use.setText(context.getString(R.string.setting_pto_tips_5));
                tv_fifteen.setVisibility(GONE);
                tv_unit.setVisibility(GONE);
                tv_join_immediately.setVisibility(GONE);
                tv_renewal.setVisibility(GONE);
            } else {
                // When active, the text shows the purchase date, for example a stored time
                // formatted as yyyy-MM-dd. The renewal button stays visible.
                if (VipHelper.isProActive()) {
                    iv_date.setVisibility(VISIBLE);
                    tv_title.setText(context.getString(R.string.setting_pto_tips_7));
                    tv_use.setText(context.getString(R.string.setting_pto_time_tips, dateFormat.format(new Date(PreferenceUtil.getLong("buy_pro_time", 0)))));
                    csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro));
                    tv_fifteen.setVisibility(GONE);
                    tv_unit.setVisibility(GONE);
                    tv_join_immediately.setVisibility(GONE);
                    tv_renewal.setVisibility(VISIBLE);
                } else {
                    // A non-zero purchase time that is not active counts as expired, and it uses
                    // the expired background.
                    if (PreferenceUtil.getLong("buy_pro_time", 0) != 0) {
                        iv_date.setVisibility(VISIBLE);
                        csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro_expired));
                        tv_title.setText(context.getString(R.string.setting_pto_tips_7));
                        tv_use.setText(context.getString(R.string.setting_pto_tips_6));
                        tv_fifteen.setVisibility(GONE);
                        tv_unit.setVisibility(GONE);
                        tv_join_immediately.setVisibility(GONE);
                        tv_renewal.setVisibility(VISIBLE);
                    } else {
                        // Never bought: the date icon is hidden and the offer texts and join
                        // button are shown.
                        iv_date.setVisibility(GONE);
                        tv_title.setText(context.getString(R.string.setting_pto_tips_1));
                        tv_use.setText(context.getString(R.string.setting_pto_tips_2));
                        tv_fifteen.setVisibility(VISIBLE);
                        tv_unit.setVisibility(VISIBLE);
                        tv_join_immediately.setVisibility(VISIBLE);
                        tv_renewal.setVisibility(GONE);
                    }
                }
            }
        }


    }
}
