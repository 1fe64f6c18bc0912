/*
 * Robolectric tests of turning a finished recording into text: each test starts RecordDoneActivity
 * for one audio file and taps through the Host helper. They check the VIP gate, the DataDB record
 * kept per file path, and the screen that follows. setUp gives each test a fresh directory and a
 * new Host. tearDown stops AudioPlayer, finishes every activity on the host's stack and waits 100
 * ms, so nothing runs on into the next test.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.db.DataDB;
import com.vr9.cv62.tvl.start.Device;
import com.vr9.cv62.tvl.start.Host;

import app.ui.helper.AudioPlayer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceToTextTest {
    File dir;
    Host host;

    @Before
    public void setUp() throws Exception {
        Device.install(null);
        dir = RecordTest.fresh();
        dir.mkdirs();
        host = new Host();
    }

    @After
    public void tearDown() {
        AudioPlayer.stop();
        host.stack.forEach(c -> c.get().finish());
        host.settle().waitMs(100);
    }

    void done(File file) {
        host.start(new Intent(host.app, RecordDoneActivity.class).putExtra("filePath", file.getAbsolutePath()));
    }

    Host tap(String id) {
        // Zeroes the shared lastClickTime before every tap, so each tap is judged from the same
        // starting value whatever earlier taps stored.
        BaseActivity.lastClickTime = 0;
        return host.tap(id);
    }

    String text(String id) {
        return ((TextView) host.find(id, 1)).getText().toString();
    }

    int stored(String path) {
        // Counts the DataDB records whose filePath equals the given path, through a new default
        // Realm instance on each call.
        return Realm.getDefaultInstance().where(DataDB.class).equalTo("filePath", path).findAll().size();
    }

    @Test
    public void convertShowPlayCopyShareAndReopen() throws Exception {
        // The later checks expect a 3-second recording named 会议: "00:00:03" and "时长3.0秒".
        File file = HomeTest.wav(dir, "会议.mp3", 3, System.currentTimeMillis());
        String path = file.getAbsolutePath();
        done(file);
        // Without isVip the tap leads to PayVipActivity and no record is stored.
        tap("rtl_change_text");
        assertTrue(host.activity() instanceof PayVipActivity);
        assertEquals(0, stored(path));
        host.back();
        // commit() writes the flag synchronously, so the next tap already sees the user as VIP.
        host.prefs().edit().putBoolean("isVip", true).commit();
        tap("rtl_change_text");
        // Conversion finishes asynchronously, so the test polls until the text screen shows the
        // total time.
        RecordTest.until(host, () -> host.activity() instanceof VoiceToTextActivity && text("tv_total_time").equals("00:00:03"));
        assertTrue(host.activity() instanceof VoiceToTextActivity);
        assertEquals(1, stored(path));
        String transcript = text("tv_text");
        assertTrue(transcript, transcript.startsWith("这段录音时长3.0秒，共检测到1段说话声"));
        // The title is the file name without its .mp3 extension.
        assertEquals("会议", text("tv_title"));
        assertEquals("00:00:03", text("tv_total_time"));
        // The 1100 ms wait lets playback pass its first second, so the elapsed time reads
        // 00:00:01.
        tap("iv_play").waitMs(1100);
        RecordTest.until(host, () -> text("tv_time").equals("00:00:01"));
        assertTrue(AudioPlayer.playing);
        assertEquals(path, AudioPlayer.getCurrentPath());
        assertEquals("00:00:01", text("tv_time"));
        tap("rl_copy");
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(transcript, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Host.toastText());
        // Sharing stops playback, writes the transcript to a .txt file under external storage and
        // starts an outside chooser. The last outside intent carries the ACTION_SEND intent as its
        // EXTRA_INTENT.
        tap("rl_share").waitMs(600);
        assertFalse(AudioPlayer.playing);
        File txt = new File(Environment.getExternalStorageDirectory(), "专业录音机/专业录音机-语音转写/会议.txt");
        assertEquals(transcript, new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        Intent send = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment().endsWith("会议.txt"));
        tap("iv_back");
        assertTrue(host.activity() instanceof RecordDoneActivity);
        // This overwrites the same path with a 1-second recording. The reopen below must still
        // show the 3-second transcript and keep one record, so the stored text is reused instead
        // of converted again.
        HomeTest.wav(dir, "会议.mp3", 1, System.currentTimeMillis());
        // The app starts again (a new process reads the same files): the stored text is found.
        Realm.init(new ContextWrapper(host.app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        tap("rtl_change_text");
        assertTrue(host.activity() instanceof VoiceToTextActivity);
        assertEquals(transcript, text("tv_text"));
        assertEquals(1, stored(path));
    }

    @Test
    public void emptyRecordingIsRefusedAndNothingStored() throws Exception {
        // VIP is set first, so the refusal below comes from the 0-byte file and not from the
        // payment gate.
        host.prefs().edit().putBoolean("isVip", true).commit();
        File empty = new File(dir, "空.mp3");
        empty.createNewFile();
        done(empty);
        tap("rtl_change_text");
        // The test waits for any toast, then checks that the screen did not change and nothing was
        // stored.
        RecordTest.until(host, () -> Host.toastText() != null);
        assertTrue(host.activity() instanceof RecordDoneActivity);
        assertEquals("转文字失败，请稍后重试", Host.toastText());
        assertEquals(0, stored(empty.getAbsolutePath()));
    }
}
