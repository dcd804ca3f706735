/*
 * Supplies month views to the day picker and owns the day selection they draw. getView maps each
 * list position to a year and month relative to a reference calendar, and passes the current first
 * and last selected days to the MonthView as a map of drawing parameters. Each MonthView reports
 * clicks back through onDayClick. updateSelection and setSelectedRange change the shared
 * SelectedDays and call notifyDataSetChanged so visible months redraw; only updateSelection
 * reports the change to the OnDaysSelectedListener.
 */
package com.lanviria.hotel.widget.CalendarListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.view.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class SimpleMonthAdapter extends BaseAdapter implements
		OnDayClickListener {
	private final OnDaysSelectedListener selectionListener;
	private final SelectedDays<CalendarDay> selectedDays;
	private final HashMap<Integer, MonthView> monthViews;
	private final TypedArray styleAttributes;
	private final Context context;
	/**
	 * Reference for mapping positions to months. From 00:00 to 05:59 it is set one day back, so at
	 * 03:00 on the first of a month the months are counted from the previous day's month.
	 */
	private final Calendar calendar;
	private final Boolean highlightToday;
	/**
	 * Read from the calSelectionMode attribute, default 1; in mode 1 the start day is cleared
	 * before each click or range set is applied.
	 */
	private int selectionMode;
	Time today;

	public SimpleMonthAdapter(Context context,
			OnDaysSelectedListener selectionListener,
			TypedArray styleAttributes) {
		this.styleAttributes = styleAttributes;
		highlightToday = this.styleAttributes.getBoolean(R.styleable.DayPickerView_calHighlightToday, false);
		selectionMode = this.styleAttributes.getInteger(R.styleable.DayPickerView_calSelectionMode, 1);
		selectedDays = new SelectedDays<CalendarDay>();
		this.context = context;
		this.selectionListener = selectionListener;

		calendar = Calendar.getInstance();
		if (calendar.get(Calendar.HOUR_OF_DAY) <= 5)
            calendar.setTimeInMillis(
					System.currentTimeMillis() - DateUtils.DAY_MILLIS);

		monthViews = new HashMap<Integer, MonthView>();

		today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		// With calSelectToday set, today becomes the start day during construction and the
		// listener is already called, so it must be non-null here.
		if (this.styleAttributes.getBoolean(R.styleable.DayPickerView_calSelectToday, false)) {
			updateSelection(new CalendarDay(System.currentTimeMillis()));
		}
	}

	public final int getCount() {
		// On days 1 to 12 of the current month two months are listed; from day 13 on, three.
		return today.monthDay <= 12 ? 2 : 3;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MonthView monthView = null;
		HashMap<String, Integer> drawingParams = null;
		if (convertView != null)
		{
			monthView = (MonthView) convertView;
			// Reuses the map held as the recycled view's tag if there is one; it is cleared below
			// either way, so no stale values carry over.
			drawingParams = (HashMap) monthView.getTag();
		} else {
			monthView = new MonthView(context, styleAttributes);
			monthView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			monthView.setClickable(true);
			monthView.setOnDayClickListener(this);
		}
		if (drawingParams == null) {
			drawingParams = new HashMap<String, Integer>();
		}
		drawingParams.clear();
		int month;
		int year;
		// With highlightToday the list starts at the reference month: month 10 (November) at
		// position 2 gives (10+2)%12 = 0 and a year offset of (10+2)/12 = 1, so January of the
		// next year. Otherwise position 0 is January of the reference year.
		if (highlightToday) {
			month = (calendar.get(Calendar.MONTH) + position % 12) % 12;
			year = position / 12 + calendar.get(Calendar.YEAR)
					+ ((calendar.get(Calendar.MONTH) + position % 12) / 12);
		} else {
			month = position % 12;
			year = position / 12 + calendar.get(Calendar.YEAR);
		}

		// -1 in all three fields tells MonthView there is no start day; the same holds for the end
		// day below.
		int selectedBeginDay = -1;
		int selectedBeginMonth = -1;
		int selectedBeginYear = -1;
		if (selectedDays.getFirst() != null) {
			selectedBeginDay = selectedDays.getFirst().day;
			selectedBeginMonth = selectedDays.getFirst().month;
			selectedBeginYear = selectedDays.getFirst().year;
		}

		int selectedLastDay = -1;
		int selectedLastMonth = -1;
		int selectedLastYear = -1;

		if (selectedDays.getLast() != null) {
			selectedLastDay = selectedDays.getLast().day;
			selectedLastMonth = selectedDays.getLast().month;
			selectedLastYear = selectedDays.getLast().year;
		}

		monthView.resetSelection();
		drawingParams.put("selected_begin_year", selectedBeginYear);
		drawingParams.put("selected_last_year", selectedLastYear);
		drawingParams.put("selected_begin_month", selectedBeginMonth);
		drawingParams.put("selected_last_month", selectedLastMonth);
		drawingParams.put("selected_begin_day", selectedBeginDay);
		drawingParams.put("selected_last_day", selectedLastDay);
		drawingParams.put("year", year);
		drawingParams.put("month", month);
		// First weekday follows the reference calendar's default locale.
		drawingParams.put("week_start", calendar.getFirstDayOfWeek());
		monthView.setMonthParams(drawingParams);
		monthView.invalidate();
		// Only positions inside getCount are kept in the map.
		if (position >= 0 && position < getCount()) {
			monthViews.put(position, monthView);
		}
		return monthView;
	}

	public final void onDayClick(CalendarDay calendarDay) {
		updateSelection(calendarDay);
	}

	/**
	 * In mode 1 the cleared start sends every click to the last two branches, so the click becomes
	 * the only start day and any end day is dropped. Otherwise the first click sets the start. A
	 * second click on the same or an earlier day replaces the start, and a later day sets the end.
	 * A click after a complete range starts a new one with the end cleared. Every path calls
	 * selectionListener, which must be non-null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void updateSelection(CalendarDay calendarDay)
	{
		if (selectionMode == 1)
            selectedDays.setFirst(null);
		// 选择了第一个
		if (selectedDays.getFirst() != null && selectedDays.getLast() == null)
		{
			// Within one year the comparison is month, then day; an equal day counts as earlier,
			// so clicking the start day again keeps it as the start.
			if (selectedDays.getFirst().year == calendarDay.year)
			{
			if (selectedDays.getFirst().month > calendarDay.month
						|| (selectedDays.getFirst().month == calendarDay.month && (selectedDays
							.getFirst().day > calendarDay.day || selectedDays
							.getFirst().day == calendarDay.day)))
				{
					selectedDays.setFirst(calendarDay);
					selectionListener.onDaysSelected(selectedDays);
				} else {
					selectedDays.setLast(calendarDay);
					selectionListener.onDaysSelected(selectedDays);

				}

			}
			else if (selectedDays.getFirst().year > calendarDay.year)
			{
				// A click in an earlier year becomes the new start.
				selectedDays.setFirst(calendarDay);
				selectionListener.onDaysSelected(selectedDays);
			} else {
				selectedDays.setLast(calendarDay);
				selectionListener.onDaysSelected(selectedDays);
			}
		} else if (selectedDays.getLast() != null)
		{
			selectedDays.setFirst(calendarDay);
			selectedDays.setLast(null);
			selectionListener.onDaysSelected(selectedDays);
		}
		else {

			selectedDays.setFirst(calendarDay);
			selectionListener.onDaysSelected(selectedDays);
		}
		notifyDataSetChanged();
	}

	
	/**
	 * Unlike updateSelection this does not call the listener, and a null argument keeps that end's
	 * previous value; in mode 1 the start is cleared first, so a null first leaves no start. Order
	 * is not checked: a last before first is stored as given.
	 */
	public final void setSelectedRange(CalendarDay first, CalendarDay last) {
		if (selectionMode == 1) {
			selectedDays.setFirst(null);
		}

		if (first != null) {
			selectedDays.setFirst(first);
		}
		if (last != null) {
			selectedDays.setLast(last);
		}
		notifyDataSetChanged();

	}

	
	public final void clearSelection() {
		if (selectedDays != null) {
			selectedDays.setFirst(null);
			selectedDays.setLast(null);
			notifyDataSetChanged();
		}
	}

	/**
	 * A day held as year, zero-based month (as in Calendar) and day of month; the Calendar field
	 * is created only when milliseconds must be converted or getDate is called.
	 */
	public static class CalendarDay implements Serializable {
		
		private static final long serialVersionUID = -5456695978688356202L;
		int year;
		int month;
		int day;
		private Calendar calendar;

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public CalendarDay() {
			initFromMillis(System.currentTimeMillis());
		}

		public CalendarDay(int year, int month, int day) {
			setDay(year, month, day);
		}

		public CalendarDay(long timeInMillis) {
			initFromMillis(timeInMillis);
		}

		public CalendarDay(Calendar calendar) {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		private void initFromMillis(long timeInMillis) {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}

			calendar.setTimeInMillis(timeInMillis);
			month = calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		public void set(CalendarDay calendarDay) {
			year = calendarDay.year;
			month = calendarDay.month;
			day = calendarDay.day;
		}

		public void setDay(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		/**
		 * Only year, month and day are set, so the time of day is whatever this calendar last
		 * held; under Calendar's default lenient mode an out-of-range day rolls into the next
		 * month.
		 */
		public Date getDate() {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}

			calendar.set(year, month, day);
			return calendar.getTime();
		}

	}

	/**
	 * A plain pair holder; it does not enforce that first comes before last, and either may be
	 * null.
	 */
	public static class SelectedDays<K> implements Serializable {
		
		private static final long serialVersionUID = 3942549765282708376L;
		private K first;
		private K last;

		public K getFirst() {
			return first;
		}

		public void setFirst(K first) {
			this.first = first;
		}

		public K getLast() {
			return last;
		}

		public void setLast(K last) {
			this.last = last;
		}


	}

}
