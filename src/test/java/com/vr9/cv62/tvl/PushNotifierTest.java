/*
 * Tests the push notifier under Robolectric in two ways: one test lets the app's own background
 * loop run on the main looper, and the other calls pushIfAllowed directly with hand-written config
 * and counters. Both tests read the result from the shadow NotificationManager and from shared
 * preferences. In preferences the notifier keeps "lastPushTime", the rotation position "notifyPos"
 * and a per-day count keyed by the formatted date. Looper time is fake, but "lastPushTime" is set
 * against the wall clock, so each spacing case is set up by back-dating that value.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vr9.cv62.tvl.bean.NotifyContentDataBean;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;
import com.vr9.cv62.tvl.start.Host;

import app.ui.helper.CommonUtil;
import app.ui.helper.PushNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {
    Application app;
    Host host;
    SharedPreferences sp;
    NotificationManager nm;
    ShadowNotificationManager shadow;

    @Before
    public void setUp() throws Exception {
        // A new bus: subscribers of earlier tests' screens would run their own notification loops.
        host = new Host();
        // Clears static state that would otherwise survive from an earlier test: the parsed config
        // and a NotificationManager that may belong to an earlier test's application.
        NotifyContentDataBean.instance = null;
        PushNotifier.notificationManager = null;
        app = host.app;
        sp = host.prefs();
        shadow = shadowOf(nm = app.getSystemService(NotificationManager.class));
    }

    /** Checks the posted notification: title, layout, icon and the activity its tap opens with url. */
    void assertShown(String title, int layout, int icon, Class<?> target, String url) {
        // Looks the notification up under id 10284, and the size check makes sure nothing else was
        // posted beside it.
        Notification n = shadow.getNotification(10284);
        assertEquals(1, shadow.size());
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(layout, n.contentView.getLayoutId());
        // Inflates the RemoteViews into a throwaway parent, so the title and icon can be read like
        // ordinary views.
        View view = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) view.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // The shadow of the PendingIntent keeps the Intent it was built from, which gives the
        // target class and the "url" extra.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(target.getName(), tap.getComponent().getClassName());
        assertEquals(url, tap.getStringExtra("url"));
    }

    void idle(long s) {
        // Advances the looper's fake clock by s seconds and runs the tasks that fall due in that
        // span, then lets the host finish its own pending work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
        host.settle();
    }

    void lastPushAgo(long ms) {
        // Back-dates the last push by ms against the wall clock. commit is synchronous, so the
        // next check already sees the new value.
        sp.edit().putLong("lastPushTime", System.currentTimeMillis() - ms).commit();
    }

    /** Nothing while in front; in the background the config's items come in turn, 10 minutes apart, until back. */
    @Test
    public void backgroundLoopPostsItemsInTurn() {
        host.launch().tap("tv_agree");
        idle(11);
        assertEquals(0, shadow.size());
        host.home();
        idle(10);
        assertShown("今天还没有录音哦", R.layout.customer_notitfication_layout, R.mipmap.icon_notify_1, SplashActivity.class, "https://www.example.com/voice-recorder/today.html");
        // Forty more seconds post nothing new, and notifyPos stays at 1, because the first push
        // has just set lastPushTime.
        idle(40);
        assertEquals(1, sp.getInt("notifyPos", 0));
        // Exactly 600000 ms, the 10-minute spacing, lets the next tick post the second item, and
        // today's count reaches 2.
        lastPushAgo(600000);
        idle(40);
        assertShown("录音小技巧", R.layout.customer_notitfication_layout2, R.mipmap.icon_notify_111,
                BrowserUrlActivity.class, "https://www.example.com/voice-recorder/tips.html");
        assertEquals(2, sp.getInt(CommonUtil.formatDate(System.currentTimeMillis()), 0));
        // Back in front, with the spacing already met, 41 seconds pass and notifyPos stays at 2.
        host.toFront();
        lastPushAgo(600000);
        idle(41);
        assertEquals(2, sp.getInt("notifyPos", 0));
    }

    /** Bad or empty JSON keeps the items; daily cap, 10-minute spacing, rotation, small layout, fallback icon, notifications off. */
    @Test
    public void pushRules() {
        PushNotifier.parseNotifyContent("{\"item\":[{\"url\":\"\",\"title\":\"A\",\"go\":\"\",\"content\":\"a\",\"type\":\"121\"},"
                + "{\"url\":\"u\",\"title\":\"B\",\"go\":\"appBrowser\",\"content\":\"b\",\"type\":\"99\"}]}");
        PushNotifier.parseNotifyContent("{\"item\":[]}");
        PushNotifier.parseNotifyContent("no json");
        String today = CommonUtil.formatDate(System.currentTimeMillis());
        // With count 4 and position 3 over two items, the post lands on B and raises the count to
        // 5.
        sp.edit().putInt(today, 4).putInt("notifyPos", 3).commit();
        PushNotifier.pushIfAllowed(app);
        assertShown("B", R.layout.customer_notitfication_layout, R.mipmap.icon_notify_19, SplashActivity.class, "u");
        assertEquals(5, sp.getInt(today, 0));
        nm.cancelAll();
        // At 5 pushes today nothing is posted, even 700 s after the last push.
        lastPushAgo(700000);
        PushNotifier.pushIfAllowed(app);
        assertEquals(0, shadow.size());
        sp.edit().putInt(today, 0).commit();
        // With the count reset to 0, 590 s falls just short of the 600 s spacing and is refused.
        // At 600 s, A is posted and the position moves to 5.
        lastPushAgo(590000);
        PushNotifier.pushIfAllowed(app);
        assertEquals(0, shadow.size());
        lastPushAgo(600000);
        PushNotifier.pushIfAllowed(app);
        assertShown("A", R.layout.customer_notitfication_layout2_small, R.mipmap.icon_notify_121, SplashActivity.class, "");
        assertEquals(5, sp.getInt("notifyPos", 0));
        nm.cancelAll();
        // With notifications off nothing is posted, and the count stays at 1, the value that A's
        // post left after the reset.
        shadow.setNotificationsEnabled(false);
        lastPushAgo(700000);
        PushNotifier.pushIfAllowed(app);
        assertEquals(0, shadow.size());
        assertEquals(1, sp.getInt(today, 0));
    }
}
