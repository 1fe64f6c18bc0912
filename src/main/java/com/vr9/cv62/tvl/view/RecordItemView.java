/*
 * A list row for one audio recording that shows its title, its duration and its size, and offers
 * play, share and convert buttons. The constructor inflates the layout, caches the child views and
 * applies the mode read from XML. It then routes every click to the ActionListener that update
 * installs. update binds a file path and reads the file's duration on a worker thread. setMode
 * switches between an expanded layout with player controls and a collapsed one-line summary, and
 * setTimeInfo lets the caller push playback progress. Clicks before the first update do nothing
 * because listener is still null.
 */
package com.vr9.cv62.tvl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import app.ui.helper.AudioPlayer;
import app.ui.helper.CommonUtil;
import com.vr9.cv62.tvl.view.range.RangeSeekBar;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

public class RecordItemView extends ConstraintLayout {

    public Context context;
    public final LinearLayout bottomLayout;
    public final LinearLayout showLayout;
    public final TextView closeView;
    public final LinearLayout showContentLayout;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView totalTimeView;
    public final RangeSeekBar seekBar;
    public final ImageView playView;
    public final TextView shareQqView;
    public final TextView shareWechatView;
    public final TextView changeTextView;
    public final TextView changeVoiceView;
    public final TextView sizeView;


    /**
     * Whole seconds of the last duration that update read, truncated, for example 125400 ms gives
     * 125. It stays 0 until a read succeeds, and it is written from the worker thread.
     */
    public long second;
    /**
     * 0 selects the expanded layout and any other value selects the collapsed one. It is first
     * taken from the XML attribute and then applied by setMode.
     */
    public int mode = 0;
    public ActionListener listener;
    /** The file this item shows now; a reading for an earlier file is dropped. */
    public String path;

