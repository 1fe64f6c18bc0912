/*
 * Recordings tab: a ViewPager2 of record pages fed by RecordPageAdapter, which gets the host
 * MainActivity and this fragment's realm. Each resume resets the shared AudioPlayer and makes the
 * adapter rebind its pages.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.recorder.main.ui.adapter.RecordPageAdapter;
import app.ui.helper.AudioPlayer;

/**
 * 录音界面
 */
public class MyRecordFragment extends BaseFragment {

    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.vp_two)
    public ViewPager2 vp_two;
    public RecordPageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_record;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_notch);
        // The cast means this fragment works only inside MainActivity.
        adapter = new RecordPageAdapter((MainActivity) requireActivity(), realm);
        vp_two.setAdapter(adapter);
        // Keeps one page on each side of the current one built.
        vp_two.setOffscreenPageLimit(1);

        vp_two.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops playback left over from another screen before the pages are rebound.
        AudioPlayer.reset();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
