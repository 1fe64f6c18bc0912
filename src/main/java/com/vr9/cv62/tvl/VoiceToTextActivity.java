/*
 * Shows the stored transcript of one recording, whose path arrives as the filePath extra, and
 * plays that recording. The user can also copy the transcript or share it as a text file. Playback
 * goes through the static AudioPlayer, whose progress and result listeners are set by this screen,
 * filtered by filePath and cleared in onDestroy. Playback and its UI are reset on pause, on stop
 * and before sharing.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.db.DataDB;
import com.vr9.cv62.tvl.view.range.RangeSeekBar;

import lib.common.core.util.FileUtil;
import app.ui.helper.AudioPlayer;
import app.pay.ShareHelper;

import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VoiceToTextActivity extends BaseActivity {

    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_play)
    public ImageView iv_play;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.seekbar)
    public RangeSeekBar seekbar;
    @BindView(R.id.tv_total_time)
    public TextView tv_total_time;
    @BindView(R.id.tv_text)
    public TextView tv_text;

    public String filePath;
    /**
     * Stays empty when no database record matches, so copy and share then work on an empty string.
     */
    public String transcript = "";


    @Override
    public int getLayout() {
        return R.layout.activity_voice_to_text;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_notch);
        filePath = getIntent().getStringExtra("filePath");

        // Takes the first DataDB row whose filePath equals the extra exactly.
        RealmQuery<DataDB> query = realm.where(DataDB.class);
        query.equalTo("filePath", filePath);
        DataDB dataDB = query.findFirst();
        if(dataDB != null){
            transcript = dataDB.getText();
        }


        setupPlaybackCallback();
        setupClicks();
        // Fills in the title and total duration before any playback has started.
        update();

        tv_text.setText(transcript);
    }



    public final void setupClicks(){
        addClick(new int[]{R.id.iv_play, R.id.iv_back, R.id.rl_copy, R.id.rl_share}, v -> {
            // Rapid repeat clicks are ignored before any action runs.
            if (isFastClick()) return;
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_play:
                    AudioPlayer.play(filePath);


                    // Whenever the player reports a path that contains this file's path, the icon
                    // goes back to play. Each tap replaces the listener.
                    AudioPlayer.resultListener = path -> {
                        if (path.contains(filePath)) {
                            iv_play.setImageDrawable(ContextCompat.getDrawable(VoiceToTextActivity.this, R.mipmap.ic_record_item_play));
                        }
                    };

                    // The icon is chosen from AudioPlayer.playing after play returns, so it shows
                    // pause while audio runs and play otherwise.
                    boolean playing = AudioPlayer.playing;
                    if (!playing) {
                        iv_play.setImageDrawable(ContextCompat.getDrawable(VoiceToTextActivity.this, R.mipmap.ic_record_item_play));
                    } else {
                        iv_play.setImageDrawable(ContextCompat.getDrawable(VoiceToTextActivity.this, R.mipmap.ic_record_item_pause));
                    }

                    break;

                case R.id.rl_copy:
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", transcript);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShort(R.string.copy_success);
                    break;

                case R.id.rl_share:
                    // Playback is stopped first, so sharing starts from a reset player.
                    resetPlayback();
                    try{
                        File fileL = new File(Environment.getExternalStorageDirectory(), "专业录音机" + "/" + "专业录音机" + "-" + "语音转写");
                        if (!fileL.exists()) {
                            fileL.mkdirs();
                        }

                        // The file is named after the displayed title, so sharing the same
                        // recording again overwrites the earlier text file.
                        String savePath = fileL.getAbsolutePath() + "/" + tv_title.getText() + ".txt";

                        FileUtil.write(new File(savePath), transcript);
                        // 确认文件内容已写入，否则按分享失败处理
                        if (!FileUtil.read(savePath).equals(transcript)) {
                            throw new IOException("written text differs: " + savePath);
                        }
                        // The share sheet opens 500 ms later on the main thread.
                        new Handler(getMainLooper()).postDelayed(() -> {
                            ShareHelper.shareFile(VoiceToTextActivity.this, savePath);
                        }, 500);

                    } catch (Exception e){
                        // Any failure, including a read-back mismatch, ends in this toast and
                        // nothing is shared.
                        ToastUtils.showShort("分享失败");
                    }


                    break;
            }
        });
    }

    /**
     * Resets the player and brings the time label, play icon and seek bar back to zero.
     */
    public void resetPlayback() {
        Log.e("2131231231", "pause: ");
        AudioPlayer.reset();
        tv_time.setText("00:00:00");
        iv_play.setImageDrawable(ContextCompat.getDrawable(VoiceToTextActivity.this, R.mipmap.ic_record_item_play));
        seekbar.setProgress(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.stop();
        // The player's listeners are static and reach this screen, so they go with it.
        AudioPlayer.resultListener = null;
        AudioPlayer.progressListener = null;
    }

    @Override
    public void onPause() {
        // Resets before the superclass pause, so audio does not keep playing behind another
        // screen.
        resetPlayback();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the player again once the screen is no longer visible.
        AudioPlayer.reset();

    }

    @SuppressLint("SetTextI18n")
    public void update() {
        // The seek bar only mirrors progress and never takes input.
        seekbar.setEnabled(false);
        if (filePath == null) return;
        String[] fileName = filePath.split("/");
        // The title is the last path segment without .mp3, so a/b/Memo 1.mp3 shows Memo 1.
        tv_title.setText(fileName[fileName.length - 1].replace(".mp3", ""));
        tv_time.setText("00:00:00");
        // The duration is read on a worker thread with a separate MediaPlayer, which is released
        // on both paths. Labels change only through post.
        new Thread(() -> {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                File file = new File(filePath);
                try (FileInputStream fis = new FileInputStream(file)) {
                    mediaPlayer.setDataSource(fis.getFD());
                }
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable or unprepared file shows a total of 00:00:00.
                tv_total_time.post(() -> tv_total_time.setText("00:00:00"));
                mediaPlayer.release();
                return;
            }
            double duration = mediaPlayer.getDuration() * 1.0;
            // The cast applies before the division, so 125400.0 ms becomes 125 seconds for
            // formatTime.
            tv_total_time.post(() -> tv_total_time.setText(AudioPlayer.formatTime((long) duration / 1000)));
            mediaPlayer.release();
        }).start();
    }


    public void updateProgress(String time, String total, float progress) {
        tv_time.setText(time);
        tv_total_time.setText(total);
        seekbar.setProgress(progress);
    }


    public final void setupPlaybackCallback(){
        // Callbacks may arrive off the main thread, so matching updates are moved onto it. Updates
        // for other paths are ignored.
        AudioPlayer.progressListener = (path, time, total, progress) -> {
            if (path.contains(filePath)) {
                runOnUiThread(() -> {
                    updateProgress(time, total, progress);
                });
            }
        };
    }

}
