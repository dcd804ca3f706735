package com.lanviria.hotel.widget.CalendarListView;

/**
 * Interface for a callback to be invoked when a day is selected
 */
public interface OnDaysSelectedListener {
    /**
     * Receives the adapter's own SelectedDays object, which later clicks keep changing.
     */
    public void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> days);
}
