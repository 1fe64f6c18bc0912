package com.vr9.cv62.tvl;

import android.os.Bundle;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;

/**
 * Shows the page MainActivity stored under "myUrl" (a notification's link) with the stored
 * notification title, on BrowserUrlActivity's layout (bound through BrowserUrlActivity_ViewBinding).
 */
public class UrlActivity extends BrowserUrlActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        showPage(PreferenceUtil.getString("myUrl", ""), PreferenceUtil.getString("notifyTitle", ""));
    }
}
