/*
 * Each row is a DayView built in code rather than inflated. The highlight state sits on the
 * adapter, and each setter redraws every row so that stale highlights clear.
 */
package app.ui.helper.calendar;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows each date (yyyy.MM.dd) of the list in a DayView. The date equal to clickBg gets the clicked
 * background; with isToday set, today's date gets the today mark.
 */
public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {
    public final List<String> dates;
    /**
     * Empty by default, so no row shows the clicked background until setClickBg names a date from
     * the list.
     */
    public String clickBg = "";
    public boolean isToday;

    public DayAdapter(List<String> dates) {
        this.dates = dates;
    }

    public void setClickBg(String clickBg) {
        this.clickBg = clickBg;
        notifyDataSetChanged();
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(new DayView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        String date = dates.get(position);
        // Rebuilt on every bind, so the mark moves after midnight. It must use the list's exact
        // yyyy.MM.dd form, zero padding included, or equals never matches.
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        ((DayView) holder.itemView).setDay(date, date.equals(clickBg), isToday && date.equals(today));
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public static class DayHolder extends RecyclerView.ViewHolder {
        public DayHolder(@NonNull DayView itemView) {
            super(itemView);
        }
    }
}
