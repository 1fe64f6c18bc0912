// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview): a small replacement, a
// RecyclerView whose rows show their right menu (built by the g.q.a.k_2 creator) when dragged to the
// left past the touch slop; the menu is drawn in the list's overlay beside the shifted row, a tap on
// one of its buttons calls the g.q.a.g_2 listener, any other tap or a scroll closes it.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import g.q.a.MenuBridge;
import g.q.a.SwipeMenu;
import g.q.a.g_2;
import g.q.a.k_2;
import g.q.a.l_2;

public class SwipeRecyclerView extends RecyclerView {
    static final int NONE = 0, DRAG = 1, MENU_TAP = 2, SWALLOW = 3;
    final int slop;
    k_2 creator;
    g_2 listener;
    int mode, menuWidth, menuPosition;
    float downX, downY;
    View row, openRow;
    LinearLayout menu;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(k_2 creator) {
        this.creator = creator;
    }

    public void setOnItemMenuClickListener(g_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            mode = NONE;
            row = findChildViewUnder(downX, downY);
            if (openRow != null) {
                mode = menuIndex(downX, downY) >= 0 ? MENU_TAP : SWALLOW;
                if (mode == SWALLOW) closeMenu();
                return true;
            }
            if (row != null && creator != null) getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE && startSwipe(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    /** Starts dragging the row open on a leftward horizontal move past the slop. */
    boolean startSwipe(MotionEvent e) {
        float dx = e.getX() - downX;
        if (mode != NONE || row == null || creator == null || Math.abs(dx) <= slop || Math.abs(dx) <= Math.abs(e.getY() - downY)) {
            return false;
        }
        if (dx < 0 && buildMenu(row)) {
            mode = DRAG;
            follow(e.getX());
            return true;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_MOVE && startSwipe(e)) return true; // rows that take no touches
        if (mode == DRAG) {
            follow(e.getX());
            if (end) {
                mode = NONE;
                if (openRow.getTranslationX() < -menuWidth / 2f) shift(-menuWidth);
                else closeMenu();
            }
            return true;
        }
        if (mode == MENU_TAP || mode == SWALLOW) {
            int index = menuIndex(e.getX(), e.getY());
            if (action == MotionEvent.ACTION_UP && mode == MENU_TAP && index >= 0 && listener != null) {
                listener.a(new MenuBridge(this::closeMenu, -1, index), menuPosition);
            }
            if (end) mode = NONE;
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) closeMenu();
    }

    /** Builds the right menu of the row in the overlay, just beyond its right edge. */
    boolean buildMenu(View row) {
        int position = getChildAdapterPosition(row);
        if (position == NO_POSITION) return false;
        SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
        creator.a(left, right, position);
        if (right.items.isEmpty()) return false;
        LinearLayout m = new LinearLayout(getContext());
        m.setGravity(Gravity.CENTER_VERTICAL);
        int width = 0;
        for (l_2 item : right.items) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            if (item.background != 0) button.setBackgroundResource(item.background);
            if (item.text != 0) button.setText(item.text);
            button.setTextColor(item.textColor);
            if (item.textSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            if (item.typeface != null) button.setTypeface(item.typeface);
            int w = item.width > 0 ? item.width : row.getHeight();
            m.addView(button, new LinearLayout.LayoutParams(w, item.height > 0 ? item.height : row.getHeight()));
            width += w;
        }
        m.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        m.layout(row.getRight(), row.getTop(), row.getRight() + width, row.getBottom());
        getOverlay().add(m);
        menu = m;
        menuWidth = width;
        menuPosition = position;
        openRow = row;
        return true;
    }

    void follow(float x) {
        shift(Math.max(-menuWidth, Math.min(0, x - downX)));
    }

    void shift(float offset) {
        openRow.setTranslationX(offset);
        menu.setTranslationX(offset);
    }

    /** Index of the menu button at (x, y), or -1. */
    int menuIndex(float x, float y) {
        if (menu == null || y < menu.getTop() || y > menu.getBottom()) return -1;
        float left = menu.getLeft() + menu.getTranslationX();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (x >= left + child.getLeft() && x < left + child.getRight()) return i;
        }
        return -1;
    }

    void closeMenu() {
        if (openRow != null) openRow.setTranslationX(0);
        if (menu != null) getOverlay().remove(menu);
        openRow = null;
        menu = null;
    }
}
