/*
 * Tests the recordings tab: the list newest first with durations, expanding a row, play and pause,
 * renaming, deleting through a swipe menu, the empty view, and features that need paid access.
 * setUp writes two WAVs of 2 and 3 seconds into a fresh directory and dates the older one a minute
 * earlier. open() launches, agrees and switches to the tab. Helpers read each row's summary and
 * title, and delete() swipes a row and taps its revealed button until the confirm dialog shows.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.db.DataDB;
import com.vr9.cv62.tvl.start.Device;
import com.vr9.cv62.tvl.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import app.ui.helper.AudioPlayer;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MyRecordingsTest {
    File dir, older, newer;
    Host host;

    @Before
    public void setUp() throws Exception {
        dir = RecordTest.fresh();
        older = RecordTest.wav(new File(dir, "旧的.mp3"), 2);
        newer = RecordTest.wav(new File(dir, "新的.mp3"), 3);
        // Dating the 2-second file a minute back puts the 3-second file first in the list.
        older.setLastModified(System.currentTimeMillis() - 60000);
        Device.install(null);
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        AudioPlayer.stop();
        // After playback stops, the host keeps running until 400 ms of real time have passed, so
        // posted player work finishes before the next test.
        long end = System.nanoTime() + 400_000_000L;
        RecordTest.until(host, () -> System.nanoTime() > end);
    }

    void open() {
        host.launch().tap("tv_agree").tap("rl_main_general");
    }

    Host tap(String id, int n) {
        // Clears the click gate so rapid taps on the list are not dropped.
        BaseActivity.lastClickTime = 0;
        return host.tap(id, n);
    }

    /** Each row's collapsed summary line (empty until its duration is read). */
    java.util.List<String> rows() {
        java.util.List<String> rows = new java.util.ArrayList<>();
        ViewGroup list = (ViewGroup) host.find("rv_list", 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child of the list is one row, and its summary lives in tv_close_content.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_close_content)).getText().toString());
        }
        return rows;
    }

    String title(int n) {
        return ((TextView) host.find("tv_title", n)).getText().toString();
    }

    /** Drags row n open and taps its delete button. */
    void delete(int n) {
        host.swipe("rv_list", n);
        ViewGroup list = (ViewGroup) host.find("rv_list", 1);
        View row = list.getChildAt(n - 1);
        // After the swipe, a DOWN and UP pair lands 5 px inside the row's right edge at
        // mid-height, where the revealed delete button is expected. The events go straight to the
        // list.
        float x = row.getRight() - 5, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Settling lets the confirm dialog appear before its text is checked.
        host.settle();
        assertTrue(host.texts().contains("确定要删除这条录音吗？"));
    }

    @Test
    public void listNewestFirstExpandPlayAndRename() throws Exception {
        // current.mp3 is left out of the list, so two rows are expected.
        assertTrue(new File(dir, "current.mp3").createNewFile());
        DataDB.insertForDB(Realm.getDefaultInstance(), newer.getAbsolutePath(), "文字");
        open();
        // Durations are read later, so the test polls until both rows have their summary.
        RecordTest.until(host, () -> rows().size() == 2 && !rows().contains(""));
        assertEquals(Arrays.asList("新的", "旧的"), Arrays.asList(title(1), title(2)));
        assertTrue(rows().get(0).startsWith("00:00:03") && rows().get(1).startsWith("00:00:02"));
        tap("recordItemView", 1);
        assertTrue(host.find("tv_share_qq", 1).isShown());
        tap("iv_play", 1);
        assertTrue(AudioPlayer.playing && AudioPlayer.getCurrentPath().equals(newer.getAbsolutePath()));
        tap("iv_play", 1);
        assertTrue(AudioPlayer.paused && !AudioPlayer.playing);
        tap("tv_title", 1);
        assertTrue(host.texts().contains("新的"));
        // Renaming to a name that already exists fails: both files remain, the database row keeps
        // the old path, and an error toast shows.
        host.type("etFileTitle", "旧的").tap("tv_sure");
        assertTrue(older.exists() && newer.exists());
        assertEquals(1, Realm.getDefaultInstance().where(DataDB.class).equalTo("filePath", newer.getAbsolutePath()).findAll().size());
        assertEquals("重命名失败", Host.toastText());
        // A free name renames the file on disk and the row's title.
        tap("tv_title", 1).type("etFileTitle", "采访").tap("tv_sure");
        assertTrue(new File(dir, "采访.mp3").exists() && !newer.exists());
        assertEquals("采访", title(1));
    }

    @Test
    public void deleteThroughSwipeMenuUntilEmpty() throws Exception {
        open();
        delete(1);
        // Cancelling keeps the file; 1200 ms lets any delayed removal happen before the check.
        host.tap("tv_cancle", 1).waitMs(1200);
        assertTrue(newer.exists());
        delete(1);
        host.tap("tv_sure", 1).waitMs(1200);
        assertFalse(newer.exists());
        RecordTest.until(host, () -> rows().size() == 1);
        assertEquals("旧的", title(1));
        delete(1);
        host.tap("tv_sure", 1).waitMs(1200);
        assertFalse(older.exists());
        // After the last delete, the empty view shows and the list is GONE.
        assertTrue(host.find("ll_null", 1).isShown());
        assertEquals(View.GONE, host.activity().findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void emptyViewWhenNoRecordings() {
        older.delete();
        newer.delete();
        open();
        assertTrue(host.find("ll_null", 1).isShown());
    }

    @Test
    public void sharesAndVoiceToTextNeedAccess() throws Exception {
        open();
        tap("recordItemView", 1);
        // Without access, each of these three opens PayVipActivity tagged with this screen. The
        // page is finished and settled so the list is on top again.
        for (String id : new String[]{"tv_share_qq", "tv_share_wechat", "tv_change_text"}) {
            tap(id, 1);
            assertTrue(host.activity() instanceof PayVipActivity);
            assertEquals("我的语音", host.activity().getIntent().getStringExtra("analyze"));
            host.activity().finish();
            host.settle();
        }
        // The change-voice entry only shows a toast.
        tap("tv_change_voice", 1);
        assertEquals("功能待确定", Host.toastText());
        host.prefs().edit().putBoolean("isVip", true).commit();
        // Registering a package with the share target's name in the shadow package manager makes
        // the share send an intent to it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(host.app.getPackageManager()).installPackage(info);
        tap("tv_share_wechat", 1);
        assertEquals("com.tencent.mm", host.outside.get(host.outside.size() - 1).getComponent().getPackageName());
        tap("tv_change_text", 1);
        // Voice-to-text opens after a delay and receives the recording's path in the filePath
        // extra.
        RecordTest.until(host, () -> host.activity() instanceof VoiceToTextActivity);
        assertEquals(newer.getAbsolutePath(), host.activity().getIntent().getStringExtra("filePath"));
    }
}
