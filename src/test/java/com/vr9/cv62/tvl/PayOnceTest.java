/*
 * Tests PayOnceActivity's order screen for a recording length passed in recordTime seconds: the
 * total time, the unit price, and a price rounded up to whole minutes in both the order and pay
 * fields.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOnceTest {
    Host host = new Host();

    void open(long seconds) {
        // recordTime is passed as a long number of seconds.
        host.start(new Intent(host.app, PayOnceActivity.class).putExtra("recordTime", seconds));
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

    /** A whole minute is charged as it is, a started one as a whole; unpaid, the screen stays. */
    @Test
    public void showsOrderAndStartsPayment() {
        open(120L);
        // 120 s is exactly two minutes, so ¥2.00.
        assertShown("2分钟00秒", "¥2.00");
        BaseActivity.lastClickTime = 0;
        host.tap("iv_back");
        assertNull(host.activity());
        open(125L);
        // 125 s is 2 min 5 s; the started third minute counts as whole, so ¥3.00.
        assertShown("2分钟05秒", "¥3.00");
        BaseActivity.lastClickTime = 0;
        // No payment completes in the test, so the screen stays on top.
        host.tap("tv_now_pay");
        assertTrue(host.activity() instanceof PayOnceActivity);
    }
}
