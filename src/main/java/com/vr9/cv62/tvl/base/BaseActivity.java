package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.core.common.StatLogger;
import app.ui.helper.PermissionUtils;
import io.realm.Realm;
import lib.app.core.common.helper.event.MessageEvent;

/**
 * Base of every screen: layout, ButterKnife binding, the default Realm, the event bus and click
 * helpers.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    /**
     * Time of the last accepted tap, shared by all screens and views.
     */
    public static long lastClickTime;
    public Unbinder unbinder;
    public Realm realm;
    public EventSubscriber eventSubscriber;

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        initView(savedInstanceState);
        // Runs once the window is attached, so dialogs have a window to show in.
        getWindow().getDecorView().post(() -> {
            if (!isFinishing()) initAnylayerShow();
        });
    }

    /**
     * Hook for dialogs that need the window; screens override it.
     */
    public void initAnylayerShow() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (eventSubscriber != null) {
            EventBus.getDefault().unregister(eventSubscriber);
            eventSubscriber = null;
        }
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void postEventBus(int code, Object data) {
        EventBus.getDefault().post(new MessageEvent(code, data));
    }

    /**
     * Receives bus events on the main thread until this screen is destroyed.
     */
    public void createEventBus(OnEventBusListener listener) {
        if (eventSubscriber != null) {
            EventBus.getDefault().unregister(eventSubscriber);
        }
        eventSubscriber = new EventSubscriber(listener);
        EventBus.getDefault().register(eventSubscriber);
    }

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    /**
     * The object registered on the bus; it hands each event to the listener.
     */
    public static class EventSubscriber {
        public final OnEventBusListener listener;

        public EventSubscriber(OnEventBusListener listener) {
            this.listener = listener;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            listener.onMessageEvent(event);
        }
    }

    /**
     * 统计事件
     */
    public void tecentAnalyze(String event) {
        StatLogger.log(event, getClass().getSimpleName());
    }

    /**
     * Gives the view the status bar's height (the placeholder above a title bar).
     */
    public void setStatusHeight(View view) {
        fitStatusBar(view);
    }

    public static void fitStatusBar(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        params.height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    public void addClick(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    /**
     * True for a tap less than ms after the last accepted one; only accepted taps restart the
     * window.
     */
    public static boolean isFastClick(int ms) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
