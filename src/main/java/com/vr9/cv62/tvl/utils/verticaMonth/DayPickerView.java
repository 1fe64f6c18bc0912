/*
 * A vertical RecyclerView that lists calendar dates through a DayAdapter built from its own date
 * list. The constructor chain ends in init, which fills the list, attaches the adapter and
 * installs a scroll listener that records the latest scroll delta. onScrollChanged hands raw
 * scroll offsets to an optional OnScrollChangedListener. The click-background and today settings
 * are passed straight through to the adapter.
 */
package com.vr9.cv62.tvl.utils.verticaMonth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import app.ui.helper.calendar.DayAdapter;
import app.ui.helper.calendar.DayView;
import app.ui.helper.calendar.model.ConnectLine;
import app.ui.helper.calendar.model.DayBackground;

import java.util.ArrayList;
import java.util.List;

public class DayPickerView extends RecyclerView {

   
    public RecyclerView.OnScrollListener scrollListener;
    public DayAdapter adapter;
    public long scrollY;
    public int previousPosition;
    public int position = 0;
    
    public List<String> dates = new ArrayList<>();
    public String clickBg = "";
    
    public OnScrollChangedListener scrollViewListener = null;
    public interface OnScrollChangedListener {
        void onChanged(DayPickerView view, int scrollX, int scrollY, int oldl, int oldt);
    }


    public DayPickerView(Context context) {
        this(context, null);
        // This background is set only when the view is built from code; the inflation constructors
        // skip it.
        setBackgroundResource(R.color.color_ffffff_0);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context.obtainStyledAttributes(attrs, R.styleable.DayPickerView).recycle();
        // This runs before init, so layout params are already MATCH_PARENT in both directions when
        // the layout manager and adapter are attached.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
    }


    public void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        addDates();
        // addDates must run first so the adapter is created with a filled list. Assigning the
        // field here is what lets setClickBg and setIsToday reach the adapter, since every
        // constructor ends in init.
        setAdapter(adapter = new DayAdapter(dates));

        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An empty list has no child, so the early return leaves scrollY and
                // previousPosition unchanged.
                DayView firstChild = (DayView) recyclerView.getChildAt(0);
                if (firstChild == null) {
                    return;
                }
                // This stores the last vertical delta rather than an absolute offset, so scrolling
                // 30 px down stores 30 and scrolling back stores -30.
                scrollY = dy;
                previousPosition = position;

            }
        };
        configureScrollBehavior();
    }

    public void configureScrollBehavior() {
        setVerticalScrollBarEnabled(false);
        // The listener is registered only here, so calling configureScrollBehavior before init
        // builds scrollListener would register null.
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);

    }


    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldl, int oldt) {
        // The scrollY parameter shadows the field, so this path only forwards values and never
        // updates the field.
        super.onScrollChanged(scrollX, scrollY, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onChanged(this, scrollX, scrollY, oldl, oldt);
        }
    }

    public void addDates() {
        //日历数据
        dates.add("2018.11.01");

    }


    public void setBg(List<DayBackground> clickBgs) {
    }

    public void setConnect(List<ConnectLine> connectDates) {

    }

    /**
     * clickBg must not be null because equals is called on it. An empty string is stored but not
     * passed on.
     */
    public void setClickBg(String clickBg) {
        this.clickBg = clickBg;
        if (!clickBg.equals("")) {
            adapter.setClickBg(this.clickBg);
        }
    }

    /**
     * This forwards the flag to the adapter and stores nothing in this view.
     */
    public void setIsToday(boolean isToday) {
        adapter.setIsToday(isToday);
    }

    public void setScrollViewListener(OnScrollChangedListener listener) {
        this.scrollViewListener = listener;
    }

}
