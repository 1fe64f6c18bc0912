/*
 * Tests the splash screen's first-launch agreement dialog and where each choice leads. Agreeing
 * stores the version and flags and moves on to MainActivity, refusing closes the app, and
 * watch-only opens OnlyWatchActivity without storing anything. A config flag adds a permission
 * request, and a notification url extra opens UrlActivity above MainActivity. setUp clears the
 * click gate and App.launchType, since both are static and survive between tests.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.only_watch.OnlyWatchActivity;
import com.vr9.cv62.tvl.start.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    Host host;
    SharedPreferences sp;

    @Before
    public void setUp() {
        BaseActivity.lastClickTime = 0;
        App.launchType = 0;
        host = new Host();
        sp = host.prefs();
    }

    boolean dialogShown() {
        try {
            // Host.find throws IllegalArgumentException when the view is absent; the catch below
            // turns that into false.
            host.find("tv_agree", 1);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void firstLaunchAgreeGoesToMainAndLaterLaunchSkipsDialog() {
        host.launch();
        assertTrue(host.activity() instanceof SplashActivity);
        assertTrue(dialogShown());
        host.tap("tv_agree");
        assertFalse(dialogShown());
        // Agreeing records the app version. Without the permission flag, PhoneState is stored as
        // false and the user is marked new.
        assertEquals("1.0.0", sp.getString("app_version", ""));
        assertFalse(sp.getBoolean("PhoneState", true));
        assertTrue(sp.getBoolean("newUser", false));
        // 1200 ms covers the splash delay, after which MainActivity replaces the splash and is the
        // only activity left.
        host.waitMs(1200);
        assertTrue(host.activity() instanceof MainActivity);
        assertEquals(1, host.stack.size());
        // A second launch with the stored version goes straight to MainActivity and shows no
        // dialog.
        assertTrue(new Host().launch().activity() instanceof MainActivity);
    }

    @Test
    public void refuseClosesTheApp() {
        host.launch().tap("tv_refuse");
        assertNull(host.activity());
        // Refusing stores no version, so the next launch asks again.
        assertEquals("", sp.getString("app_version", ""));
    }

    @Test
    public void onlyWatchAndItsWayBackAsksAgain() {
        host.launch().tap("tv_only_watch");
        assertTrue(host.activity() instanceof OnlyWatchActivity);
        assertEquals("", sp.getString("app_version", ""));
        host.back();
        assertTrue(host.activity() instanceof SplashActivity);
        assertEquals(1, host.stack.size());
        assertTrue(dialogShown());
        // Coming back from watch-only leaves App's onlyWatch flag false.
        assertFalse(App.getInstance().onlyWatch);
        host.tap("tv_agree").waitMs(1200);
        assertTrue(host.activity() instanceof MainActivity);
    }

    @Test
    public void permissionsAskedWhenConfigSays() throws Exception {
        android.app.Activity splash;
        JSONObject params = BFYConfig.config().getJSONObject("params");
        // The config holds the flag as the string "true", and finally sets it back to "false" for
        // the other tests.
        params.put("isApplyInitPermission", "true");
        try {
            splash = host.launch().activity();
            host.tap("tv_agree");
        } finally {
            params.put("isApplyInitPermission", "false");
        }
        // All three permissions are asked for in a single request.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(sp.getBoolean("PhoneState", false));
        host.waitMs(1200);
        assertTrue(host.activity() instanceof MainActivity);
    }

    @Test
    public void notificationUrlOpensUrlActivityAfterMain() {
        // The url and title extras imitate a launch from a notification.
        Intent intent = new Intent(host.app, SplashActivity.class)
                .putExtra("url", "https://www.example.com/tips.html").putExtra("title", "录音小技巧提醒");
        host.start(intent).tap("tv_agree").waitMs(1200);
        assertEquals("https://www.example.com/tips.html", sp.getString("notifyUrl", ""));
        assertTrue(host.activity() instanceof UrlActivity);
        assertTrue(host.stack.get(0).get() instanceof MainActivity);
        // The title view is expected to show a shorter text than the title extra.
        assertEquals("录音小技巧", ((TextView) host.find("tv_title", 1)).getText().toString());
        assertEquals("https://www.example.com/tips.html", shadowOf((WebView) host.find("web_view", 1)).getLastLoadedUrl());
        // launchType is back at 0 once the url has been handled.
        assertEquals(0, App.launchType);
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
    }
}
