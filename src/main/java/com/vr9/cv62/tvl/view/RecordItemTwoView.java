/*
 * A record-list item view that shows one audio file's name, duration, size and extension, with
 * play, share and convert buttons. A mode read from the RecordItemView attribute picks between an
 * expanded layout and a compact one. update starts a worker thread that prepares a MediaPlayer
 * only to read the file's duration, then posts the formatted text back to the views. Button clicks
 * reach the RecordItemListener only after update has supplied it, and the caller drives playback
 * progress through setTimeInfo.
 */
package com.vr9.cv62.tvl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.view.range.RangeSeekBar;

import lib.common.core.util.FileUtil;
import app.ui.helper.AudioPlayer;
import app.ui.helper.CommonUtil;

import java.io.File;
import java.io.FileInputStream;

public class RecordItemTwoView extends androidx.constraintlayout.widget.ConstraintLayout{

    public Context context;

    public final LinearLayout bottomLayout;
    public final LinearLayout showLayout;
    public final TextView closeContentView;
    public final LinearLayout showContentLayout;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView totalTimeView;
    public final TextView sizeView;
    public final RangeSeekBar seekBar;
    public final ImageView playView;
    public final TextView shareWechatView;
    public final TextView shareQqView;
    public final TextView changeTextView;
    public final TextView changeVoiceView;
    /**
     * A value of 0 shows the expanded layout with the edit icon, and any other value shows the
     * compact layout.
     */
    public int mode = 0;

    public RecordItemListener listener;
    /**
     * This holds the duration in whole seconds and is written by the worker thread in update. It
     * stays 0 until that thread finishes or when preparing the file fails, and a 125400 ms file
     * gives 125.
     */
    public long second;

    public long getSecond() {
        return second;
    }


    public RecordItemTwoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_record, this);
        this.context = context;

        bottomLayout = findViewById(R.id.ll_bottom);
        showLayout = findViewById(R.id.ll_show);
        closeContentView = findViewById(R.id.tv_close_content);
        showContentLayout = findViewById(R.id.ll_show_content);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.seekbar);
        // The seek bar is for display only, so its progress changes only through setMode and
        // setTimeInfo.
        seekBar.setEnabled(false);
        playView = findViewById(R.id.iv_play);
        shareQqView = findViewById(R.id.tv_share_qq);
        shareWechatView = findViewById(R.id.tv_share_wechat);
        changeTextView = findViewById(R.id.tv_change_text);
        changeVoiceView = findViewById(R.id.tv_change_voice);
        sizeView = findViewById(R.id.tv_size);
        // initAttrs must run before setMode so that the mode from XML, not the field default,
        // picks the layout.
        initAttrs(context, attrs);
        setMode(mode);

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    // A click is forwarded only when isFastClick(300) returns false, and clicks
                    // before update has set a listener are dropped.
                    if (!BaseActivity.isFastClick(300)) {
                        listener.onPlayClick(playView);
                    }
                }
            }
        });

        shareQqView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    if (!BaseActivity.isFastClick(300)) {
                        // Every callback receives playView, whichever button was pressed.
                        listener.onQqClick(playView);
                    }
                }
            }
        });

        shareWechatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    if (!BaseActivity.isFastClick(300)) {
                        listener.onWechatClick(playView);
                    }
                }
            }
        });

        changeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    if (!BaseActivity.isFastClick(300)) {
                        listener.onChangeTextClick(playView);
                    }
                }
            }
        });

        changeVoiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    if (!BaseActivity.isFastClick(300)) {
                        listener.onVoiceClick(playView);
                    }
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    public void update(String path, RecordItemListener listener) {
        this.listener = listener;
        // The title is the last path segment with ".mp3" removed, so "/a/b/voice.mp3" becomes
        // "voice" before getDisplayName is applied.
        String[] names = path.split("/");
        titleView.setText(CommonUtil.getDisplayName(names[names.length - 1].replace(".mp3", "")));
        timeView.setText("00:00:00");

        // Preparing the player reads the file, so this runs off the UI thread and every view
        // change is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 准备音频文件
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    File file = new File(path);
                    // The stream is closed as soon as the descriptor has been handed to
                    // setDataSource.
                    try (FileInputStream fis = new FileInputStream(file)) {
                        mediaPlayer.setDataSource(fis.getFD());
                    }
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    totalTimeView.post(new Runnable() {
                        @Override
                        public void run() {
                            totalTimeView.setText("00:00:00");
                        }
                    });

                    closeContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The extension is the text after the last dot, so "rec.mp3" gives
                            // "mp3". A path without a dot yields the whole path.
                            String[] split = path.split("\\.");
                            closeContentView.setText("00:00:00  " + FileUtil.getSize(path) + "  " + split[split.length - 1]);
                            sizeView.setText(FileUtil.getSize(path));
                        }
                    });
                    mediaPlayer.release();
                    return;
                }
                // getDuration reports milliseconds, so dividing 125400 by 1000 gives 125.4, and
                // the cast to long truncates it to 125.
                double duration = mediaPlayer.getDuration();
                second = (long) (duration/1000);
                totalTimeView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Here the cast happens before the division, which gives the same 125 by
                        // integer division.
                        totalTimeView.setText(AudioPlayer.formatTime((long)duration/1000));

                        // The nested post queues the summary line after the total-time update on
                        // the UI thread.
                        closeContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                String[] split = path.split("\\.");
                                closeContentView.setText(AudioPlayer.formatTime((long)duration/1000) + "  " + FileUtil.getSize(path) + "  " + split[split.length - 1]);
                                sizeView.setText(FileUtil.getSize(path));
                            }
                        });
                    }
                });

                // The player is used only to read the duration, so it is released right after the
                // results are posted.
                mediaPlayer.release();
            }
        }).start();


    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        //获取自定义属性和默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RecordItemView);
        // The mode is read from index 0 of the RecordItemView styleable and defaults to 0 when the
        // attribute is absent.
        mode = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Progress is reset to 0 on every mode change, so switching modes clears any shown
        // playback position.
        seekBar.setProgress(0.0F);
        if (mode == 0) {
            showLayout.setVisibility(View.VISIBLE);
            showContentLayout.setVisibility(View.VISIBLE);
            closeContentView.setVisibility(View.GONE);

            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_record_save_edit), null);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
            // In compact mode the bottom area keeps a 335:80 width-to-height ratio, so a 335 px
            // width gives an 80 px height.
            layoutParams.dimensionRatio = "335:80";
            // The size is hidden here because closeContentView already carries the size in its
            // summary text.
            sizeView.setVisibility(GONE);
            bottomLayout.setLayoutParams(layoutParams);
            showLayout.setVisibility(View.GONE);
            showContentLayout.setVisibility(View.GONE);
            closeContentView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * This overwrites the total time that update wrote, so callers must pass the end time again on
     * every progress tick.
     */
    public void setTimeInfo(String currentTime, String endTime, float progress) {
        timeView.setText(currentTime);
        totalTimeView.setText(endTime);
        seekBar.setProgress(progress);
    }

    public void setChangeTextState(boolean isChangeText) {
        if (isChangeText) {
            // The label switches to look_text after conversion and back to change_text otherwise.
            changeTextView.setText(R.string.look_text);
        } else {
            changeTextView.setText(R.string.change_text);
        }
    }


    /**
     * Each callback is given the play button view rather than the view that was clicked.
     */
    public interface RecordItemListener {
        void onPlayClick(ImageView view);

        void onWechatClick(ImageView view);

        void onVoiceClick(ImageView view);

        void onChangeTextClick(ImageView view);

        void onQqClick(ImageView view);
    }

}
