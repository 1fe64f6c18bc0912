package com.vr9.cv62.tvl;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayOnceTest {
    Host host = new Host();

    void open(Long seconds) {
        Intent it = new Intent(host.app, PayOnceActivity.class);
        if (seconds != null) it.putExtra("recordTime", (long) seconds);
        host.start(it);
    }

    String text(String id) {
        return ((TextView) host.find(id, 1)).getText().toString();
    }

    void assertShown(String time, String price) {
        assertEquals(time, text("tv_total_time"));
        assertEquals("1元/分钟", text("tv_unit_price"));
        assertEquals(price, text("tv_order_price"));
        assertEquals(price, text("tv_pay_price"));
    }

    @Test
    public void showsOrderAndStartsPayment() {
        open(125L);
        assertShown("2分钟05秒", "¥3.00");
        BaseActivity.lastClickTime = 0;
        host.tap("tv_now_pay");
        assertTrue(ShadowLog.getLogsForTag("PayUtil").get(0).msg.contains("专业录音机_单次转写) 3.00"));
        assertTrue(host.activity() instanceof PayOnceActivity);
        BaseActivity.lastClickTime = 0;
        host.tap("iv_back");
        assertNull(host.activity());
    }

    @Test
    public void startedMinuteCountsWhole() {
        open(120L);
        assertShown("2分钟00秒", "¥2.00");
        open(null);
        assertShown("0分钟00秒", "¥0.00");
    }
}
