// Stand-in for the maker's SDK base activity (bafenyilib BFYBaseActivity): a small replacement, an
// AppCompatActivity whose getSwipeBackLayout().setEnableGesture(boolean) does nothing (the code only
// turns the swipe-back gesture off, so none is drawn or tracked).
package com.bafenyi.zh.bafenyilib.base;

import androidx.appcompat.app.AppCompatActivity;

public class BFYBaseActivity extends AppCompatActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public static class SwipeBackLayout {
        public void setEnableGesture(boolean enable) {
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
