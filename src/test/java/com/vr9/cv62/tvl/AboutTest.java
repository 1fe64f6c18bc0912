/*
 * Robolectric tests for the about screen, which is reached from the splash agreement dialog and
 * then the settings screen. They check its entries, the hidden version label and the update check.
 * setUp zeroes AboutActivity's static tap counters, launches through Host, agrees, and then opens
 * settings and about, so every test starts on AboutActivity. The tap helper clears
 * BaseActivity.lastClickTime before each tap, so the click gate kept in that static field never
 * drops the test's quick taps.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;

import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.start.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    Host host;

    @Before
    public void setUp() {
        // The six-tap counter lives in static fields that outlive each activity, so it is zeroed
        // here or taps from a previous test would carry over.
        AboutActivity.clickCount = 0;
        AboutActivity.lastClickTime = 0;
        host = new Host().launch().tap("tv_agree").waitMs(500);
        tap("iv_setting");
        tap("ll_about");
        assertTrue(host.activity() instanceof AboutActivity);
    }

    void tap(String id) {
        // BaseActivity.lastClickTime gates taps that come too soon after the last one; zeroing it
        // lets every tap through, however fast the test runs.
        BaseActivity.lastClickTime = 0;
        host.tap(id);
    }

    AboutActivity about() {
        return (AboutActivity) host.activity();
    }

    /** Name, update check, contact, terms, privacy clearing the red dot here and in settings, precautions. */
    @Test
    public void aboutShowsNameAndOpensEntries() {
        assertEquals("专业录音机", about().text_view_app_name.getText().toString());
        tap("push_update");
        assertEquals("已是最新版本", Host.toastText());
        tap("push_contact");
        assertTrue(host.activity() instanceof ContactUsActivity);
        host.back();
        tap("push_termsofuse");
        // host.outside collects intents sent out of the app, in order, so index 0 is the first
        // page opened since setUp.
        assertEquals("https://www.example.com/voice-recorder/agreement.html", host.outside.get(0).getDataString());
        assertEquals(View.VISIBLE, about().iv_red.getVisibility());
        tap("push_privacy");
        assertEquals("https://www.example.com/voice-recorder/privacy.html", host.outside.get(1).getDataString());
        assertEquals("1", host.prefs().getString("PrivacyPolicy", ""));
        // Pausing and resuming the top activity makes the screen check the stored privacy flag
        // again, and the dot is then expected hidden.
        host.top().pause().resume();
        assertEquals(View.INVISIBLE, about().iv_red.getVisibility());
        tap("push_attention");
        assertTrue(host.activity() instanceof PrecautionsActivity);
        host.back();
        tap("iv_back");
        // The settings screen's own dot is expected hidden as well once the privacy page has been
        // opened.
        assertEquals(View.INVISIBLE, ((SettingActivity) host.activity()).settingFragment.iv_red.getVisibility());
    }

    /** The version shows on the sixth tap under 400 ms apart; a pause starts the count again. */
    @Test
    public void versionNeedsSixQuickTaps() {
        View version = about().tvVersionCode;
        assertEquals("版本 1.0.0/1.0.0", about().tvVersionCode.getText().toString());
        for (int i = 0; i < 5; i++) host.tap("ll_bottom");
        assertEquals(View.INVISIBLE, version.getVisibility());
        // Moving lastClickTime back by 1000 ms makes the next gap exceed 400 ms, so the count
        // starts over. The next five taps stay hidden, and the sixth tap after the reset shows the
        // label.
        AboutActivity.lastClickTime -= 1000;
        for (int i = 0; i < 5; i++) host.tap("ll_bottom");
        assertEquals(View.INVISIBLE, version.getVisibility());
        host.tap("ll_bottom");
        assertEquals(View.VISIBLE, version.getVisibility());
    }

    /** A newer published version opens the download page instead of the toast. */
    @Test
    public void newerVersionOpensDownload() throws Exception {
        // BFYConfig.config() is a shared JSONObject. The test raises updateVersion to 2 and
        // restores 1 in finally, so later tests see the default even if the tap throws.
        JSONObject config = BFYConfig.config();
        config.put("updateVersion", "2");
        try {
            tap("push_update");
        } finally {
            config.put("updateVersion", "1");
        }
        assertEquals("https://www.example.com/voice-recorder/download.html", host.outside.get(0).getDataString());
    }
}
