/*
 * Lists the recordings in one fixed folder on external storage as swipeable rows, newest first,
 * and handles each row's actions. getItemCount rescans the folder on every call and rebuilds
 * filePaths, which binding and every listener index by position, so any notify rebuilds the rows
 * from disk. At most one row is expanded at a time, tracked by playingPosition, and taps, the
 * swipe delete menu and rename stop AudioPlayer and then move or clear that index. A rename passes
 * from onTitleClick through RenameCallback to RenameRunnable, which share currentPath and fileName
 * and hand both the old and new paths to DataDB.
 */
package app.recorder.main.ui.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.i5j9.glh.rr1.R;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.PayVipActivity;
import com.vr9.cv62.tvl.VoiceToTextActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.db.DataDB;
import com.vr9.cv62.tvl.view.RecordItemView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.dialog.callback.InputCallback;
import app.ui.helper.AudioPlayer;
import app.ui.helper.DialogUtils;
import app.ui.helper.VoiceConverter;
import app.pay.DialogHelper;
import app.pay.ShareHelper;
import app.pay.VipHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * filePaths stays null until the first getItemCount call, so binding relies on RecyclerView asking
 * for the count before it binds any row.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ItemHolder> {
    /** 上下文对象 */
    public BaseActivity activity;
    /** RecyclerView 实例 */
    public RecyclerView recyclerView;
    /** 空视图 */
    public LinearLayout emptyView;
    /** Realm 数据库实例 */
    public Realm realm;

    /** 录音文件存储目录 */
    public File recordDir;
    /** 录音文件路径列表 */
    public ArrayList<String> filePaths;
    /** 当前操作的录音文件路径 */
    public String currentPath;
    /** 当前操作的录音文件名 */
    public String fileName;
    /** 当前展开的条目位置 */
    public int playingPosition = -1;
    /** 当前播放的录音图标 */
    public ImageView playingIcon;

    /**
     * 构造函数
     * @param activity 上下文对象
     * @param realm Realm 数据库实例
     * @param recyclerView RecyclerView 实例
     * @param emptyView 空视图
     */
    public RecordAdapter(@NonNull BaseActivity activity, @NonNull Realm realm, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyView) {
        // The listeners keep using these references; DeleteConfirmListener toggles recyclerView
        // and emptyView directly after a delete.
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.realm = realm;
        // Any exception while building or creating the folder is only logged, and the mkdirs
        // result is not checked, so the adapter is still built when the folder can't be made.
        try {
            recordDir = new File(Environment.getExternalStorageDirectory(), "专业录音机/专业录音机-录音");
            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }
        } catch (Exception e) {
            Log.i("dlin", "RecordAdapter: " + e);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // 设置条目模式
        if (position == playingPosition) {
            holder.recordItem.setMode(0);
        } else {
            holder.recordItem.setMode(1);
        }
        // 设置播放图标
        if (!AudioPlayer.getCurrentPath().contains(filePaths.get(position))) {
            holder.recordItem.playView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
        } else {
            holder.recordItem.playView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_pause));
        }
        // 查询数据库并设置状态
        RealmResults audios = realm.where(DataDB.class).equalTo("filePath", filePaths.get(position)).findAll();
        holder.recordItem.setLookTextState(audios.size() > 0);
        // 设置监听器
        holder.recordItem.update(filePaths.get(position), new ItemActionListener(this, position, holder, audios));
    }

    @Override
    public int getItemCount() {
        // 按最后修改时间倒序
        File[] files = FileUtils.listFilesInDir(recordDir).toArray(new File[0]);
        // Sorts by lastModified descending: files with times 200 and 100 come out as 200, then
        // 100, and equal times compare as 0.
        ArrayUtils.sort(files, (o1, o2) -> {
            if (o1.lastModified() > o2.lastModified()) {
                return -1;
            } else {
                return o1.lastModified() == o2.lastModified() ? 0 : 1;
            }
        });
        filePaths = new ArrayList<>();
        for (File file : files) {
            // Paths containing "current" anywhere are kept out of the rows; the empty-view checks
            // in both adapters drop the same paths.
            if (!file.getAbsolutePath().contains("current")) {
                filePaths.add(file.getAbsolutePath());
            }
        }
        return filePaths.size();
    }

    // 替换 filePaths 中的值
    public final boolean replaceFilePath(int position, String path) {
        // Works from currentPath, not position: it finds its index, removes it and inserts path
        // there, so [a, b, c] with currentPath b becomes [a, path, c]. If currentPath isn't
        // listed, nothing changes and false is returned.
        int index = filePaths.indexOf(currentPath);
        boolean removeSuccess = filePaths.remove(currentPath);
        if (removeSuccess) {
            filePaths.add(index, path);
        }
        return removeSuccess;
    }

    /** 转文字 */
    public final void convertToText(int position) {
        // Uses this row's path; only on success does VoiceToTextActivity open with that path as
        // "filePath", while an error just shows the message as a toast.
        VoiceConverter.convert(activity, realm, filePaths.get(position), new VoiceConverter.ConvertCallback() {
            @Override
            public void onError(String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(activity, VoiceToTextActivity.class);
                intent.putExtra("filePath", filePaths.get(position));
                activity.startActivity(intent);
            }
        });
    }

    /** 删除点击事件监听器 */
    public final OnItemMenuClickListener itemMenuClickListener = (menuBridge, position) -> {
        // 停止播放
        if (playingIcon != null) {
            // The icon from the last play tap is reset, and playback stopped, before the row may
            // be deleted.
            playingIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
        }
        AudioPlayer.reset();
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        menuBridge.getPosition();
        // 右侧菜单
        if (direction == -1) {
            // 弹出确认对话框
            BaseActivity currentActivity = activity;
            // The cast requires the adapter's activity to be a MainActivity, whose rl_bottom the
            // dialog uses; any other BaseActivity throws ClassCastException here.
            DialogHelper.showConfirmDialog(currentActivity, ((MainActivity) currentActivity).rl_bottom, activity.getString(R.string.dialog_del_title), new DeleteConfirmListener(this, position));
        }
    };

    /** 删除条目的监听器 */
    public class DeleteConfirmListener implements DialogHelper.ConfirmCallback {
        /**
         * position is captured when the menu item is clicked and is read against filePaths only
         * when onConfirm runs.
         */
        public final RecordAdapter adapter;
        public final int position;

        public DeleteConfirmListener(RecordAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onConfirm() {
            // 截断播放
            AudioPlayer.reset();
            // 删除文件
            try {
                // A failed delete is only logged; the refresh and empty check below still run.
                FileUtils.delete(filePaths.get(position));
            } catch (Exception e) {
                Log.i("dlin", "onSure: " + e);
            }
            // Clearing the expanded index keeps the expansion from landing on whatever file now
            // sits at a shifted position.
            playingPosition = -1;
            // 刷新视图
            recyclerView.getAdapter().notifyDataSetChanged();
            Log.i("jks", "notifyDataSetChanged: " + position);
            // 检查录音文件是否存在
            File directory = new File(Environment.getExternalStorageDirectory(), "专业录音机/专业录音机-录音");
            // The folder is listed again here, independently of filePaths, to choose between the
            // list and the empty view.
            List<File> audioFiles = FileUtils.listFilesInDir(directory);
            // Mirrors the empty check in RecordPageAdapter; files the rows leave out don't count.
            audioFiles.removeIf(file -> file.getAbsolutePath().contains("current"));
            if (audioFiles.size() <= 0) {
                // 如果没有录音文件，显示空页面
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // 如果有录音文件，显示录音列表
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /** 创建右侧的删除菜单 */
    public final SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
        // 计算菜单高度和宽度
        float height = (float) ((ScreenUtils.getScreenWidth() / (double) 375) * 70);
        // Sizes scale from a 375-wide layout: on a 1080-pixel screen the factor is 2.88, so height
        // 70 gives 201.6, truncated to 201, and width 80 gives 230, or 146 gives 420 for the
        // expanded row.
        float width = (float) ((ScreenUtils.getScreenWidth() / (double) 375) * (position == playingPosition ? 146 : 80));
        // 右侧添加一个 menu
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        deleteItem.setBackground(R.drawable.ic_item_delete);
        deleteItem.setText(R.string.delete);
        deleteItem.setTextColor(ContextCompat.getColor(activity, R.color.white));
        deleteItem.setTextTypeface(Typeface.DEFAULT_BOLD);
        deleteItem.setTextSize(14);
        deleteItem.setWidth((int) width);
        deleteItem.setHeight((int) height);
        rightMenu.addMenuItem(deleteItem);
    };

    /** 条目 ViewHolder */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        /** 音频条目 View */
        public RecordItemView recordItem;

        /** 构造函数 */
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            // Each bind replaces this view's listener with a fresh ItemActionListener.
            recordItem = itemView.findViewById(R.id.recordItemView);
        }
    }

    /** 函数按钮的监听器 */
    public class ItemActionListener implements RecordItemView.ActionListener {
        /** 适配器对象 */
        public final RecordAdapter adapter;

        /** 位置信息 */
        public final int position;

        /** 条目 ViewHolder */
        public final ItemHolder holder;

        /** 结果对象 */
        public final RealmResults results;

        /**
         * position is fixed at bind time; holder lets onTitleClick and the progress callback read
         * the holder's current position, and results is the DataDB query made at bind.
         */
        public ItemActionListener(RecordAdapter adapter, int position, ItemHolder holder, RealmResults results) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
            this.results = results;
        }

        @Override
        public void onPlayClick(ImageView iv) {
            // 播放控制
            playingIcon = iv;
            // A tap on a collapsed row stops playback and expands this row while collapsing the
            // old one; only a tap on the already expanded row reaches play.
            if (position != playingPosition) {
                AudioPlayer.reset();
                iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
                int currentPosition = playingPosition;
                if (currentPosition != position) {
                    notifyItemChanged(currentPosition);
                    notifyItemChanged(position);
                    playingPosition = position;
                } else {
                    playingPosition = -1;

                    notifyItemChanged(currentPosition);
                    notifyItemChanged(position);
                }
            } else {
                // play is called on every tap of the expanded row, and the paused flag read
                // afterwards decides which icon shows.
                AudioPlayer.play(filePaths.get(position));
                // AudioPlayer holds one finish callback, so each play replaces it; the callback
                // resets this icon only when the reported path matches this row.
                AudioPlayer.resultListener = path -> {
                    Log.i("jks", "position: " + position);
                    if (path.contains(filePaths.get(position))) {
                        iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
                    }
                };
                // The icon follows paused after play(), so a second tap on the same row shows
                // play again.
                if (AudioPlayer.paused) {
                    iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
                } else {
                    iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_pause));
                }
                // Progress updates are posted through runOnUiThread before the view is touched,
                // and like resultListener this single listener is replaced on each play.
                AudioPlayer.progressListener = (path, currentTime, totalTime, totalDuration1) -> activity.runOnUiThread(() -> {
                    // A holder recycled for another row no longer shows this file.
                    if (path.contains(filePaths.get(position)) && holder.getAdapterPosition() == position) {
                        holder.recordItem.setTimeInfo(currentTime, totalTime, totalDuration1);
                    }
                });
            }
        }

        @Override
        public void onShareWechatClick(ImageView iv) {
            // Playback stops first; without VIP access PayVipActivity opens with the "analyze"
            // extra and nothing is shared.
            AudioPlayer.reset();
            iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
            if (!VipHelper.hasAccess()) {
                Intent intent = new Intent(activity, PayVipActivity.class);
                intent.putExtra("analyze", "我的语音");
                activity.startActivity(intent);
                return;
            }
            currentPath = filePaths.get(position);
            ShareHelper.shareImageToWeChat(activity, currentPath);
        }

        @Override
        public void onShareQqClick(ImageView iv) {
            AudioPlayer.reset();
            iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
            // Same stop-and-VIP gate as the WeChat share, then the file goes to the QQ share.
            if (!VipHelper.hasAccess()) {
                Intent intent = new Intent(activity, PayVipActivity.class);
                intent.putExtra("analyze", "我的语音");
                activity.startActivity(intent);
                return;
            }
            currentPath = filePaths.get(position);
            ShareHelper.shareToQQ(activity, AppUtils.getAppName(), "", currentPath);
        }

        @Override
        public void onChangeVoiceClick(ImageView iv) {
            AudioPlayer.reset();
            // Only stops playback, resets the icon and shows a toast.
            iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
            ToastUtils.showShort("功能待确定");
        }

        @Override
        public void onChangeTextClick(ImageView iv) {
            // 转文字
            AudioPlayer.reset();
            iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
            // Same VIP gate as sharing, applied before any conversion starts.
            if (!VipHelper.hasAccess()) {
                Intent intent = new Intent(activity, PayVipActivity.class);
                intent.putExtra("analyze", "我的语音");
                activity.startActivity(intent);
                return;
            }
            // A stored record for this file opens the text screen directly; otherwise
            // convertToText runs and opens it only on success.
            if (results.size() > 0) {
                Intent intent = new Intent(activity, VoiceToTextActivity.class);
                intent.putExtra("filePath", filePaths.get(position));
                activity.startActivity(intent);
            } else {
                convertToText(position);
            }
        }

        @Override
        public void onTitleClick(TextView name, ImageView iv) {
            // 根据点击位置，更新状态并通知刷新视图
            // 修改名称
            if (holder.getAdapterPosition() == playingPosition) {
                AudioPlayer.reset();
                iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
                currentPath = filePaths.get(holder.getAdapterPosition());
                // The name is the last "/" segment with ".mp3" removed, so ".../abc.mp3" gives
                // "abc".
                fileName = currentPath.split("/")[currentPath.split("/").length - 1].replace(".mp3", "");
                // currentPath and fileName must be set before the dialog, because RenameRunnable
                // builds the new path from both.
                DialogUtils.showInputDialog(activity, false, fileName, new RenameCallback(this));
            } else {
                AudioPlayer.reset();
                iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
                if (playingPosition != holder.getAdapterPosition()) {
                    notifyItemChanged(playingPosition);
                    notifyItemChanged(holder.getAdapterPosition());
                    playingPosition = holder.getAdapterPosition();
                } else {
                    int currentPosition = playingPosition;
                    playingPosition = -1;
                    notifyItemChanged(currentPosition);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }

        }

        @Override
        public void onItemClick(ImageView iv) {
            // 条目点击事件监听器
            AudioPlayer.reset();
            iv.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_record_item_play));
            // Toggles expansion: with row 2 expanded, tapping row 5 collapses 2 and expands 5,
            // while tapping row 2 again sets playingPosition to -1; both rows are rebound so their
            // modes update.
            int currentPosition = playingPosition;
            if (currentPosition != position) {
                notifyItemChanged(currentPosition);
                notifyItemChanged(position);
                playingPosition = position;
            } else {
                playingPosition = -1;
                notifyItemChanged(currentPosition);
                notifyItemChanged(position);
            }
        }

    }

    /** 重命名回调 */
    public class RenameCallback implements InputCallback {
        public final ItemActionListener itemListener;

        public RenameCallback(ItemActionListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public void onConfirm(String input) {
            // A result that arrives after the activity has started finishing is dropped before the
            // file is touched.
            if (activity.isFinishing()) {
                return;
            }

            Log.e("31231231", "run: 1" + itemListener.holder.getAdapterPosition());
            // ".mp3" is appended to the typed name, so input "b" gives "b.mp3". A taken name or a
            // failed rename changes nothing.
            if (!FileUtils.rename(currentPath, input + ".mp3")) {
                ToastUtils.showShort("重命名失败");
                return;
            }
            // 将任务添加到主线程队列中
            activity.runOnUiThread(new RenameRunnable(this, input));
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Runs only after FileUtils.rename has succeeded, and brings the in-memory list, the database
     * and the shared name state in line with the disk.
     */
    public class RenameRunnable implements Runnable {
        public final RenameCallback renameCallback;
        public final String newName;

        public RenameRunnable(RenameCallback renameCallback, String newName) {
            this.renameCallback = renameCallback;
            this.newName = newName;
        }

        @Override
        public void run() {
            RecordAdapter adapter = renameCallback.itemListener.adapter;
            String path = currentPath;
            // With currentPath ".../a.mp3", fileName "a" and newName "b", this gives ".../b.mp3";
            // String.replace swaps every occurrence of "a.mp3" in the path.
            String newPath = path.replace(fileName + ".mp3", newName + ".mp3");
            boolean result = replaceFilePath(renameCallback.itemListener.holder.getAdapterPosition(), newPath);
            // DataDB.updateForDB gets the new and old paths, because binding looks up DataDB
            // records by filePath.
            DataDB.updateForDB(realm, newPath, path);
            // currentPath and fileName now name the renamed file, so a second rename of the same
            // row starts from the new name.
            currentPath = newPath;
            fileName = newName;
            // The row is rebound only if the list swap worked; the next getItemCount rescan reads
            // the new name from disk either way.
            if (result) {
                adapter.notifyItemChanged(renameCallback.itemListener.holder.getAdapterPosition());
            }
            RecordAdapter recordAdapter = renameCallback.itemListener.adapter;
            // Notifies the activity through postEventBus with code 4 and no payload.
            recordAdapter.activity.postEventBus(4, null);
            Log.e("31231231", "run:2 " + renameCallback.itemListener.holder.getAdapterPosition());
            Log.e("31231231", "run:3 " + currentPath);
            Log.e("31231231", "run:4 " + fileName);
        }
    }

}
