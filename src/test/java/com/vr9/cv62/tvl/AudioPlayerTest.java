/*
 * Tests the static AudioPlayer. Playing the same path toggles pause, a new path switches and
 * reports the change, the end of a file clears the current path, and reset reports an empty result
 * before releasing. setUp writes WAVs of 3 and 2 seconds under .mp3 names, installs Device, and
 * routes the three static listeners into one event list that the assertions search. tearDown stops
 * playback and clears the listeners so nothing leaks into the next test.
 */
package com.vr9.cv62.tvl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vr9.cv62.tvl.start.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.helper.AudioPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    String a, b;
    /**
     * Progress comes from a java.util.TimerTask, so events may be added off the test thread while
     * assertions read the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        a = RecordTest.wav(new File(cache, "a.mp3"), 3).getAbsolutePath();
        b = RecordTest.wav(new File(cache, "b.mp3"), 2).getAbsolutePath();
        Device.install(null);
        AudioPlayer.changeListener = (from, to) -> events.add("change " + from + ">" + to);
        AudioPlayer.resultListener = path -> events.add("result " + path);
        AudioPlayer.progressListener = (path, current, total, percent) -> events.add("progress " + path + " " + current + " " + total);
    }

    @After
    public void tearDown() {
        AudioPlayer.stop();
        AudioPlayer.changeListener = null;
        AudioPlayer.resultListener = null;
        AudioPlayer.progressListener = null;
    }

    /**
     * Advances the Robolectric main looper clock by ms and runs any posted work that falls due
     * within that span.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void samePathTogglesNewPathSwitchesEndClearsPath() {
        AudioPlayer.play(a);
        assertTrue(AudioPlayer.playing && AudioPlayer.getCurrentPath().equals(a));
        AudioPlayer.play(a);
        assertTrue(AudioPlayer.paused && !AudioPlayer.playing);
        // While paused, 5 s of looper time passes, longer than the 3 s file, yet the path stays; a
        // paused track does not finish.
        idle(5000);
        assertEquals(a, AudioPlayer.getCurrentPath());
        AudioPlayer.play(a);
        assertTrue(AudioPlayer.playing && !AudioPlayer.paused);
        java.util.TimerTask first = AudioPlayer.progressTask;
        AudioPlayer.play(b);
        assertTrue(events.contains("change " + a + ">" + b) && AudioPlayer.getCurrentPath().equals(b));
        // TimerTask.cancel returns false when the task was already cancelled, so this checks that
        // switching to b cancelled a's progress task.
        assertFalse("the first file's progress timer still runs", first.cancel());
        // 2100 ms covers the 2 s file b, so it finishes, fires the result listener and clears the
        // current path.
        idle(2100);
        assertTrue(events.contains("result " + b) && !AudioPlayer.playing);
        assertEquals("", AudioPlayer.getCurrentPath());
        AudioPlayer.play(b);
        assertTrue(AudioPlayer.playing && AudioPlayer.getCurrentPath().equals(b));
    }

    @Test
    public void resetReportsZeroThenReleases() {
        AudioPlayer.play(a);
        AudioPlayer.reset();
        // "result " with nothing after it means reset reports an empty path.
        assertTrue(events.contains("result ") && !AudioPlayer.playing);
        assertEquals("", AudioPlayer.getCurrentPath());
        // Release happens in posted work, so the player is still set right after reset and null
        // after 20 ms of looper time.
        assertNotNull(AudioPlayer.player);
        idle(20);
        assertNull(AudioPlayer.player);
        // The last progress report carries an empty path, zero elapsed time and the 3-second total
        // of file a.
        assertTrue(events.contains("progress  00:00:00 00:00:03"));
    }
}
