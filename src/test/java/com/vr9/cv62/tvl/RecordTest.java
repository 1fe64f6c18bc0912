/*
 * Tests the recording screen against a 10-second tone passed to Device.install, from the home
 * screen's permission request through save, pause, reset, cancel and back. Recordings go to a
 * fixed folder on external storage. The working file "current.mp3" stays there until it is saved
 * under a chosen name or deleted. The static helpers fresh, wav and until are also called by the
 * other screen tests in the package. The tests wait on labels through until, because recording
 * also moves on threads that the looper does not drive.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.start.Device;
import com.vr9.cv62.tvl.start.Host;

import lib.recorder.core.AudioRecorder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    File dir, current;
    Host host;

    /** The recordings folder, emptied; the shared click clock and FileProvider's roots of earlier tests cleared. */
    static File fresh() throws ReflectiveOperationException {
        // FileProvider keeps its parsed roots in this static map. If it were left filled, it would
        // still hold paths built for an earlier test's application.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "专业录音机/专业录音机-录音");
        File[] old = dir.listFiles();
        // Deletes only the entries directly inside the folder. listFiles returns null while the
        // folder does not exist yet.
        if (old != null) for (File f : old) f.delete();
        BaseActivity.lastClickTime = 0;
        return dir;
    }

    /** A 16 kHz mono 16-bit WAV of a loud tone, seconds long. */
    static File wav(File file, double seconds) throws IOException {
        file.getParentFile().mkdirs();
        // One sample every 1/16000 s: 3 seconds gives 48000 samples, or 96000 data bytes.
        int n = (int) (16000 * seconds);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // DataOutputStream writes big-endian, but WAV fields are little-endian, so every
            // number goes through reverseBytes.
            out.writeBytes("RIFF");
            // The RIFF size counts the 36 header bytes that follow it plus the data, which makes
            // 96036 for 3 seconds.
            out.writeInt(Integer.reverseBytes(36 + n * 2));
            out.writeBytes("WAVEfmt ");
            // The fmt chunk: length 16; PCM format 1 and 1 channel packed into one int; 16000 Hz;
            // byte rate 16000 × 2 = 32000; block align 2 and 16 bits packed into the last int.
            for (int v : new int[]{16, 0x10001, 16000, 32000, 0x100002}) out.writeInt(Integer.reverseBytes(v));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(n * 2));
            // The tone has amplitude 12000 out of 32767 and a period of 2π × 5 ≈ 31.4 samples,
            // which is about 509 Hz.
            for (int i = 0; i < n; i++) out.writeShort(Short.reverseBytes((short) (12000 * Math.sin(i / 5.0))));
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        dir = fresh();
        current = new File(dir, "current.mp3");
        host = new Host();
        Device.install(wav(new File(host.app.getCacheDir(), "tone.wav"), 10));
    }

    @After
    public void stopRecorder() {
        // Cancels a recorder that is still running so that its work does not outlive the test.
        if (host.activity() instanceof RecordActivity) ((RecordActivity) host.activity()).recorder.cancel();
    }

    /** A tap a moment after the last one (the fast-click guard reads the wall clock). */
    Host tap(String id) {
        BaseActivity.lastClickTime = 0;
        return host.tap(id);
    }

    /** Lets time pass until the condition holds (background threads included), at most ~4 s. */
    static void until(Host host, java.util.function.BooleanSupplier ok) {
        // Runs up to 200 rounds of 20 ms real sleep, which lets background threads work, plus 20
        // ms of host time. When the rounds run out it returns quietly and leaves the failure to
        // the next assertion.
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            host.waitMs(20);
        }
    }

    String text(String id) {
        return ((TextView) host.find(id, 1)).getText().toString();
    }

    String time() {
        return text("tv_time");
    }

    RecordActivity record() {
        // Storage and microphone permissions are granted before the screen is started.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        host.start(new Intent(host.app, RecordActivity.class));
        return (RecordActivity) host.activity();
    }

    @Test
    public void recordFromHomeAndSave() {
        host.launch().tap("tv_agree").tap("iv_start");
        // The request was made by the activity beneath the recorder, the home screen, and it
        // included RECORD_AUDIO.
        assertTrue(Arrays.asList(shadowOf(host.stack.get(host.stack.size() - 2).get()).getLastRequestedPermission()
                .requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        RecordActivity activity = (RecordActivity) host.activity();
        until(host, () -> time().equals("00:00:02"));
        assertTrue(activity.voiceView.volume > 0);
        assertTrue(current.length() > 44);
        // The name is saved trimmed: "  会议  " becomes 会议.mp3.
        tap("tv_save").type("etFileTitle", "  会议  ").tap("tv_sure");
        RecordDoneActivity done = (RecordDoneActivity) host.activity();
        until(host, () -> text("tv_time_long").equals("00:00:02"));
        File saved = new File(dir, "会议.mp3");
        assertEquals(saved.getAbsolutePath(), done.getIntent().getStringExtra("filePath"));
        // The bound 2 × 32000 is two seconds at the tone's byte rate, and saving also removed the
        // working file.
        assertTrue(saved.length() > 2 * 32000 && !current.exists());
        assertTrue(activity.isFinishing());
        assertEquals("会议", text("tv_name"));
        assertEquals("00:00:02", text("tv_time_long"));
    }

    @Test
    public void saveRefusesShortRecordingAndBlankName() throws Exception {
        File taken = wav(new File(dir, "会议.mp3"), 1);
        long takenLength = taken.length();
        RecordActivity activity = record();
        host.waitMs(600);
        tap("tv_save");
        assertEquals("录制不满1秒，无法保存！", Host.toastText());
        assertFalse(host.texts().contains("录音名称"));
        until(host, () -> time().equals("00:00:01"));
        tap("tv_save");
        assertTrue(host.texts().contains("录音名称"));
        host.type("etFileTitle", "   ").tap("tv_sure");
        assertEquals("请输入录音名称", Host.toastText());
        assertTrue(host.texts().contains("录音名称") && host.activity() == activity && current.exists());
        // Back while the name dialog is open leaves the dialog open and brings up no exit prompt.
        host.back();
        assertTrue(host.texts().contains("录音名称") && !host.texts().contains("有录音未保存，您确定要退出吗？"));
        // Tapping tv_cancle with 2 closes the dialog, and the screen is left showing "继续".
        host.tap("tv_cancle", 2);
        assertFalse(host.texts().contains("录音名称"));
        assertEquals("继续", text("tv_pause"));
        tap("tv_save").type("etFileTitle", "会议").tap("tv_sure");
        // A name that an existing file already uses fails with "保存失败": the screen stays, the
        // working file is kept and the other file is unchanged.
        assertTrue(host.activity() == activity && current.exists() && taken.length() == takenLength);
        assertEquals("保存失败", Host.toastText());
    }

    @Test
    public void pauseContinueAndReset() {
        record();
        until(host, () -> time().equals("00:00:01"));
        tap("tv_pause");
        assertEquals("继续", text("tv_pause"));
        assertEquals(View.VISIBLE, host.find("rl_reset", 1).getVisibility());
        host.waitMs(2000);
        assertEquals("00:00:01", time());
        tap("tv_pause");
        assertEquals("暂停", text("tv_pause"));
        until(host, () -> time().equals("00:00:02"));
        assertEquals("00:00:02", time());
        long before = current.length();
        tap("tv_pause");
        // A reset after a pause leaves a shorter working file and a different time, and the button
        // reads "暂停" again.
        tap("rl_reset").waitMs(300);
        assertTrue(current.exists() && current.length() < before);
        assertNotEquals("00:00:02", time());
        assertEquals("暂停", text("tv_pause"));
    }

    @Test
    public void cancelAndBackAskThenDeleteWorkingFile() {
        RecordActivity activity = record();
        host.waitMs(1000);
        tap("tv_cancle");
        assertTrue(host.texts().contains("有录音未保存，您确定要退出吗？"));
        // Dismissing the prompt keeps both the working file and the screen.
        host.tap("tv_cancle", 2).waitMs(1200);
        assertFalse(host.texts().contains("有录音未保存，您确定要退出吗？"));
        assertTrue(current.exists() && host.activity() == activity);
        tap("tv_cancle").tap("tv_sure");
        assertTrue(activity.isFinishing() && !current.exists());
        activity = record();
        host.waitMs(1000).back();
        assertTrue(host.texts().contains("有录音未保存，您确定要退出吗？") && current.exists());
        host.tap("tv_sure");
        assertTrue(activity.isFinishing() && !current.exists());
        // Confirming the exit also leaves the recorder STOPPED.
        assertEquals(AudioRecorder.STOPPED, activity.recorder.state);
    }
}
