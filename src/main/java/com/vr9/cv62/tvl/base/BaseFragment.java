/*
 * Gives each page fragment a shared setup. onCreateView inflates the subclass layout, binds its
 * ButterKnife fields and opens the default Realm, and only then calls finishCreateView, so the
 * subclass can use the bound views and the realm there. onDestroyView undoes the binding, the
 * event subscriber and the Realm in turn. The event, status-bar and fast-click helpers pass
 * through to BaseActivity.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;

/**
 * Base of the tab pages: layout, ButterKnife binding, the default Realm, the event bus and click
 * helpers, all released with the view.
 */
public abstract class BaseFragment extends Fragment {

    public View rootView;
    public Unbinder unbinder;
    public Realm realm;
    public BaseActivity.EventSubscriber eventSubscriber;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle state);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        realm = Realm.getDefaultInstance();
        // Runs last so the bound views and the realm are ready when the subclass sets itself up;
        // state is null on first creation.
        finishCreateView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a later onDestroyView does not unbind a second time.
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

    public void createEventBus(BaseActivity.OnEventBusListener listener) {
        // Drops the previous subscriber so that calling this again does not leave two registered
        // for the same page.
        if (eventSubscriber != null) {
            EventBus.getDefault().unregister(eventSubscriber);
        }
        eventSubscriber = new BaseActivity.EventSubscriber(listener);
        EventBus.getDefault().register(eventSubscriber);
    }

    public void setStatusHeight(View view) {
        BaseActivity.fitStatusBar(view);
    }

    /**
     * Looks the ids up in this page's view, which exists before onCreateView returns.
     */
    public void addClick(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            // Ids not found in this layout are skipped without error.
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public boolean isFastClick() {
        return BaseActivity.isFastClick();
    }
}
