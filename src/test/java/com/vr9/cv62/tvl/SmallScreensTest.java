/*
 * Opens small single-purpose screens directly from an Intent, checks what they show from their
 * extras, and checks that their back button finishes them. BrowserUrlActivity is checked in both
 * modes that its "go" extra selects: handing the URL to an outside browser, or loading it in its
 * own WebView.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;
import com.vr9.cv62.tvl.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    Activity open(Class<?> cls, Object... extras) {
        Intent intent = new Intent(host.app, cls);
        // Extras come as name, value pairs. Integer values go in as int extras and any other value
        // is cast to String, so an odd count or any other type throws.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return host.start(intent).activity();
    }

    String text(String id) {
        return ((TextView) host.find(id, 1)).getText().toString();
    }

    void tapClosed(String id) {
        // Resets the fast-click guard, then checks that the tap finished the screen and left no
        // activity open.
        BaseActivity.lastClickTime = 0;
        host.tap(id);
        assertNull(host.activity());
    }

    int res(ImageView v) {
        // Robolectric's drawable shadow records the resource id the drawable was loaded from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void everyDayImageContentShowsSrcTitleTextAndGoesBack() {
        EveryDayImageContentActivity a = (EveryDayImageContentActivity) open(EveryDayImageContentActivity.class,
                "src", R.mipmap.ic_vip_banner_2, "title", "今日推荐", "text", "会议录音小技巧");
        assertEquals(R.mipmap.ic_vip_banner_2, res(a.iv_src));
        assertEquals("今日推荐", text("tv_title"));
        assertEquals("会议录音小技巧", text("tv_text"));
        tapClosed("iv_back");
    }

    @Test
    public void everyDayLongShowsImageInItsRatioAndGoesBack() {
        EveryDayLongActivity a = (EveryDayLongActivity) open(EveryDayLongActivity.class,
                "width", 1080, "height", 6000, "src", R.mipmap.ic_vip_banner_3);
        // The width and height extras become the image's ConstraintLayout ratio "1080:6000".
        assertEquals("1080:6000", ((ConstraintLayout.LayoutParams) a.iv_src.getLayoutParams()).dimensionRatio);
        assertEquals(R.mipmap.ic_vip_banner_3, res(a.iv_src));
        tapClosed("iv_back");
    }

    @Test
    public void contactPrecautionsAndRenameShowAndGoBack() {
        open(ContactUsActivity.class);
        assertEquals("Copyright © 示例软件工作室", text("tv_copyright"));
        tapClosed("iv_back");
        open(PrecautionsActivity.class);
        assertEquals("Copyright © 示例工作室", text("tv_copyright"));
        tapClosed("iv_back");
        assertTrue(open(RenameActivity.class) instanceof RenameActivity);
        tapClosed("iv_back");
    }

    @Test
    public void browserUrlSystemBrowserLeavesWebViewShows() {
        open(BrowserUrlActivity.class, "url", "https://www.example.com/a.html", "go", "systemBrowser");
        // With "systemBrowser" the screen finishes at once and sends an ACTION_VIEW for the URL
        // out of the app.
        assertNull(host.activity());
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        assertEquals("https://www.example.com/a.html", host.outside.get(0).getDataString());
        open(BrowserUrlActivity.class, "url", "https://www.example.com/b.html", "go", "webView", "title", "录音转文字");
        assertEquals("录音转文字", text("tv_title"));
        WebView web = (WebView) host.find("web_view", 1);
        assertEquals("https://www.example.com/b.html", shadowOf(web).getLastLoadedUrl());
        // The WebView mode added no second outside Intent.
        assertEquals(1, host.outside.size());
        tapClosed("tv_back");
    }
}
