/*
 * Tests the home screen's latest-recording row, its banner and its navigation buttons. Each test
 * makes a fresh recordings directory through RecordTest.fresh, writes WAVs with chosen
 * modification times, then launches through the agreement dialog to MainActivity's homeFragment.
 * The row shows the newest file other than current.mp3, is gone when no such file exists, and its
 * play button drives the static AudioPlayer. tearDown stops playback, finishes each activity in
 * the host stack and settles, so the next test starts with no screen.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.only_watch.OnlyWatchActivity;
import com.vr9.cv62.tvl.start.Device;
import com.vr9.cv62.tvl.start.Host;

import app.ui.helper.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import java.io.IOException;



@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    File dir;
    Host host;

    @Before
    public void setUp() throws Exception {
        Device.install(null);
        dir = RecordTest.fresh();
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        AudioPlayer.stop();
        host.stack.forEach(c -> c.get().finish());
        host.settle().waitMs(100);
    }

    /** Writes a 16 kHz mono WAV of the given length with a tone, modified at time ms. */
    static File wav(File dir, String name, int seconds, long time) throws IOException {
        File f = RecordTest.wav(new File(dir, name), seconds);
        // The row is chosen by modification time, so times are set explicitly instead of relying
        // on the order of writing.
        f.setLastModified(time);
        return f;
    }

    HomeFragment home() {
        // home() assigns the host field, so a test must call it before any tap or text lookup.
        host = new Host().launch().tap("tv_agree").waitMs(100);
        return ((MainActivity) host.activity()).homeFragment;
    }

    String text(HomeFragment home, int id) {
        // Lookups are scoped to the ritv_play row view, so ids such as tv_title resolve inside
        // that row.
        return ((TextView) home.ritv_play.findViewById(id)).getText().toString();
    }

    int icon(ImageView v) {
        // Returns the resource id the drawable was created from, so the play and pause icons can
        // be compared as mipmap ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void latestRecordingPlaysAndPausesWithItsTime() throws Exception {
        long now = System.currentTimeMillis();
        // Files are dated 60 s ago, 30 s ago and now; current.mp3 is newest but skipped, so the
        // 3-second file is the one shown.
        wav(dir, "旧录音.mp3", 1, now - 60000);
        File latest = wav(dir, "新录音.mp3", 3, now - 30000);
        wav(dir, "current.mp3", 1, now);
        HomeFragment home = home();
        assertEquals(View.VISIBLE, home.ritv_play.getVisibility());
        assertEquals("新录音", text(home, R.id.tv_title));
        // The duration is filled in later, so the test polls until the summary begins with the
        // 3-second length.
        RecordTest.until(host, () -> text(home, R.id.tv_close_content).startsWith("00:00:03  "));
        assertTrue(text(home, R.id.tv_close_content).startsWith("00:00:03  "));
        // 1100 ms lets playback pass one second, so the time label can reach 00:00:01.
        tap("iv_play").waitMs(1100);
        RecordTest.until(host, () -> text(home, R.id.tv_time).equals("00:00:01"));
        assertEquals(latest.getAbsolutePath(), AudioPlayer.getCurrentPath());
        assertTrue(AudioPlayer.playing);
        assertEquals(R.mipmap.ic_record_item_pause, icon(home.ritv_play.playView));
        assertEquals("00:00:01", text(home, R.id.tv_time));
        tap("iv_play");
        assertTrue(AudioPlayer.paused);
        assertEquals(R.mipmap.ic_record_item_play, icon(home.ritv_play.playView));
        // Leaving the app resets the player, whose last report comes after the screen is gone.
        host.back().back().waitMs(100);
        assertNull(host.activity());
    }

    @Test
    public void rowHiddenWithoutRecordingsOrWithOnlyCurrent() throws IOException {
        assertEquals(View.GONE, home().ritv_play.getVisibility());
        wav(dir, "current.mp3", 1, System.currentTimeMillis());
        HomeFragment home = ((MainActivity) host.activity()).homeFragment;
        // The row is re-read by hand after the file is written; with only current.mp3 present it
        // stays gone.
        home.refreshRecordItem();
        assertEquals(View.GONE, home.ritv_play.getVisibility());
    }

    @Test
    public void bannerOpensPayPageOnlyWithoutAccess() {
        home();
        tap("banner_home");
        assertTrue(host.activity() instanceof PayVipActivity);
        // The pay page receives the sending screen through the analyze extra.
        assertEquals("首页", host.activity().getIntent().getStringExtra("analyze"));
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
        // Once isVip is stored, the banner tap leaves MainActivity on top.
        host.prefs().edit().putBoolean("isVip", true).commit();
        tap("banner_home");
        assertTrue(host.activity() instanceof MainActivity);
    }

    Host tap(String id) {
        // Clears the click gate so back-to-back taps in one test are not dropped.
        BaseActivity.lastClickTime = 0;
        return host.tap(id);
    }

    @Test
    public void nextSettingsAndOnlyWatch() {
        home();
        tap("iv_next");
        MainActivity main = (MainActivity) host.activity();
        assertTrue(main.rbt_main_general.isChecked());
        // iv_next switches to the recordings tab, which hides the home fragment.
        assertFalse(main.homeFragment.isVisible());
        tap("rl_main_home");
        tap("iv_setting");
        assertTrue(host.activity() instanceof SettingActivity);
        host.back();
        tap("iv_only_watch");
        assertTrue(host.activity() instanceof OnlyWatchActivity);
    }
}
