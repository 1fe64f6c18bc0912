/*
 * Home tab: shows the app name, a three-page VIP banner with its own page dots, an update badge,
 * and one playable row for the newest recording in the external recording folder. finishCreateView
 * wires the clicks and the banner, and subscribes to events: code 999 rebuilds the banner, and
 * code 4 reloads the recording row, which onResume also does. Playback goes through the static
 * AudioPlayer. Its result and progress listeners are set by this fragment on play and cleared in
 * onDestroyView, and they compare reported paths with currentPath.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.PayVipActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.db.DataDB;
import com.vr9.cv62.tvl.only_watch.OnlyWatchActivity;
import com.vr9.cv62.tvl.view.RecordItemTwoView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import app.pay.VipHelper;
import app.ui.helper.AudioPlayer;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {


    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.banner_home)
    public Banner banner_home;
    @BindView(R.id.iv_indicate_one)
    public ImageView iv_indicate_one;
    @BindView(R.id.iv_indicate_two)
    public ImageView iv_indicate_two;
    @BindView(R.id.iv_indicate_three)
    public ImageView iv_indicate_three;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.ritv_play)
    public RecordItemTwoView ritv_play;
    /**
     * Drawable ids of the banner pages, rebuilt by setupBanner. Its size also sets the banner's
     * off-screen page limit.
     */
    public List<Integer> bannerImages = new ArrayList<>();
    /**
     * Absolute path of the recording shown in the row, empty until refreshRecordItem finds one.
     * The play listeners read this field when they run, so they always compare against the latest
     * file.
     */
    public String currentPath = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_notch);
        setupClickListeners();
        setupBanner();
        tv_title.setText(AppUtils.getAppName());
        // Both config values are parsed as integers, so a non-numeric value throws
        // NumberFormatException here. Example: update version 12 against app version 11 shows the
        // badge, while 11 against 11 clears App.hasNewUpdate.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            // checkPrivacyBanner reads this flag and leaves viewTag alone while it is set, since
            // showUpdateBadge has hidden it.
            App.hasNewUpdate = true;
            showUpdateBadge();
        } else {
            App.hasNewUpdate = false;
        }
        // An event can be delivered after the fragment detaches, and the isAdded() guard keeps it
        // away from views and requireActivity(). Codes other than 999 and 4 are ignored.
        createEventBus(eventMessage -> {
            if (!isAdded()) return;
            if (eventMessage.getCode() == 999) {
                if (!isAdded()) return;
                setupBanner();
            } else if (eventMessage.getCode() == 4) {
                if (!isAdded()) return;
                refreshRecordItem();
            }
        });
    }

    public final void setupClickListeners() {
        addClick(new int[]{R.id.iv_setting, R.id.iv_next,R.id.iv_only_watch}, view -> {
            if (isFastClick()) return;
            int viewId = view.getId();
            if (viewId == R.id.iv_next) {
                // Playback is reset before going to the general tab or to settings, so the row is
                // back on the play icon when the user returns.
                resetPlayState();
                ((MainActivity) requireActivity()).selectGeneralTab();
            } else if (viewId == R.id.iv_only_watch) {
                startActivity(new Intent(requireContext(), OnlyWatchActivity.class));
            } else if (viewId == R.id.iv_setting) {
                resetPlayState();
                SettingActivity.startActivity(requireActivity());
            }
        });
    }

    /**
     * Skipped when the fragment is detached because requireActivity() would throw. Otherwise it
     * stops the player and puts the row's button back to the play icon.
     */
    public void resetPlayState() {
        if (!isAdded()) return;
        AudioPlayer.reset();
        ImageView imageView = ritv_play.playView;
        if (imageView != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(),R.mipmap.ic_record_item_play));
        }
    }

    public final void setupBanner() {
        // A new list on each call, so a rebuild from event 999 replaces the three pages instead of
        // appending to them.
        bannerImages = new ArrayList<>();
        bannerImages.add(R.mipmap.ic_home_vip_banner_1);
        bannerImages.add(R.mipmap.ic_home_vip_banner_2);
        bannerImages.add(R.mipmap.ic_home_vip_banner_3);

        // The off-screen limit equals the page count (3), so every page stays built while swiping.
        banner_home.setPages(bannerImages, new VipBannerHolder())
                .setOffscreenPageLimit(bannerImages.size())
                .setBannerStyle(0).start();
        //添加资源
        banner_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //添加页面选择监听器
        banner_home.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                if (isFastClick()) return;
                // With VIP access a tap does nothing. Without it, playback is stopped and the pay
                // screen opens with the "首页" tag.
                if (VipHelper.hasAccess()) return;
                resetPlayState();
                Intent it = new Intent(requireContext(), PayVipActivity.class);
                it.putExtra("analyze", "首页");
                startActivity(it);
            }
        });
        //添加图片点击监听器
        updateIndicators(0);
    }

    /**
     * Lights exactly one of the three dots for positions 0 to 2, and any other position turns all
     * three off. Example: position 1 lights only the middle dot.
     */
    public final void updateIndicators(int position) {
        iv_indicate_one.setImageResource(position == 0 ? R.mipmap.ic_home_indicate_on : R.mipmap.ic_home_indicate_off);
        iv_indicate_two.setImageResource(position == 1 ? R.mipmap.ic_home_indicate_on : R.mipmap.ic_home_indicate_off);
        iv_indicate_three.setImageResource(position == 2 ? R.mipmap.ic_home_indicate_on : R.mipmap.ic_home_indicate_off);
    }

    public final void showUpdateBadge() {
        if (!isAdded()) return;

        // viewTag is the dot that checkPrivacyBanner drives; it is made INVISIBLE so it keeps its
        // space while the update badge shows.
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the row reflects files added or removed while another screen
        // was shown.
        refreshRecordItem();
    }

    /**
     * The player's listeners are static and the row's ones reach this fragment, so they go with
     * its views: a report arriving later would find it detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioPlayer.resultListener = null;
        AudioPlayer.progressListener = null;
    }

    public void refreshRecordItem() {
        if (!isAdded()) return;
        File recordFile = null;
        try {
            // The folder is created if missing, and any failure is only logged. A null or empty
            // listing below then hides the row.
            recordFile = new File(Environment.getExternalStorageDirectory(), "专业录音机/专业录音机-录音");
            if (!recordFile.exists())
                recordFile.mkdirs();
        } catch (Exception e) {
            Log.i("weibo", "RecordAdapter: " + e);
        }
        List<File> files = FileUtils.listFilesInDir(recordFile);
        if (files == null || files.isEmpty()) {
            ritv_play.setVisibility(View.GONE);
            return;
        }
        ritv_play.setVisibility(View.VISIBLE);
        File[] fileArr = files.toArray(new File[0]);
        // Sorts newest first by lastModified, with equal times comparing as 0. Example: files
        // modified at 200 and 100 come out as [200, 100], so result.get(0) is the newest.
        ArrayUtils.sort(fileArr, (o1, o2) -> {
            if (o1.lastModified() > o2.lastModified()) {
                return -1;
            } else {
                return o1.lastModified() == o2.lastModified() ? 0 : 1;
            }
        });
        List<String> result = new ArrayList<>();
        for (File file : fileArr) {
            // Paths containing "current" are skipped, so the row shows the newest other file; if
            // only such files exist, the row is hidden.
            if (!file.getAbsolutePath().contains("current")) result.add(file.getAbsolutePath());
        }
        if (result.size() == 0) {
            ritv_play.setVisibility(View.GONE);
            return;
        }
        currentPath = result.get(0);
        ritv_play.setVisibility(View.VISIBLE);
        // Shows pause only when the player's current path contains this file, so a row rebuilt
        // during playback keeps the right icon.
        if (!AudioPlayer.getCurrentPath().contains(currentPath))
            ritv_play.playView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.ic_record_item_play));
        else
            ritv_play.playView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.ic_record_item_pause));

        // A DataDB record with this exact path means a text has been saved for the file, and the
        // row's change-text state is set from that.
        RealmResults<DataDB> dbResults = realm.where(DataDB.class)
                .equalTo("filePath", currentPath)
                .findAll();
        ritv_play.setChangeTextState(dbResults.size() > 0);
        ritv_play.update(currentPath, new RecordItemTwoView.RecordItemListener() {

            @Override
            public void onChangeTextClick(ImageView changeView) {
                // HomeFragment不需要改变文本的处理
            }

            @Override
            public void onPlayClick(ImageView playView) {
                if (!isAdded()) return;
                // Both listeners are reassigned on each tap, replacing whatever another screen set
                // on the static player. AudioPlayer.paused is read after play(), so the icon
                // follows the state that call left.
                AudioPlayer.play(currentPath);
                // A result reported for this file puts the row back on the play icon.
                AudioPlayer.resultListener = s -> {
                    if (s.contains(currentPath))
                        playView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.ic_record_item_play));
                };
                if (AudioPlayer.paused)
                    playView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.ic_record_item_play));
                else
                    playView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.ic_record_item_pause));
                // Progress is posted through runOnUiThread before it touches the row, and reports
                // whose path does not contain currentPath are ignored.
                AudioPlayer.progressListener = (path, currentPosition, duration, totalDuration) -> requireActivity().runOnUiThread(() -> {
                    if (path.contains(currentPath))
                        ritv_play.setTimeInfo(currentPosition, duration, totalDuration);
                });
            }

            @Override
            public void onWechatClick(ImageView wechatView) {
                // HomeFragment不需要微信的处理
            }

            @Override
            public void onVoiceClick(ImageView voiceView) {
                // HomeFragment不需要声音的处理
            }

            @Override
            public void onQqClick(ImageView qqView) {
                // HomeFragment不需要qq的处理
            }
        });
        ritv_play.setMode(1);
    }

    /**
     * Shows viewTag when the remote privacy-policy value differs from the one saved in SPUtils and
     * hides it when they match. Does nothing while an update is pending.
     */
    public void checkPrivacyBanner() {
        if (!isAdded()) return;
        if (!App.hasNewUpdate) {
            viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(SPUtils.getInstance().getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds each banner page from its drawable id and hides the VIP mark for users with access.
     * The check runs only at creation, so the mark changes only when the banner is rebuilt.
     */
    public class VipBannerHolder implements BannerViewHolder<Integer> {

        @Override
        public View createView(Context context, int position, Integer image) {
            View topView = LayoutInflater.from(context).inflate(R.layout.item_home_vip, null);
            ImageView iv_image = topView.findViewById(R.id.iv_image);
            ImageView iv_vip = topView.findViewById(R.id.iv_vip);
            if (VipHelper.hasAccess()) {
                iv_vip.setVisibility(View.GONE);
            }
            iv_image.setImageResource(image);
            return topView;
        }

    }
}
