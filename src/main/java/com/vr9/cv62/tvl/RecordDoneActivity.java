/*
 * Shows a finished recording and offers playback, renaming, voice-to-text and sharing for it.
 * filePath and fileName describe one file and are updated together on rename, after which
 * initPlayer reloads the labels. Playback goes through AudioPlayer's static methods and two static
 * listener fields, and each listener checks the reported path against filePath. Voice-to-text and
 * both shares are gated by VipHelper and otherwise open PayVipActivity. Pausing the page resets
 * playback unless the page is finishing, and onDestroy stops it.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.db.DataDB;
import com.vr9.cv62.tvl.view.range.RangeSeekBar;

import app.dialog.callback.InputCallback;
import app.pay.ShareHelper;
import app.pay.VipHelper;
import app.ui.helper.AudioPlayer;
import app.ui.helper.CommonUtil;
import app.ui.helper.DialogUtils;
import app.ui.helper.VoiceConverter;
import lib.base.tool.util.AccountUtils;
import lib.common.core.util.FileUtil;
import lib.ui.bar.ImmersiveHelper;

import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;

public class RecordDoneActivity extends BaseActivity {

    @BindView(R.id.cl_bottom)
    public ConstraintLayout cl_bottom;

    @BindView(R.id.iv_notch)
    public ImageView iv_notch;

    @BindView(R.id.iv_play)
    public ImageView iv_play;

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.tv_time_long)
    public TextView tv_time_long;

    @BindView(R.id.ll_show_content)
    public LinearLayout ll_show_content;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.seekbar)
    public RangeSeekBar seekbar;

    @BindView(R.id.tv_total_time)
    public TextView tv_total_time;

    public File file;
    /**
     * fileName is the file's name without .mp3; the page shows and edits it, and it must stay in
     * step with filePath.
     */
    public String fileName;
    public String filePath;

    @Override
    public void initView(Bundle savedInstanceState) {

        setStatusHeight(iv_notch);

        initClickListeners();

        filePath = getIntent().getStringExtra("filePath");
        file = new File(filePath);
        // For example, /dir/memo.mp3 gives memo; replace removes every .mp3 in the name, not just
        // the ending.
        fileName = file.getName().replace(".mp3", "");

        initPlayer();

        ImmersiveHelper.with(this)
                .setDarkFont(false);

    }

    @Override
    public void onDestroy() {
        BFYAdMethod.onDestroy();

        // Playback goes through the static AudioPlayer, so it is stopped when this page is
        // destroyed, while the views its listener updates are still bound.
        AudioPlayer.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // stopPlayback returns early when the page is finishing, and in that case onDestroy's
        // AudioPlayer.stop covers playback.
        stopPlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RealmQuery<DataDB> query = realm.where(DataDB.class);
        query.equalTo("filePath", filePath);
        query.findAll().size();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_record_done;
    }

    public final void initClickListeners() {

        addClick(new int[]{R.id.tv_done, R.id.iv_play, R.id.tv_name, R.id.rtl_change_text, R.id.tv_qq_share, R.id.tv_wechat_share}, (v) -> {
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_done: {
                    finish();
                }
                break;

                case R.id.iv_play: {
                    // Each tap calls play and re-registers both static listeners for this file.
                    setupPlaybackListeners();
                }
                break;

                case R.id.rtl_change_text: {
                    // Every action except done and play resets playback before doing anything
                    // else.
                    stopPlayback();

                    // Without access the user is sent to PayVipActivity with the analyze extra,
                    // and nothing else happens.
                    if (!VipHelper.hasAccess()) {
                        Intent intent = new Intent(RecordDoneActivity.this, PayVipActivity.class);
                        intent.putExtra("analyze", "保存页");
                        startActivity(intent);
                        return;
                    }

                    // A stored DataDB row for this path opens the text page directly; with no row
                    // the file is converted first.
                    RealmQuery<DataDB> query = realm.where(DataDB.class);
                    query.equalTo("filePath", filePath);
                    int count = query.findAll().size();

                    if (count > 0) {
                        Intent intent = new Intent(RecordDoneActivity.this, VoiceToTextActivity.class);
                        intent.putExtra("filePath", filePath);
                        startActivity(intent);
                    } else {
                        startVoiceToText(filePath);
                    }
                }
                break;

                case R.id.tv_name: {
                    stopPlayback();

                    DialogUtils.showInputDialog(this, false, fileName, new InputCallback() {
                        @Override
                        public void onConfirm(String text) {
                            // For example, fileName memo at /dir/memo.mp3 and text talk give
                            // newName talk.mp3, filePath /dir/talk.mp3 and fileName talk.
                            String newName = text + ".mp3";
                            // A taken name or a failed rename leaves the file and the page as
                            // they are.
                            if (!FileUtil.rename(filePath, newName)) {
                                ToastUtils.showShort("重命名失败");
                                return;
                            }

                            filePath = filePath.replace(fileName + ".mp3", newName);

                            fileName = text;

                            // Reloading refreshes the shown name and duration and points the
                            // progress listener at the new path.
                            initPlayer();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
                break;

                case R.id.tv_qq_share: {
                    stopPlayback();

                    if (!VipHelper.hasAccess()) {
                        Intent intent = new Intent(RecordDoneActivity.this, PayVipActivity.class);
                        intent.putExtra("analyze", "保存页");
                        startActivity(intent);
                        return;
                    }

                    // The app name, the shown file name and the path are handed to ShareHelper.
                    ShareHelper.shareToQQ(this, AccountUtils.getAppName(), fileName, filePath);

                }
                break;

                case R.id.tv_wechat_share: {
                    stopPlayback();

                    if (!VipHelper.hasAccess()) {
                        Intent intent = new Intent(RecordDoneActivity.this, PayVipActivity.class);
                        intent.putExtra("analyze", "保存页");
                        startActivity(intent);
                        return;
                    }

                    ShareHelper.shareImageToWeChat(this, filePath);
                }
                break;
            }
        });
    }

    /**
     * Shows the name, zeroes the elapsed time, reads the duration on a worker thread and registers
     * a progress listener filtered by filePath. It runs at start and after each rename.
     */
    public final void initPlayer() {
        tv_name.setText(CommonUtil.getDisplayName(fileName));
        tv_time.setText("00:00:00");
        // The worker may end after onDestroy has unbound the fields: it keeps the views themselves.
        TextView tv_total_time = this.tv_total_time, tv_time_long = this.tv_time_long;
        // MediaPlayer.prepare() blocks while the file is read, so the duration is read off the
        // main thread. The player is released right after and never plays.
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

                tv_total_time.post(() -> {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_total_time.setText("00:00:00");
                        }
                    });
                });

                tv_time_long.post(() -> {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_time_long.setText("00:00:00");
                        }
                    });
                });
                mediaPlayer.release();
                return;
            }

            // getDuration is in milliseconds, and the cast comes before the division: 125999
            // becomes 125 seconds, and both labels get the same text.
            double duration = mediaPlayer.getDuration();

            tv_total_time.post(() -> {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_total_time.setText(AudioPlayer.formatTime((long) duration / 1000));
                    }
                });
                // tv_time_long's post is queued from inside tv_total_time's update, so it runs
                // only after that one.
                tv_time_long.post(() -> {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_time_long.setText(AudioPlayer.formatTime((long) duration / 1000));
                        }
                    });
                });
            });

            mediaPlayer.release();
        }).start();

        // The static field holds one listener; setupPlaybackListeners replaces it when play is
        // tapped.
        AudioPlayer.progressListener = (path, totalTime, currentTime, progress) -> {
            // contains rather than equals, so any reported path that includes filePath matches.
            if (path.contains(filePath)) {
                updateProgress(totalTime, currentTime, progress);
            }
        };
    }

    /**
     * When both times are equal and progress is above 95, playback counts as finished and the
     * display returns to zero; for example 00:00:42, 00:00:42 and 99.5 show 00:00:00 and an empty
     * bar.
     */
    public void updateProgress(String currentTime, String totalTime, float progress) {
        // Skipped once the page is finishing, so no view is touched during teardown.
        if (this.isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentTime.equals(totalTime) && progress > 95) {
                    tv_time.setText("00:00:00");
                    seekbar.setProgress(0f);
                } else {
                    tv_time.setText(currentTime);
                    seekbar.setProgress(progress);
                }
                tv_total_time.setText(totalTime);
            }
        });
    }

    public final void setupPlaybackListeners() {
        // play runs before the icon is chosen, so the icon reflects AudioPlayer.paused after the
        // call: the play icon when paused, the pause icon otherwise.
        AudioPlayer.play(filePath);

        // When the player reports a result for this file, the icon, time and bar are reset through
        // stopPlayback.
        AudioPlayer.resultListener = (path) -> {
            if (path.contains(filePath)) {
                iv_play.setImageDrawable(ContextCompat.getDrawable(RecordDoneActivity.this, R.mipmap.ic_record_save_play));
                stopPlayback();
            }
        };

        if (AudioPlayer.paused) {
            iv_play.setImageDrawable(ContextCompat.getDrawable(RecordDoneActivity.this, R.mipmap.ic_record_save_play));
        } else {
            iv_play.setImageDrawable(ContextCompat.getDrawable(RecordDoneActivity.this, R.mipmap.ic_record_save_pause));
        }

        AudioPlayer.progressListener = (path, totalTime, currentTime, progress) -> {
            // This listener moves to the main thread before filtering, and updateProgress posts
            // again from there.
            runOnUiThread(() -> {
                if (path.contains(filePath)) {
                    Log.e("2313123", "totalTime:" + totalTime + ",progress:" + progress);
                    updateProgress(totalTime, currentTime, progress);
                }
            });
        };


    }


    /**
     * Posted to the main thread so that player callbacks can call it. AudioPlayer.reset runs
     * first, then the shown time, icon and bar return to their start.
     */
    public void stopPlayback() {
        if (this.isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("2131231231", "pause: ");

                AudioPlayer.reset();
                tv_time.setText("00:00:00");
                iv_play.setImageDrawable(ContextCompat.getDrawable(RecordDoneActivity.this, R.mipmap.ic_record_save_play));
                seekbar.setProgress(0f);
            }
        });
    }


    public final void startVoiceToText(final String path) {
        // Conversion runs through VoiceConverter with this page's realm. On success the text page
        // opens for the same path; on error the message is shown as a toast.
        VoiceConverter.convert(this, realm, path, new VoiceConverter.ConvertCallback() {
            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(RecordDoneActivity.this, VoiceToTextActivity.class);
                intent.putExtra("filePath", path);
                startActivity(intent);
            }
        });
    }
}
