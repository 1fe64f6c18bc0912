/*
 * Tests PayVipActivity and VipHelper. The four plans and their prices are checked, along with the
 * six-month plan selected by default and the pay button text following the selection. Access is
 * checked against the stored pro expiry, the free-day time and isVip. Expiry times per plan, goods
 * ids and names are checked as well. The SharedPreferences from host.prefs() are the values
 * VipHelper reads, so tests change state by writing to them.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.start.Host;

import app.pay.VipHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PayVipTest {
    Host host;
    SharedPreferences sp;
    static final long HOUR = 3600_000L;

    @Before
    public void setUp() {
        host = new Host();
        sp = host.prefs();
    }

    Host tap(String id) {
        BaseActivity.lastClickTime = 0;
        return host.tap(id);
    }

    String text(String id) {
        return ((TextView) host.find(id, 1)).getText().toString();
    }

    void assertSelected(String plan, String button) {
        for (String p : new String[]{"permanent", "six_month", "three_month", "one_year"}) {
            // Each plan's select icon id is built as iv_<plan>_select and looked up by name; only
            // the chosen one is VISIBLE and the plan name is the failure message.
            assertEquals(p, p.equals(plan) ? View.VISIBLE : View.INVISIBLE, host.activity().findViewById(host.app.getResources().getIdentifier("iv_" + p + "_select", "id", host.app.getPackageName())).getVisibility());
        }
        assertEquals(button, text("tv_open"));
    }

    @Test
    public void plansPricesSelectionPayAndPages() {
        host.start(new Intent(host.app, PayVipActivity.class).putExtra("analyze", "设置"));
        assertEquals("¥68", text("tv_permanent_price"));
        assertEquals("原价¥128", text("tv_permanent_origin_price"));
        assertEquals("¥28", text("tv_six_month_price"));
        assertEquals("原价¥58", text("tv_six_month_origin_price"));
        assertEquals("¥18", text("tv_three_month_price"));
        assertEquals("原价¥38", text("tv_three_month_origin_price"));
        assertEquals("¥38", text("tv_one_year_price"));
        assertEquals("原价¥78", text("tv_one_year_origin_price"));
        assertSelected("six_month", "¥28 立即开通");
        tap("csl_permanent");
        assertSelected("permanent", "¥68 立即开通");
        tap("csl_three_month");
        assertSelected("three_month", "¥18 立即开通");
        tap("csl_one_year");
        assertSelected("one_year", "¥38 立即开通");
        tap("tv_open");
        // Tapping the pay button completes no payment here, so access stays off and neither isVip
        // nor buy_pro_time is stored.
        assertTrue(host.activity() instanceof PayVipActivity);
        assertFalse(VipHelper.hasAccess());
        assertFalse(sp.contains("isVip") || sp.contains("buy_pro_time"));
        tap("tv_term_of_use");
        assertEquals("https://www.example.com/voice-recorder/agreement.html", host.outside.get(0).getDataString());
        tap("tv_privacy");
        assertEquals("https://www.example.com/voice-recorder/privacy.html", host.outside.get(1).getDataString());
        tap("iv_back");
        assertNull(host.activity());
    }

    @Test
    public void accessFromProTimeTrialAndVip() {
        long now = System.currentTimeMillis();
        assertFalse(VipHelper.isProActive());
        assertFalse(VipHelper.hasAccess());
        // buy_pro_time holds an expiry: 2 hours ahead is active, 2 hours ago is not.
        sp.edit().putLong("buy_pro_time", now + 2 * HOUR).commit();
        assertTrue(VipHelper.isProActive());
        assertTrue(VipHelper.hasAccess());
        sp.edit().putLong("buy_pro_time", now - 2 * HOUR).commit();
        assertFalse(VipHelper.isProActive());
        assertFalse(VipHelper.hasAccess());
        // freeDay 23 hours ago still grants access and 25 hours ago does not, which matches a
        // 24-hour window counted from freeDay.
        sp.edit().putLong("freeDay", now - 23 * HOUR).commit();
        assertTrue(VipHelper.hasAccess());
        sp.edit().putLong("freeDay", now - 25 * HOUR).commit();
        assertFalse(VipHelper.hasAccess());
        // checkVip stays false with the pro time lapsed and the free day over; only storing isVip
        // turns it true.
        assertFalse(VipHelper.checkVip());
        sp.edit().putBoolean("isVip", true).commit();
        assertTrue(VipHelper.hasAccess());
        assertTrue(VipHelper.checkVip());
    }

    /**
     * Adds amount to field and then truncates to the hour, the form expected of calcExpireTime;
     * for example, 10:37:12.500 plus 3 months becomes 10:00:00.000 three months later.
     */
    static long plus(long from, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(field, amount);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void planDurationsExtendActiveTimeOnly() {
        long now = System.currentTimeMillis();
        // Plan 1 is six months, plan 2 three months and plan 3 one year, counted from now when no
        // pro time is stored.
        assertEquals(plus(now, Calendar.MONTH, 6), VipHelper.calcExpireTime(1));
        assertEquals(plus(now, Calendar.MONTH, 3), VipHelper.calcExpireTime(2));
        assertEquals(plus(now, Calendar.YEAR, 1), VipHelper.calcExpireTime(3));
        long active = now + 30 * 24 * HOUR;
        sp.edit().putLong("buy_pro_time", active).commit();
        // An expiry 30 days ahead is extended from that expiry, not from now.
        assertEquals(plus(active, Calendar.MONTH, 6), VipHelper.calcExpireTime(1));
        sp.edit().putLong("buy_pro_time", now - 30 * 24 * HOUR).commit();
        // An expiry in the past is ignored and the plan is counted from the current time.
        assertEquals(plus(System.currentTimeMillis(), Calendar.MONTH, 3), VipHelper.calcExpireTime(2));
    }

    @Test
    public void goodsIdsAndPrices() {
        // The id embeds today's date, formatted as yyyy-MM-dd in the default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        // Plan 0 has a fixed id; the others add the date and an underscore with a suffix, so only
        // the prefix is checked.
        assertEquals("VoiceRecorderPro_vip", VipHelper.getVipGoodsId(0));
        assertTrue(VipHelper.getVipGoodsId(1).startsWith("VoiceRecorderPro_vip_six_month" + day + "_"));
        assertTrue(VipHelper.getVipGoodsId(2).startsWith("VoiceRecorderPro_vip_three_month" + day + "_"));
        assertTrue(VipHelper.getVipGoodsId(3).startsWith("VoiceRecorderPro_vip_year" + day + "_"));
        assertEquals("专业录音机_VIP_6个月", VipHelper.getVipGoodsName(1));
        assertEquals("专业录音机_VIP_1年", VipHelper.getVipGoodsName(3));
    }
}
