/*
 * Tests three custom views, each placed in a bare Activity, with the main looper driven by hand.
 * The day list is checked for its clicked and today marks and for scroll reporting. The recording
 * row is checked against showing a stale duration, and the tab title for its colour and text size
 * as a page enters or leaves.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vr9.cv62.tvl.start.Device;
import com.vr9.cv62.tvl.utils.verticaMonth.DayPickerView;
import com.vr9.cv62.tvl.view.RecordItemView;
import com.vr9.cv62.tvl.view.TabCommonPagerTitleView;

import app.ui.helper.calendar.DayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /** DayPickerView lists its days, marks the clicked day and today, and reports scrolling. */
    @Test
    public void dayPickerViewListsDaysAndReportsScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayPickerView view = new DayPickerView(activity);
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // Thirty dates with today first; the rest are the strings 2019.01.11 to 2019.01.39, not
        // all of them real days.
        for (int i = 0; i < 30; i++) view.dates.add(i == 0 ? today : "2019.01." + (10 + i));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The clicked date is not among the listed ones, yet after idling it shows in child 0 and
        // today moves to child 1.
        view.setClickBg("2018.11.01");
        view.setIsToday(true);
        shadowOf(Looper.getMainLooper()).idle();
        DayView first = (DayView) view.getChildAt(0);
        DayView second = (DayView) view.getChildAt(1);
        assertEquals("2018.11.01", first.date);
        assertTrue(first.clicked);
        assertFalse(first.today);
        assertEquals(today, second.date);
        assertTrue(second.today);
        assertFalse(second.clicked);
        int[] calls = {0};
        view.setScrollViewListener((v, x, y, oldX, oldY) -> calls[0]++);
        // One scrollBy of 100 sets the view's own scrollY and calls the listener once.
        view.scrollBy(0, 100);
        assertEquals(100, view.scrollY);
        assertEquals(1, calls[0]);
    }

    /** A duration read late for the file an item showed before does not land under the new file. */
    @Test
    public void recordItemKeepsTheDurationOfItsLatestFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String slow = RecordTest.wav(new File(activity.getCacheDir(), "慢.mp3"), 3).getAbsolutePath();
        String fast = RecordTest.wav(new File(activity.getCacheDir(), "快.mp3"), 2).getAbsolutePath();
        Device.install(null);
        CountDownLatch slowRead = new CountDownLatch(1);
        // The slow file's duration read blocks on the latch, so its answer arrives only after the
        // fast file's.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            boolean isSlow = source.equals(DataSource.toDataSource(slow));
            try {
                if (isSlow) slowRead.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new ShadowMediaPlayer.MediaInfo(isSlow ? 3000 : 2000, 0);
        });
        RecordItemView item = new RecordItemView(activity, null);
        activity.setContentView(item);
        // Two updates in a row: the row now stands for the fast file while the slow read is still
        // pending.
        item.update(slow, null);
        item.update(fast, null);
        // Waits up to 100 rounds of 20 ms for the fast file's 2 s duration to show.
        for (int i = 0; i < 100 && !item.totalTimeView.getText().toString().equals("00:00:02"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Releases the slow read and gives its result 20 rounds to arrive, after which the label
        // must still read 00:00:02.
        slowRead.countDown();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The title is the file name without its extension.
        assertEquals("快", item.titleView.getText().toString());
        assertEquals("00:00:02", item.totalTimeView.getText().toString());
        assertTrue(item.closeView.getText().toString().startsWith("00:00:02  "));
    }

    /** The entered tab takes the selected colour, the left one the normal colour; size moves 18..20 sp. */
    @Test
    public void tabTitleColoursAndSizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabCommonPagerTitleView tab = new TabCommonPagerTitleView(activity);
        // Text sizes are read in pixels, so they are divided by scaledDensity to compare them in
        // sp.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        tab.setNormalColor(0xFF999999);
        tab.setSelectedColor(0xFFFF6B4A);
        tab.setText("录音");
        assertEquals("录音", tab.titleText.getText().toString());
        // The sizes checked fit a straight move between 20 and 18 sp: entering at 1 gives 18 and
        // at 0.5 gives 19, while leaving at 1 gives 20.
        tab.onEnter(0, 2, 1f, true);
        assertEquals(0xFFFF6B4A, tab.titleText.getCurrentTextColor());
        assertEquals(18f, tab.titleText.getTextSize() / sp, 0.01f);
        tab.onLeave(0, 2, 1f, true);
        assertEquals(0xFF999999, tab.titleText.getCurrentTextColor());
        assertEquals(20f, tab.titleText.getTextSize() / sp, 0.01f);
        // Leaving at fraction 0 gives the selected colour again, so the colour follows the
        // fraction and not just which method was called.
        tab.onLeave(0, 2, 0f, true);
        assertEquals(0xFFFF6B4A, tab.titleText.getCurrentTextColor());
        tab.onEnter(0, 2, 0.5f, false);
        assertEquals(19f, tab.titleText.getTextSize() / sp, 0.01f);
    }
}
