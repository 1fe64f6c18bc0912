// Stand-in for the maker's SDK base activity (bafenyilib BFYBaseActivity): a small replacement, an
// AppCompatActivity with the swipe-back gesture (a drag from the left edge across a third of the
// screen closes the page) that getSwipeBackLayout().setEnableGesture(boolean) turns on or off.
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class BFYBaseActivity extends AppCompatActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    private float downX = -1;

    public static class SwipeBackLayout {
        boolean enabled = true;

        public void setEnableGesture(boolean enable) {
            enabled = enable;
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        g.b.a.a.a.register(getApplication());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackLayout.enabled) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX() <= edge ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0) {
                boolean back = ev.getX() - downX > width / 3f;
                downX = -1;
                if (back) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
