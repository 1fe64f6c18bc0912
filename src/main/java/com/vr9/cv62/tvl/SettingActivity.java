/*
 * Opens a settings page that hosts one SettingFragment in the tb_setting container. initView calls
 * setupFragments, which builds the fragment list and commits a transaction that replaces the
 * container's content with the list's first entry.
 */
package com.vr9.cv62.tvl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.SettingFragment;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {
    /**
     * Created with the activity, so createFragments returns this same instance on every call.
     */
    public SettingFragment settingFragment = new SettingFragment();
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;

    public static void startActivity(Context context) {
        // Starts the page from the given context with no extras.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> array = new ArrayList<>();
        array.add(settingFragment);
        return array;
    }

    public final void setupFragments() {
        this.fragments = createFragments();
        this.fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // Index 0 is the only entry createFragments adds.
        transaction.replace(R.id.tb_setting, this.fragments.get(0));
        transaction.commit();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupFragments();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }
}
