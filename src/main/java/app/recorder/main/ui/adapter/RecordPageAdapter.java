/*
 * Shows the recordings screen as the single page of an outer RecyclerView: one item, of view type
 * 0, inflated from item_my_record. Binding the page builds the inner RecordAdapter once and wires
 * its swipe menu and delete handler into the page's SwipeRecyclerView. Every bind then rechecks
 * the recordings folder to switch between the list and the empty view and refreshes the inner
 * list. The page's record button checks storage and microphone permissions and opens
 * RecordActivity once they are held.
 */
package app.recorder.main.ui.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.i5j9.glh.rr1.R;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.RecordActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.blankj.utilcode.util.FileUtils;
import app.ui.helper.PermissionUtils;
import app.ui.helper.SpaceItemDecoration;

import io.realm.Realm;

import java.io.File;
import java.util.List;

public class RecordPageAdapter extends RecyclerView.Adapter<RecordPageAdapter.PageHolder> {
    /** 上下文对象 */
    public final MainActivity activity;
    /** Realm 数据库实例 */
    public final Realm realm;

    /** 构造函数 */
    public RecordPageAdapter(@NonNull MainActivity activity, @NonNull Realm realm) {
        // The activity is typed MainActivity because RecordAdapter's delete dialog casts its
        // activity to that class.
        this.activity = activity;
        this.realm = realm;
    }

    /** 创建 ViewHolder */
    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the position and there is one item, so viewType is 0 here; both
        // branches inflate the same layout.
        if (viewType == 0) {
            // 加载录音列表页面
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_record, parent, false));
        }
        // 加载录音列表页面
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_record, parent, false));
    }

    /** 绑定 ViewHolder 数据 */
    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Only position 0 exists, so this block runs on every bind of the page.
        if (position == 0) {
            // 初始化录音列表
            if (holder.recyclerView.getAdapter() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                RecordAdapter recordAdapter = new RecordAdapter(activity, realm, holder.recyclerView, holder.emptyView);
                // 设置滑动菜单和点击事件
                holder.recyclerView.setSwipeMenuCreator(recordAdapter.swipeMenuCreator);
                holder.recyclerView.setOnItemMenuClickListener(recordAdapter.itemMenuClickListener);
                holder.recyclerView.addItemDecoration(new SpaceItemDecoration(30));
                holder.recyclerView.setLayoutManager(layoutManager);
                holder.recyclerView.setAdapter(recordAdapter);
            }

            // 检查录音文件是否存在
            File directory = new File(Environment.getExternalStorageDirectory(), "专业录音机/专业录音机-录音");
            // Same directory that RecordAdapter uses. A size of zero or less shows the empty view.
            // Paths containing "current", which RecordAdapter leaves out of its rows, don't count.
            List<File> audioFiles = FileUtils.listFilesInDir(directory);
            audioFiles.removeIf(file -> file.getAbsolutePath().contains("current"));
            if (audioFiles.size() <= 0) {
                // 如果没有录音文件，显示空页面
                holder.recyclerView.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                // 如果有录音文件，显示录音列表
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.emptyView.setVisibility(View.GONE);
            }
            // 通知适配器数据变化
            holder.recyclerView.getAdapter().notifyDataSetChanged();
            // 录音按钮点击事件
            holder.tipView.setOnClickListener((view) -> {
                // Rapid repeat taps are ignored through BaseActivity.isFastClick, and each bind
                // sets this listener again, replacing the previous one.
                if (BaseActivity.isFastClick()) return;

                // 检查录音和存储权限
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // With storage already granted, only the microphone is requested when it is
                    // missing, and with both granted RecordActivity opens at once.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermissions(activity, "MyRecordAdapter1", 102,
                                "麦克风权限：用于录制音频文件；", new String[]{Manifest.permission.RECORD_AUDIO},
                                granted -> {
                                    if (granted) {
                                        activity.startActivity(new Intent(activity, RecordActivity.class));
                                    } else {
                                        ToastUtils.showShort("请去系统设置开启麦克风权限");
                                    }
                                });
                    } else {
                        activity.startActivity(new Intent(activity, RecordActivity.class));
                    }
                } else {
                    // Without storage, all three permissions are requested if the microphone is
                    // also missing, otherwise only the two storage ones; every request uses the
                    // same tag and code 102, and a refusal shows a toast naming what to enable in
                    // system settings.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermissions(activity, "MyRecordAdapter1", 102,
                                "麦克风权限：用于录制音频文件；\n存储权限：用于录音文件的保存和读取",
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                granted -> {
                                    if (granted) {
                                        activity.startActivity(new Intent(activity, RecordActivity.class));
                                    } else {
                                        ToastUtils.showShort("请去系统设置开启麦克风权限和存储权限");
                                    }
                                });
                    } else {
                        PermissionUtils.requestPermissions(activity, "MyRecordAdapter1", 102,
                                "存储权限：用于录音文件的保存和读取",
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                granted -> {
                                    if (granted) {
                                        activity.startActivity(new Intent(activity, RecordActivity.class));
                                    } else {
                                        ToastUtils.showShort("请去系统设置开启存储权限");
                                    }
                                });
                    }
                }
            });
        }
    }

    /** 获取 item 总数 */
    @Override
    public int getItemCount() {
        // One page only; the inner RecordAdapter supplies the recording rows.
        return 1;
    }

    /** 获取 item 类型 */
    @Override
    public int getItemViewType(int position) {
        // The position is used as the view type, which with one item is always 0.
        return position;
    }

    public class PageHolder extends RecyclerView.ViewHolder {
        /** 录音列表视图 */
        public SwipeRecyclerView recyclerView;
        /** 空页面视图 */
        public LinearLayout emptyView;
        /** 录音按钮视图 */
        public TextView tipView;

        /** 构造函数 */
        public PageHolder(@NonNull View itemView) {
            super(itemView);
            // rv_list must be a SwipeRecyclerView, since the field has that type and the swipe
            // menu setters are called on it.
            this.recyclerView = itemView.findViewById(R.id.rv_list);
            this.emptyView = itemView.findViewById(R.id.ll_null);
            this.tipView = itemView.findViewById(R.id.tv_record);
        }
    }

}
