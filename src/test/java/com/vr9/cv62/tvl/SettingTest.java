/*
 * Tests the settings screen opened from the home screen's iv_setting button. It checks where each
 * row and card button leads, that the banner's closed state is kept, and that the pro card redraws
 * from preferences when a MessageEvent is posted on the default EventBus. Pages inside the app are
 * checked as the top activity. Links out of the app appear in host.outside in the order they were
 * sent.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.start.Host;
import com.vr9.cv62.tvl.view.SettingProView;

import lib.app.core.common.helper.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    Host host;
    SharedPreferences sp;

    @Before
    public void setUp() {
        // Agreeing on the launch screen reaches the home screen, and 500 ms pass before settings
        // are opened.
        host = new Host().launch().tap("tv_agree").waitMs(500);
        sp = host.prefs();
        tap("iv_setting");
        assertTrue(host.activity() instanceof SettingActivity);
    }

    void tap(String id) {
        // Resets the fast-click guard so that consecutive taps are all handled.
        BaseActivity.lastClickTime = 0;
        host.tap(id);
    }

    SettingFragment fragment() {
        return ((SettingActivity) host.activity()).settingFragment;
    }

    void closeTop() {
        // Finishes the top page and settles, which leaves settings on top again.
        host.activity().finish();
        host.settle();
    }

    /** The unpaid card leads to the pay page, the rows open feedback, score, share, more apps, about. */
    @Test
    public void settingsOpenTheirPages() {
        assertTrue(host.texts().contains("开通专业版会员"));
        tap("tv_join_immediately");
        assertTrue(host.activity() instanceof PayVipActivity);
        assertEquals("设置", host.activity().getIntent().getStringExtra("analyze"));
        closeTop();
        // These four rows leave the app, so each one adds an Intent to host.outside, in order:
        // feedback page, market link, share chooser, more-apps page.
        for (String id : new String[]{"ll_feedback", "ll_score", "ll_share", "ll_moreapp"}) tap(id);
        assertEquals(4, host.outside.size());
        assertEquals("https://www.example.com/voice-recorder/feedback.html", host.outside.get(0).getDataString());
        assertEquals("market://details?id=" + host.app.getPackageName(), host.outside.get(1).getDataString());
        // The share goes through a chooser that wraps the real Intent as EXTRA_INTENT.
        Intent share = host.outside.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, host.outside.get(2).getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.example.com/voice-recorder/"));
        assertEquals("https://www.example.com/voice-recorder/more-apps.html", host.outside.get(3).getDataString());
        tap("ll_about");
        assertTrue(host.activity() instanceof AboutActivity);
        host.back();
        // iv_back closes settings and returns to the home activity.
        tap("iv_back");
        assertTrue(host.activity() instanceof MainActivity);
    }

    /** A closed banner stays closed when settings are opened again. */
    @Test
    public void closedBannerStaysClosed() {
        assertEquals(View.VISIBLE, fragment().rl_banner.getVisibility());
        tap("iv_close_banner");
        assertEquals(View.GONE, fragment().rl_banner.getVisibility());
        tap("iv_back");
        // A new SettingActivity still hides the banner, so the close outlives the instance where
        // it was made.
        tap("iv_setting");
        assertTrue(host.activity() instanceof SettingActivity);
        assertEquals(View.GONE, fragment().rl_banner.getVisibility());
    }

    /** The pro card follows pro time, expiry and lifetime VIP, refreshed by a bus event. */
    @Test
    public void proCardFollowsPaidState() {
        SettingProView card = fragment().srv_pro;
        assertEquals(View.VISIBLE, card.tv_join_immediately.getVisibility());
        assertEquals(View.GONE, card.tv_renewal.getVisibility());
        // Three days ahead: 3 × 24 × 3600 × 1000 = 259200000 ms.
        long until = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        sp.edit().putLong("buy_pro_time", until).commit();
        // Events with code 999 here and code 1 below both make the card redraw.
        EventBus.getDefault().post(new MessageEvent(999, null));
        host.settle();
        assertEquals("专业版会员", card.tv_title.getText().toString());
        assertEquals("有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(until)), card.tv_use.getText().toString());
        assertEquals(View.VISIBLE, card.tv_renewal.getVisibility());
        assertEquals(View.GONE, card.tv_join_immediately.getVisibility());
        tap("tv_renewal");
        assertTrue(host.activity() instanceof PayVipActivity);
        closeTop();
        // A pro time one hour in the past counts as expired, and the renewal button stays visible.
        sp.edit().putLong("buy_pro_time", System.currentTimeMillis() - 3600 * 1000L).commit();
        EventBus.getDefault().post(new MessageEvent(1, null));
        host.settle();
        assertEquals("会员已过期，续费后可继续使用全部功能", card.tv_use.getText().toString());
        assertEquals(View.VISIBLE, card.tv_renewal.getVisibility());
        // isVip overrides the expired pro time: the card shows lifetime membership and hides both
        // buttons.
        sp.edit().putBoolean("isVip", true).commit();
        EventBus.getDefault().post(new MessageEvent(1, null));
        host.settle();
        assertEquals("永久会员", card.tv_title.getText().toString());
        assertEquals(View.GONE, card.tv_renewal.getVisibility());
        assertEquals(View.GONE, card.tv_join_immediately.getVisibility());
    }
}
