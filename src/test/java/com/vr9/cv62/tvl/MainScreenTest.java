/*
 * Tests MainActivity: tab switching, exit on a second back press, the update badge, the
 * full-screen ad for users without VIP, the notifications-off prompt, and the events and hot-start
 * ad on going to the background and back. AdSpy shadows BFYAdMethod, so the ad library is counted,
 * not run. The test instance subscribes to EventBus in setUp and records each MessageEvent code.
 * It unregisters in tearDown, so a finished instance receives nothing more.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.start.Host;

import lib.app.core.common.helper.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.AdSpy.class, instrumentedPackages = "com.bfy.adlibrary")
public class MainScreenTest {
    Host host;
    SharedPreferences sp;
    final List<Integer> events = new ArrayList<>();

    @Implements(value = BFYAdMethod.class, isInAndroidSdk = false)
    public static class AdSpy {
        /**
         * The count is static because Robolectric creates the shadow, not the test; setUp zeroes
         * it.
         */
        static int fullScreenCalls;

        @Implementation
        protected static void showFullScreenVideoAd(Activity a, String server, String json, FullScreenVideoAdCallback c) {
            fullScreenCalls++;
        }
    }

    @Subscribe
    public void onEvent(MessageEvent e) {
        events.add(e.getCode());
    }

    @Before
    public void setUp() {
        BaseActivity.lastClickTime = 0;
        App.launchType = 0;
        AdSpy.fullScreenCalls = 0;
        host = new Host();
        sp = host.prefs();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    MainActivity main() {
        host.launch().tap("tv_agree").waitMs(500);
        return (MainActivity) host.activity();
    }

    boolean shown(String id) {
        try {
            host.find(id, 1);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void tabsSwitchAndBackTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = main();
        host.tap("rl_main_general");
        assertTrue(main.rbt_main_general.isChecked() && !main.rbt_main_home.isChecked());
        assertTrue(main.myRecordFragment.isVisible() && main.homeFragment.isHidden());
        host.tap("rl_main_home");
        assertTrue(main.rbt_main_home.isChecked() && !main.rbt_main_general.isChecked());
        assertTrue(main.homeFragment.isVisible() && main.myRecordFragment.isHidden());
        // The first back press shows the exit toast. After a 2.1 s wait the window has passed, so
        // the next press shows the toast again (two toasts in total) and the activity stays. A
        // third press within 1 s closes it.
        host.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        host.back();
        assertSame(main, host.activity());
        assertEquals(2, ShadowToast.shownToastCount());
        Thread.sleep(1000);
        host.back();
        assertNull(host.activity());
    }

    @Test
    public void updateBadgeFollowsVersions() throws Exception {
        App.hasNewVersion = true;
        // hasNewVersion set beforehand is expected to be cleared on launch while the config's
        // updateVersion is 1. With 2, a new MainActivity sets it and shows the badge.
        assertNotEquals(View.VISIBLE, main().homeFragment.iv_new_update.getVisibility());
        assertFalse(App.hasNewVersion);
        BFYConfig.config().put("updateVersion", "2");
        try {
            host.start(new Intent(host.app, MainActivity.class)).waitMs(500);
        } finally {
            BFYConfig.config().put("updateVersion", "1");
        }
        assertTrue(App.hasNewVersion);
        assertEquals(View.VISIBLE, ((MainActivity) host.activity()).homeFragment.iv_new_update.getVisibility());
    }

    @Test
    public void fullScreenAdOnlyForNonVipAndOrderCheckFindsNone() {
        main();
        // The first entry makes one ad call, posts no event 999 and shows no dialog with tv_sure.
        assertEquals(1, AdSpy.fullScreenCalls);
        assertFalse(events.contains(999));
        assertFalse(shown("tv_sure"));
        assertFalse(sp.getBoolean("isVip", false));
        sp.edit().putBoolean("isVip", true).commit();
        // With isVip stored, a fresh MainActivity makes no further ad call.
        host.start(new Intent(host.app, MainActivity.class)).waitMs(500);
        assertEquals(1, AdSpy.fullScreenCalls);
    }

    @Test
    public void notificationsOffPromptShowsOnce() {
        main();
        // The extra 400 ms lets any delayed prompt appear before its absence is checked.
        host.waitMs(400);
        assertFalse(shown("btn_update"));
        shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        host.start(new Intent(host.app, MainActivity.class)).waitMs(400);
        assertTrue(shown("btn_update"));
        // Showing the prompt stores allowNotify as false.
        assertFalse(sp.getBoolean("allowNotify", true));
        host.tap("btn_update");
        // The last outgoing intent is the settings request, which opens this app's details page
        // through a package: data URI.
        Intent settings = host.outside.get(host.outside.size() - 1);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + host.app.getPackageName(), settings.getDataString());
        assertFalse(shown("btn_update"));
        // A later start does not show the prompt again.
        host.start(new Intent(host.app, MainActivity.class)).waitMs(400);
        assertFalse(shown("btn_update"));
    }

    @Test
    public void backgroundPostsThreeAndForegroundTwoWithHotStartAd() {
        main();
        ActivityController<? extends Activity> c = host.top();
        // Clears the codes posted during launch, so only the background and foreground cycles are
        // counted.
        events.clear();
        // Going to the background posts 3. Coming back posts 2 and queues SplashAdActivity.
        c.pause().stop();
        assertEquals(List.of(3), events);
        c.restart().resume();
        assertEquals(List.of(3, 2), events);
        Intent ad = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());
        // Starting the queued ad returns to MainActivity and leaves one activity in the stack.
        host.start(ad);
        assertTrue(host.activity() instanceof MainActivity);
        assertEquals(1, host.stack.size());
        // banAd set to true skips the ad for one return, and the flag is stored back as false
        // afterwards.
        sp.edit().putBoolean("banAd", true).commit();
        c.pause().stop();
        c.restart().resume();
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertFalse(sp.getBoolean("banAd", true));
        // With VIP the ad is skipped too. Every cycle still posts 3 and then 2.
        sp.edit().putBoolean("isVip", true).commit();
        c.pause().stop();
        c.restart().resume();
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertEquals(List.of(3, 2, 3, 2, 3, 2), events);
    }
}
