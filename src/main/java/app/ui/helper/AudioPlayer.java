/*
 * Wraps one shared MediaPlayer in static state so any caller can play, pause, resume, stop or
 * reset audio files by path. play() either switches to a new file or, for the path already loaded,
 * toggles between pause and resume. After starting a file it runs a Timer task every 10 ms that
 * reports the position to the progress listener. Completion, stop() and reset() cancel that timer
 * and report the path to the result listener; stop() releases the player at once, while reset()
 * waits 20 ms on the main thread before releasing it. The fields player, currentPath, paused and
 * playing are read and written by all of these, and listeners are attached by assigning the public
 * static fields.
 */
package app.ui.helper;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {
    // 暂停标识
    public static boolean paused = false;
    // 音频播放器
    public static MediaPlayer player;
    // 播放进度定时器
    public static Timer progressTimer;
    // 播放进度任务
    public static TimerTask progressTask;
    // 当前播放音频文件路径
    public static String currentPath = "";
    // 音频回放器监听器
    public static OnProgressListener progressListener;
    public static OnResultListener resultListener;
    public static OnChangeListener changeListener;
    public static OnStopListener stopListener;
    // 音频播放状态
    public static boolean playing;

    // 获取播放实例
    public static MediaPlayer getPlayer() {
        return player;
    }

    // 获取当前播放音频文件路径
    public static String getPath() {
        return currentPath;
    }
    // 对外获取当前播放音频文件路径
    public static String getCurrentPath() {
        return currentPath;
    }

    // 暂停播放
    public static void pause() {
        // Only a file that is currently playing is paused, so calling this on a paused or idle
        // player changes no flags.
        if (player != null && player.isPlaying()) {
            player.pause();
            playing = false;
            paused = true;
        }
    }

    // 停止播放
    public static void stop() {
        // With no player, nothing is cancelled and no listener is called.
        if (player != null) {
            playing = false;

            // 停止并销毁定时器任务
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTask.cancel();
                progressTask = null;
                progressTimer = null;
            }

            // 回调停止的音频路径
            if (resultListener != null) {
                // The listener receives the path before it is cleared below.
                resultListener.onResult(currentPath);
            }

            // 停止播放器
            if (player.isPlaying()) {
                player.stop();
            }

            // 重置并销毁播放器
            paused = false;
            currentPath = "";
            // Release frees the native player, and nulling the field makes the next play() build a
            // new MediaPlayer.
            player.release();
            player = null;

            // 回调停止事件
            if (stopListener != null){
                stopListener.onStop();
            }

        }
    }

    // 恢复播放
    public static void resume() {
        // Acts only after pause(), which needs a live player; stop and reset clear the flag when
        // they release the player.
        if (paused) {
            player.start();
            paused = false;
            playing = true;
        }
    }

    // 重置播放器
    public static void reset() {
        // The path is cleared first, so onResult below receives an empty string. The deferred
        // check also sees an empty path, unless play() sets a new one within 20 ms.
        currentPath = "";
        if (player != null) {
            playing = false;
            currentPath = "";

            // 停止并销毁定时器任务
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTask.cancel();
                progressTask = null;
                progressTimer = null;
            }

            // 回调停止的音频路径
            if (resultListener != null) {
                resultListener.onResult(currentPath);
            }

            // 重置播放器
            Handler mHandler = new Handler(Looper.getMainLooper());
            // Release is deferred 20 ms on the main thread, after progress is reported back at
            // zero with the full duration. A file played meanwhile keeps the player.
            mHandler.postDelayed(() -> {
                if (player != null && currentPath.isEmpty()) {
                    if (progressListener != null) {
                        progressListener.onProgress("", "00:00:00", formatTime(player.getDuration() / 1000), 0);
                    }
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    paused = false;
                    player.release();
                    player = null;

                    // 回调停止事件
                    if (stopListener != null){
                        stopListener.onStop();
                    }
                }
            },20);
        }
    }

    // 数字格式化
    public static String padTwoDigits(long value) {
        // Pads only 0 to 9 with a leading zero: 7 gives "07", 42 gives "42", and negatives are
        // returned unchanged.
        if (value >= 0 && value <= 9) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    // 时间格式化
    public static String formatTime(long time) {
        // Turns seconds into hours:minutes:seconds. For 3725, 3725/3600 = 1, 3725/60 % 60 = 2 and
        // 3725 % 60 = 5, giving "01:02:05". Hours are not wrapped, so 360000 gives "100:00:00".
        String formattedTime = "";
        formattedTime += padTwoDigits(time / 3600) + ":";
        formattedTime += padTwoDigits(time / 60 % 60) + ":";
        formattedTime += padTwoDigits(time % 60);
        return formattedTime;
    }

    /**
     * Passing the path already loaded toggles pause instead of restarting the file.
     */
    public static void play(String filePath) {
        // 初始化播放器
        if (player == null) {
            player = new MediaPlayer();
        }

        // 同一文件则切换暂停/恢复
        if (currentPath.equals(filePath)) {
            if (paused) {
                resume();
            } else {
                pause();
            }
            return;
        }

        // 播放录音更新回调
        if (changeListener != null){
            // The old path is empty when nothing was loaded before.
            changeListener.onChange(currentPath, filePath);
        }

        // Set before the try so the catch can clear it if loading fails.
        currentPath = filePath;
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            // The previous file's progress timer stops with it.
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTask.cancel();
            }
            paused = false;
            // reset() returns the player to its idle state, which setDataSource requires when a
            // file was loaded before.
            player.reset();
            File file = new File(currentPath);
            // The stream is closed once setDataSource returns, which MediaPlayer allows for a file
            // descriptor source.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                player.setDataSource(inputStream.getFD());
            }
            // prepare() is synchronous, so setup blocks the calling thread until start().
            player.prepare();
            player.start();
            playing = true;

            progressTimer = new Timer();
            // The task runs on the Timer's own thread, so the listener is called off the main
            // thread. Percent is position over duration times 100: a position of 30000 ms in a
            // 120000 ms file gives 25.0.
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (progressListener != null && getPlayer() != null && playing) {
                        Log.e("2331231", "run:11111111 ");
                        progressListener.onProgress(getPath(),
                                formatTime(getPlayer().getCurrentPosition() / 1000),
                                formatTime(getPlayer().getDuration() / 1000),
                                (float) getPlayer().getCurrentPosition() / (float) getPlayer().getDuration() * 100);
                    }
                }
            };
            // The first run is immediate, then the task repeats every 10 ms.
            progressTimer.schedule(progressTask, 0, 10);

            // Clearing currentPath at the end means a later play() of the same file starts it
            // again rather than toggling pause.
            player.setOnCompletionListener(mp -> {
                playing = false;

                // 停止并销毁定时器任务
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTask.cancel();
                    progressTask = null;
                    progressTimer = null;
                }

                // 重置当前播放位置
                if (progressListener != null) {
                    Log.e("2331231", "run:222222222 ");
                    progressListener.onProgress(currentPath, "00:00:00", formatTime(player.getDuration() / 1000), 0);
                }

                // 回调停止的音频路径
                if (resultListener != null) {
                    resultListener.onResult(currentPath);
                }

                currentPath = "";
            });
        } catch (IllegalStateException | IOException e) {
            // The path is cleared, so calling play with the file again retries it.
            e.printStackTrace();
            playing = false;
            currentPath = "";
        }
    }

    // 播放进度监听器
    public interface OnProgressListener {
        /**
         * percent runs from 0 to 100, and current and duration use formatTime's HH:MM:SS form.
         */
        void onProgress(String uri, String current, String duration, float percent);
    }

    // 播放结束监听器
    public interface OnResultListener {
        void onResult(String uri);
    }

    // 播放变化监听器
    public interface OnChangeListener {
        void onChange(String oldUri, String newUri);
    }

    // 播放停止监听器
    public interface OnStopListener{
        void onStop();
    }

}
