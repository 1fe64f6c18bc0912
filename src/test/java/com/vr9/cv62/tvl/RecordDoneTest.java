/*
 * Tests the screen shown after a recording is saved, using a 3-second tone file passed in through
 * the "filePath" extra. It covers playback with pause and run-out, renaming through a dialog, and
 * the share and voice-to-text buttons that require VIP. setUp waits until the duration label reads
 * 00:00:03, so each test starts with the file loaded. tearDown stops the static AudioPlayer so
 * that playback does not carry into the next test.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.start.Device;
import com.vr9.cv62.tvl.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ui.helper.AudioPlayer;

@RunWith(RobolectricTestRunner.class)
public class RecordDoneTest {
    File dir, file;
    Host host;
    RecordDoneActivity activity;

    @Before
    public void setUp() throws Exception {
        dir = RecordTest.fresh();
        // Writes WAV data under an .mp3 name, 3 seconds long.
        file = RecordTest.wav(new File(dir, "demo.mp3"), 3);
        Device.install(null);
        host = new Host();
        host.start(new Intent(host.app, RecordDoneActivity.class).putExtra("filePath", file.getAbsolutePath()));
        activity = (RecordDoneActivity) host.activity();
        RecordTest.until(host, () -> text("tv_time_long").equals("00:00:03"));
    }

    @After
    public void tearDown() {
        AudioPlayer.stop();
    }

    String text(String id) {
        return ((TextView) host.find(id, 1)).getText().toString();
    }

    Host tap(String id) {
        // Clearing the shared click time stops the fast-click guard from swallowing taps made in
        // quick succession.
        BaseActivity.lastClickTime = 0;
        return host.tap(id);
    }

    /** Taps id and checks the pay page opened for it, then closes that page. */
    void paywall(String id) {
        tap(id);
        assertTrue(host.activity() instanceof PayVipActivity);
        // Each paywall is opened with "analyze" set to "保存页".
        assertEquals("保存页", host.activity().getIntent().getStringExtra("analyze"));
        host.activity().finish();
        host.settle();
    }

    @Test
    public void playRenameAndDone() throws Exception {
        assertEquals("demo", text("tv_name"));
        assertEquals("00:00:03", text("tv_total_time"));
        tap("iv_play").waitMs(1100);
        RecordTest.until(host, () -> text("tv_time").equals("00:00:01"));
        // After about 1.1 s of a 3 s file the seekbar is past 30, which fits a 0..100 scale (1/3 ≈
        // 33).
        assertTrue(AudioPlayer.playing && activity.seekbar.progress > 30);
        tap("iv_play").waitMs(1000);
        assertTrue(AudioPlayer.paused);
        assertEquals("00:00:01", text("tv_time"));
        tap("iv_play").waitMs(2500);
        // Resumed for 2.5 s, the 3 s file runs out: the label returns to 00:00:00, the player
        // clears its path and the seekbar drops back to 0.
        RecordTest.until(host, () -> text("tv_time").equals("00:00:00"));
        assertEquals("", AudioPlayer.getCurrentPath());
        assertEquals(0f, activity.seekbar.progress, 0.01f);
        tap("tv_name");
        assertTrue(host.texts().contains("demo"));
        host.type("etFileTitle", "采访").tap("tv_sure");
        RecordTest.until(host, () -> text("tv_time_long").equals("00:00:03"));
        // The rename moves the file on disk, updates the activity's filePath and reloads the
        // duration.
        assertTrue(new File(dir, "采访.mp3").exists() && !file.exists());
        assertEquals("采访", text("tv_name"));
        assertEquals(new File(dir, "采访.mp3").getAbsolutePath(), activity.filePath);
        tap("iv_play");
        tap("tv_done");
        // Done finishes the screen with nothing left on the stack and stops the playback started
        // just before.
        assertTrue(activity.isFinishing() && host.stack.isEmpty() && !AudioPlayer.playing);
    }

    @Test
    public void renameDialogRules() throws Exception {
        // Confirming the unchanged name closes the dialog and leaves the file where it was.
        tap("tv_name").tap("tv_sure");
        assertFalse(host.texts().contains("录音名称"));
        assertTrue(file.exists());
        tap("tv_name").type("etFileTitle", " ").tap("tv_sure");
        assertTrue(host.texts().contains("录音名称") && file.exists());
        host.tap("tv_cancle");
        assertFalse(host.texts().contains("录音名称"));
        assertTrue(file.exists() && text("tv_name").equals("demo"));
        File taken = RecordTest.wav(new File(dir, "会议.mp3"), 1);
        long takenLength = taken.length();
        // A name that another file already uses is refused with a toast, and that other file keeps
        // its length.
        tap("tv_name").type("etFileTitle", "会议").tap("tv_sure");
        assertTrue(file.exists() && taken.length() == takenLength && text("tv_name").equals("demo"));
        assertEquals("重命名失败", Host.toastText());
    }

    @Test
    public void voiceToTextAndSharesNeedAccess() throws Exception {
        paywall("rtl_change_text");
        paywall("tv_qq_share");
        paywall("tv_wechat_share");
        // Without VIP, none of the three buttons sent anything out of the app.
        assertTrue(host.outside.isEmpty());
        host.prefs().edit().putBoolean("isVip", true).commit();
        // Installs the two share targets' packages so that the share buttons can find them.
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(host.app.getPackageManager()).installPackage(info);
        }
        tap("tv_qq_share");
        assertEquals("com.tencent.mobileqq", host.outside.get(0).getComponent().getPackageName());
        tap("tv_wechat_share");
        assertEquals("com.tencent.mm", host.outside.get(1).getComponent().getPackageName());
        tap("rtl_change_text");
        RecordTest.until(host, () -> host.activity() instanceof VoiceToTextActivity);
        assertEquals(file.getAbsolutePath(), host.activity().getIntent().getStringExtra("filePath"));
    }
}
