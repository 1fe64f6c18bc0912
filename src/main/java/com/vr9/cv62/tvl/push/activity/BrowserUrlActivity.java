/*
 * initView reads the intent extras and takes one of two paths. openExternal followed by finish
 * leaves nothing on screen, while showPage fills the bound title and WebView. The plain
 * WebViewClient keeps followed links inside the WebView.
 */
package com.vr9.cv62.tvl.push.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.ui.helper.CommonUtil;

/**
 * Opens a notification's link: extras url, title and go. go "systemBrowser" hands the url to the
 * system browser; anything else shows it here in a WebView under the title.
 */
public class BrowserUrlActivity extends BaseActivity {

    @BindView(R.id.iv_notch)
    public View iv_notch;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.web_view)
    public WebView web_view;

    @Override
    public int getLayout() {
        return R.layout.activity_browser_url;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        if ("systemBrowser".equals(getIntent().getStringExtra("go"))) {
            openExternal(url);
            // Finishes even when the link could not be opened, so no empty page is left behind.
            finish();
            return;
        }
        showPage(url, getIntent().getStringExtra("title"));
    }

    public final void showPage(String url, String title) {
        setStatusHeight(iv_notch);
        // A missing title extra becomes an empty string.
        tv_title.setText(title == null ? "" : title);
        addClick(new int[]{R.id.tv_back}, v -> onBackPressed());
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        // Without a url the page stays blank, but the back button still works.
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }
    }

    public final void openExternal(String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            CommonUtil.showToast(this, "没有可以打开该链接的应用");
        }
    }
}