    public RecordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_record, this);
        this.context = context;

        bottomLayout = findViewById(R.id.ll_bottom);
        showLayout = findViewById(R.id.ll_show);
        closeView = findViewById(R.id.tv_close_content);
        showContentLayout = findViewById(R.id.ll_show_content);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.seekbar);
        // The bar is display-only, so its progress changes only through setTimeInfo and the reset
        // in setMode.
        seekBar.setEnabled(false);
        playView = findViewById(R.id.iv_play);
        shareQqView = findViewById(R.id.tv_share_qq);
        shareWechatView = findViewById(R.id.tv_share_wechat);
        changeTextView = findViewById(R.id.tv_change_text);
        changeVoiceView = findViewById(R.id.tv_change_voice);
        sizeView = findViewById(R.id.tv_size);


        // The attribute must be read before setMode so the first layout matches the XML value.
        readAttributes(context, attrs);
        setMode(mode);


        // A tap on the row itself has no fast-click guard, unlike the buttons below. Every
        // callback gets playView so the listener can change the play icon.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(playView);
            }
        });
        titleView.setOnClickListener(v -> {
            // Clicks that BaseActivity.isFastClick(300) flags are ignored, which keeps one tap
            // from firing twice.
            if (listener != null && !BaseActivity.isFastClick(300)) {
                listener.onTitleClick(titleView, playView);
            }
        });
        playView.setOnClickListener(v -> {
            if (listener != null && !BaseActivity.isFastClick(300)) {
                listener.onPlayClick(playView);
            }
        });
        shareQqView.setOnClickListener(v -> {
            if (listener != null && !BaseActivity.isFastClick(300)) {
                listener.onShareQqClick(playView);
            }
        });
        shareWechatView.setOnClickListener(v -> {
            if (listener != null && !BaseActivity.isFastClick(300)) {
                listener.onShareWechatClick(playView);
            }
        });
        changeTextView.setOnClickListener(v -> {
            if (listener != null && !BaseActivity.isFastClick(300)) {
                listener.onChangeTextClick(playView);

            }
        });
        changeVoiceView.setOnClickListener(v -> {
            if (listener != null && !BaseActivity.isFastClick(300)) {
                listener.onChangeVoiceClick(playView);
            }
        });
    }

    public long getSecond() {
        return second;
    }


    /**
     * Rebinds this item to a file. The listener is replaced on every call. The title is the last
     * path segment with every ".mp3" removed, e.g. "/a/rec_1.mp3" gives "rec_1" before getDisplayName.
     * prepare() blocks, so the duration is read on a new thread and the text is posted back to the
     * views, which take it only while the item still shows that file.
     */
    @SuppressLint("SetTextI18n")
    public void update(String path, ActionListener listener) {
        this.listener = listener;
        this.path = path;
        String[] ss = path.split("/");
        titleView.setText(CommonUtil.getDisplayName(ss[ss.length - 1].replace(".mp3", "")));
        timeView.setText("00:00:00");
        // The worker thread only prepares the player and reads the duration. All view changes are
        // posted back to the UI thread.
        new Thread(() -> {
            MediaPlayer player = new MediaPlayer();
            try {
                File file = new File(path);
                // The stream can close once setDataSource returns, because MediaPlayer does not
                // need the caller's descriptor to stay open after that call.
                try (FileInputStream fis = new FileInputStream(file)) {
                    player.setDataSource(fis.getFD());
                }
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                totalTimeView.post(() -> {
                    if (path.equals(this.path)) totalTimeView.setText("00:00:00");
                });
                closeView.post(() -> {
                    if (!path.equals(this.path)) return;
                    // The extension is the text after the last dot, so "/a/rec_1.mp3" gives "mp3".
                    // A path with no dot yields the whole path.
                    String[] split = path.split("\\.");
                    closeView.setText("00:00:00  " + FileUtils.getSize(path) + "  " + split[split.length - 1]);
                    sizeView.setText(FileUtils.getSize(path));
                });
                player.release();
                return;
            }
            // getDuration is in milliseconds, so 125400 becomes 125 seconds before formatting.
            double duration = player.getDuration();
            second = (long) (duration / 1000);
            totalTimeView.post(() -> {
                if (!path.equals(this.path)) return;
                totalTimeView.setText(AudioPlayer.formatTime((long) duration / 1000));
                // The summary line joins the duration, the size and the extension with two spaces
                // each.
                closeView.post(() -> {
                    String[] split = path.split("\\.");
                    closeView.setText(AudioPlayer.formatTime((long) duration / 1000) + "  " + FileUtils.getSize(path) + "  " + split[split.length - 1]);

                    sizeView.setText(FileUtils.getSize(path));
                });
            });
            // The posted runnables capture only duration and path, so the player can be released
            // before they run.
            player.release();

        }).start();

    }


    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordItemView);
        // Index 0 of the RecordItemView styleable. With no attribute set, the default 0 gives the
        // expanded layout.
        mode = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    /**
     * 设置模式
     *
     * @param mode 0代表打开 1代表 关闭
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Progress is reset on every mode change, so a collapsed row never keeps a stale position.
        seekBar.setProgress(0F);
        if (mode == 0) {
            ConstraintLayout.LayoutParams bottomParams = (LayoutParams) bottomLayout.getLayoutParams();
            // A width-to-height ratio, so 335:146 makes the expanded panel taller than the 335:91
            // used when collapsed.
            bottomParams.dimensionRatio = "335:146";
            bottomLayout.setLayoutParams(bottomParams);
            showLayout.setVisibility(VISIBLE);
            showContentLayout.setVisibility(VISIBLE);
            closeView.setVisibility(GONE);
            sizeView.setVisibility(VISIBLE);
            // Only the expanded row shows the edit icon at the end of the title. The else branch
            // clears it.
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_record_save_edit), null);
        } else {
            ConstraintLayout.LayoutParams bottomParams = (LayoutParams) bottomLayout.getLayoutParams();
            bottomParams.dimensionRatio = "335:91";
            sizeView.setVisibility(GONE);
            bottomLayout.setLayoutParams(bottomParams);
            showLayout.setVisibility(GONE);
            showContentLayout.setVisibility(GONE);
            closeView.setVisibility(VISIBLE);
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Both strings come preformatted from the caller, and progress goes straight to the seek bar.
     */
    public void setTimeInfo(String current, String total, float progress) {
        timeView.setText(current);
        totalTimeView.setText(total);
        seekBar.setProgress(progress);


    }


    /**
     * 设置查看状态
     */
    public void setLookTextState(boolean lookTextState) {
        // true shows the look_text label and false shows change_text on the same button.
        if (lookTextState) {
            changeTextView.setText(R.string.look_text);
        } else {
            changeTextView.setText(R.string.change_text);
        }
    }


    /**
     * Callbacks for the row's controls. Each one receives the play icon, and onTitleClick also
     * gets the title view.
     */
    public interface ActionListener {
        void onPlayClick(ImageView view);

        void onTitleClick(TextView view, ImageView playView);

        void onShareWechatClick(ImageView view);

        void onChangeVoiceClick(ImageView view);

        void onChangeTextClick(ImageView view);

        void onShareQqClick(ImageView view);

        void onItemClick(ImageView view);

    }

}
