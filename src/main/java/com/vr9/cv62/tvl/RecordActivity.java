/*
 * Records audio into one working file, current.mp3, in a folder under external storage, and lets
 * the user pause, continue, restart, discard or save it under a chosen name. initRecorder builds
 * the AudioRecorder and its listener. The listener's callbacks are moved onto the main thread,
 * where they drive the timer text, the volume line and the pause button. isRecording and
 * recordSeconds are written only by those callbacks and read by the click handlers. Saving renames
 * the working file and hands its new path to RecordDoneActivity; leaving deletes it.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.view.voiceLineView.VoiceLineView;

import app.dialog.callback.InputCallback;
import app.pay.DialogHelper;
import app.ui.helper.AudioPlayer;
import app.ui.helper.DialogUtils;
import lib.common.core.util.FileUtil;
import lib.recorder.core.AudioRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordActivity extends BaseActivity {

    @BindView(R.id.iv_notch)
    public ImageView iv_notch;

    @BindView(R.id.cl_bottom)
    public ConstraintLayout cl_bottom;

    @BindView(R.id.rl_reset)
    public RelativeLayout rl_reset;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.tv_pause)
    public TextView tv_pause;

    @BindView(R.id.voiceView)
    public VoiceLineView voiceView;

    /**
     * Mirrors the recorder's last start, pause or resume callback, not the last click; the
     * tv_pause handler uses it to choose between pause() and start().
     */
    public boolean isRecording;
    public AudioRecorder recorder;
    /**
     * Path of the working file; after a successful rename it is rewritten to the renamed file's
     * path before being passed on.
     */
    public String audioPath;
    /**
     * Builds the default name offered in both save dialogs from the current date and time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Whole seconds recorded so far, truncated from the elapsed value in onProgress; the save
     * button needs at least 1.
     */
    public long recordSeconds = 0;

    @Override
    public void initView(Bundle savedInstanceState) {

        setStatusHeight(iv_notch);

        // Recording starts inside initRecorder, so the take begins as soon as the page opens,
        // before the click handlers are attached.
        initData();
        initRecorder();
        initClickListeners();

    }

    @Override
    public void onBackPressed() {
        // Backing out must be confirmed first. On confirm the recorder is stopped and the working
        // file deleted, so nothing is kept; a failed delete is ignored and the page still closes.
        DialogHelper.showConfirmDialog(this, cl_bottom, "有录音未保存，您确定要退出吗？", () -> {
            // The confirm callback may run after the page has begun finishing, and then it does
            // nothing.
            if (this.isFinishing()) {
                return;
            }
            if (recorder != null) {
                recorder.stop(3);
            }
            try {
                FileUtil.delete(audioPath);
            } catch (Exception ne) {
            }
            finish();
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_record;
    }

    public final void initData() {
    }

    /**
     * Creates the folder, clears any leftover working file and starts a fresh recorder on it. The
     * reset button also calls it after cancelling the old recorder, so each call begins a new take
     * at the same path.
     */
    public final void initRecorder() {
        File appDirectory;
        try {
            appDirectory = new File(Environment.getExternalStorageDirectory(), "专业录音机/专业录音机-录音");

            if (!appDirectory.exists()) {
                // If the folder can be neither found nor made, or building the path throws,
                // recording never starts and recorder keeps its previous value, which is null on
                // the first call; each click handler that touches recorder checks for null.
                if (!appDirectory.mkdirs()) {
                    return;
                }
            }

            // Every take uses the same name, so at most one unsaved recording exists in the folder
            // at a time.
            audioPath = appDirectory.getAbsolutePath() + "/" + "current.mp3";
        } catch (Exception ex) {
            return;
        }

        // A file left by an earlier take is removed before recording; a failed delete is ignored
        // and the recorder still starts.
        if (FileUtil.exists(audioPath)) {
            try {
                FileUtil.delete(audioPath);
            } catch (Exception ne) {
            }
        }

        recorder = new AudioRecorder();
        recorder.setOutputFile(audioPath);
        recorder.setMaxDuration(3600);
        recorder.setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onProgress(double elapsed, double averagePower) {

                // Listener callbacks are not assumed to be on the main thread, so each one touches
                // views through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // tv_time is null once the view binding's unbind has run, and a late
                        // update then does nothing.
                        if (tv_time == null) {
                            return;
                        }

                        // The cast happens before the division. For example, elapsed 65400.0
                        // becomes 65400 and then 65; 999.9 becomes 0, which the save button
                        // refuses.
                        recordSeconds = (long) elapsed / 1000L;

                        tv_time.setText(AudioPlayer.formatTime((long) elapsed / 1000));
                        // The average power is truncated to an int before it is handed to the
                        // volume line.
                        voiceView.setVolume((int) averagePower);
                    }
                });

            }

            @Override
            public void onComplete() {
                // When the recorder reports completion it is stopped and the name dialog opens
                // with a timestamp default; cancelling leaves the take unsaved on this page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        recorder.stop(3);

                        DialogUtils.showInputDialog(RecordActivity.this, true, dateFormat.format(new Date()), new InputCallback() {
                            @Override
                            public void onConfirm(String text) {
                                if (RecordActivity.this.isFinishing()) {
                                    return;
                                }
                                if (recorder != null) {
                                    recorder.stop(3);
                                }

                                // The extension is always appended: typing memo gives memo.mp3,
                                // and a name already ending in .mp3 gets a second one.
                                String fileName = text + ".mp3";
                                // A name already taken is refused: the recording stays here
                                // unsaved, and another name can be given.
                                if (!FileUtil.rename(audioPath, fileName)) {
                                    ToastUtils.showShort("保存失败");
                                    return;
                                }

                                Intent intent = new Intent(RecordActivity.this, RecordDoneActivity.class);
                                // Only the file name changes: /dir/current.mp3 with the name memo
                                // becomes /dir/memo.mp3, the path that RecordDoneActivity opens.
                                audioPath = audioPath.replace("current.mp3", fileName);
                                intent.putExtra("filePath", audioPath);
                                RecordActivity.this.startActivity(intent);
                                RecordActivity.this.finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }
                });
            }

            @Override
            public void onAmplitude(int amplitude) {

            }

            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Start and resume set the same state: recording is on, the button offers
                        // to pause with the pause icon, and reset is hidden.
                        if (tv_pause == null) {
                            return;
                        }
                        isRecording = true;

                        tv_pause.setText(R.string.pause_record);
                        rl_reset.setVisibility(View.INVISIBLE);

                        Drawable topDrawable = ContextCompat.getDrawable(RecordActivity.this, R.mipmap.ic_record_pause);
                        if (topDrawable != null) {
                            // setCompoundDrawables draws nothing for a drawable without bounds, so
                            // the drawable's own minimum size is set first.
                            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                            tv_pause.setCompoundDrawables(null, topDrawable, null, null);
                        }

                    }
                });

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPause() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_pause == null) {
                            return;
                        }
                        // While paused, the button offers to continue and the reset button is
                        // shown.
                        isRecording = false;

                        tv_pause.setText(R.string.continue_record);

                        rl_reset.setVisibility(View.VISIBLE);

                        Drawable topDrawable = ContextCompat.getDrawable(RecordActivity.this, R.mipmap.ic_record_continue);
                        if (topDrawable != null) {
                            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                            tv_pause.setCompoundDrawables(null, topDrawable, null, null);
                        }

                    }
                });
            }

            @Override
            public void onResume() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_pause == null) {
                            return;
                        }
                        isRecording = true;

                        tv_pause.setText(R.string.pause_record);
                        rl_reset.setVisibility(View.INVISIBLE);

                        Drawable topDrawable = ContextCompat.getDrawable(RecordActivity.this, R.mipmap.ic_record_pause);
                        if (topDrawable != null) {
                            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                            tv_pause.setCompoundDrawables(null, topDrawable, null, null);
                        }

                    }
                });
            }
        });

        recorder.start();
        // The volume line's own animation is started alongside the recorder; onProgress then feeds
        // it values.
        voiceView.start();

    }

    public final void initClickListeners() {

        // One handler serves all four buttons, and isFastClick drops rapid repeat taps before any
        // branch runs.
        addClick(new int[]{R.id.tv_cancle, R.id.tv_pause, R.id.tv_save, R.id.rl_reset}, (v) -> {

            if (isFastClick()) {
                return;
            }

            switch (v.getId()) {

                case R.id.rl_reset: {
                    if (recorder == null) {
                        return;
                    }

                    // The current take is discarded, and initRecorder then deletes the working
                    // file and starts a new recorder at the same path.
                    recorder.cancel();

                    initRecorder();

                }
                break;

                case R.id.tv_cancle: {

                    // Same prompt as back: stops the recorder, then deletes the working file.
                    DialogHelper.showConfirmDialog(this, cl_bottom, "有录音未保存，您确定要退出吗？", () -> {

                        if (recorder != null) {
                            recorder.stop(3);
                        }
                        try {
                            FileUtil.delete(audioPath);
                        } catch (Exception ne) {
                        }
                        finish();
                    });

                }
                break;

                case R.id.tv_pause: {

                    // Only pause() or start() is called here. The listener callbacks, not this
                    // click, flip isRecording and the button's label and icon.
                    if (isRecording) {
                        if (recorder == null) {
                            return;
                        }
                        recorder.pause();
                    } else {
                        if (recorder != null) {
                            recorder.start();
                        }
                    }

                }
                break;

                case R.id.tv_save: {

                    // Called before the checks below, so it runs even when the save is refused.
                    tecentAnalyze("002_1.0.0_function2");

                    if (recorder == null) {
                        return;
                    }

                    // A take shorter than one second leaves recordSeconds at 0 and is refused
                    // here.
                    if (recordSeconds < 1) {
                        ToastUtils.showShort("录制不满1秒，无法保存！");
                        return;
                    }

                    // The take is paused while a name is typed. Cancelling the dialog leaves it
                    // paused, and the pause button can continue it.
                    recorder.pause();

                    DialogUtils.showInputDialog(this, true, dateFormat.format(new Date()), new InputCallback() {
                        @Override
                        public void onConfirm(String text) {
                            if (isFinishing()) {
                                return;
                            }

                            recorder.stop(3);


                            String fileName = text + ".mp3";
                            // A name already taken is refused: the recording stays here unsaved,
                            // and another name can be given.
                            if (!FileUtil.rename(audioPath, fileName)) {
                                ToastUtils.showShort("保存失败");
                                return;
                            }

                            Intent intent = new Intent(RecordActivity.this, RecordDoneActivity.class);
                            audioPath = audioPath.replace("current.mp3", fileName);
                            intent.putExtra("filePath", audioPath);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });



                }
                break;


            }

        });

    }


}
