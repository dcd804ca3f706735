/*
 * Date picker shown as a sheet sliding up from the bottom, started from a Fragment with request
 * code 11. It keeps the check-in and check-out dates in searchOption and mirrors them in a header
 * showing weekday, month and day. The first tapped day sets check-in and prompts for checkout. The
 * second day sets checkout and returns both dates as ContentValues under "contentValues". Only the
 * "appointment" scene resets the dates to today and the next day. No business areas are loaded
 * here.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.CalendarListView.DayPickerView;
import com.lanviria.hotel.widget.CalendarListView.OnDaysSelectedListener;
import com.lanviria.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.lanviria.hotel.widget.ToastUtils;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDialogActivity extends InnBaseActivity implements
		View.OnClickListener, OnDaysSelectedListener {

	@InjectView(id = R.id.daypicker)
	DayPickerView dayPicker;
	@InjectView(id = R.id.inDate_tv)
	TextView inDateWeek;// 入住日期(周)
	@InjectView(id = R.id.inDate_Month_tv)
	TextView inDateMonth;// 入住日期(月)
	@InjectView(id = R.id.inDate_day_tv)
	TextView inDateDay;// 入住日期(日)
	@InjectView(id = R.id.outDate_day_tv)
	TextView outDateDay;// 离店日期(日)
	@InjectView(id = R.id.outDate_tv)
	TextView outDateWeek;// 离店日期(周)
	@InjectView(id = R.id.outDate_Month_tv)
	TextView outDateMonth;// 离店日期(月)
	@InjectView(id = R.id.inn_text_cancel)
	TextView cancelButton;

	HotelSearchActivity.SearchOption searchOption;
	City city;

	String beginDate;
	String endDate;
	int step = 1;

	@Override
	protected final String getPageName() {
		return "selectdate";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent != null) {
			try {
				searchOption = new HotelSearchActivity.SearchOption();
				Serializable serializableSearchOption = intent
						.getSerializableExtra("searchOption");
				Serializable serializableCity = intent
						.getSerializableExtra("city");
				beginDate = intent.getStringExtra("beginDate");
				endDate = intent.getStringExtra("endDate");
				if (serializableSearchOption != null) {
					searchOption = (HotelSearchActivity.SearchOption) serializableSearchOption;
					final String scene = searchOption.scene;
					// Unlike CalendarActivity, only the "appointment" scene overrides the incoming
					// dates.
					if (!TextUtils.isEmpty(scene) && scene.equals("appointment")) {
						String date = DateUtils.todayString("yyyy-MM-dd");
						searchOption.in = date;
						searchOption.out = DateUtils.nextDay(date);
					}
					if (!TextUtils.isEmpty(searchOption.in)) {
						beginDate = searchOption.in;
					}
					if (!TextUtils.isEmpty(searchOption.out)) {
						endDate = searchOption.out;
					}
				}
				// Missing coordinates finish the page, and the parse that follows throws into the
				// catch, so loc stays unset.
				if (serializableCity != null) {
					city = (City) serializableCity;
					if (TextUtils.isEmpty(city.latitude)
							|| TextUtils.isEmpty(city.longitude)) {
						finishSelf();
					}
					InnLocation inLocation = new InnLocation();
					inLocation.setLatitude(Double.parseDouble(city.latitude));
					inLocation.setLongitude(Double.parseDouble(city.longitude));
					inLocation.setAddress(city.getName());
					searchOption.loc = inLocation;
				}
			} catch (Exception e) {
			}
		}
		setContentView(R.layout.calendar_dialog_activity);
		setContentBackgroundWhite();
		setTitleText("入住离店日期");
		setTitleBarClickListener(null);
		setTitleBarAction("确定", new SearchDateClickListener(this));
		this.cancelButton.setOnClickListener(this);
		// Sets the picker range first, then draws the header; refreshDateViews fills in any
		// missing dates.
		this.dayPicker.setDateRange(this, beginDate, endDate);
		refreshDateViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 修改日期显示
	 * 
	 */
	private void refreshDateViews() {
		// Missing dates default to today and tomorrow and are written back into searchOption, so
		// the header never parses an empty string.
		if (TextUtils.isEmpty(searchOption.in)
				|| TextUtils.isEmpty(searchOption.out)) {
			searchOption.in = DateUtils.todayString("yyyy-MM-dd");
			searchOption.out = DateUtils.tomorrowString("yyyy-MM-dd");
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.parse(searchOption.in, "yyyy-MM-dd"));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and indexes WEEK_DAYS directly, so that
		// array needs at least eight entries.
		inDateWeek.setText(DateUtils.WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)]);
		// Calendar.MONTH is zero-based: a March date reads 2, and the header shows "3月".
		inDateMonth.setText(StringUtils.concat(calendar.get(Calendar.MONTH) + 1,
				"月"));
		inDateDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.setTime(DateUtils.parse(searchOption.out, "yyyy-MM-dd"));
		outDateWeek.setText(StringUtils.concat(
				DateUtils.WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)]));
		outDateMonth.setText(StringUtils.concat(calendar.get(Calendar.MONTH) + 1,
				"月"));
		outDateDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		ToastUtils.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.dayPicker.clearSelection();
	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		// Slides the sheet back down, reversing the bottom-to-top animation used in
		// launchForResult.
		ActivityTransition.apply(this, R.anim.activity_nochange,
				R.anim.activity_top2bottom);
	}

	public static void launchForResult(Fragment fragment,
			HotelSearchActivity.SearchOption searchOption) {
		// Only searchOption is passed, and the result returns to the fragment's onActivityResult
		// with request code 11.
		Intent intent = new Intent(fragment.getActivity(),
				CalendarDialogActivity.class);
		intent.putExtra("searchOption", searchOption);
		fragment.startActivityForResult(intent, 11);
		ActivityTransition.apply(fragment.getActivity(),
				R.anim.activity_bottom2top, R.anim.activity_nochange);
	}

	/**
	 * 选取日期回调方法
	 * 
	 * @param selectedDays
	 */
	@Override
	public final void onDaysSelected(
			SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		// formatDay has no null check, so it is called only on days known to be non-null here.
		if (selectedDays.getFirst() != null && selectedDays.getLast() == null) {
			beginDate = formatDay(selectedDays.getFirst());
			searchOption.in = beginDate;
			refreshDateViews();
			ToastUtils.makeText(this, "请选择离店日期", 600).show();
		} else if (selectedDays.getFirst() != null
				&& selectedDays.getLast() != null) {
			// Checkout is written into searchOption before the result is built, so the header
			// briefly shows both dates before the page closes.
			endDate = formatDay(selectedDays.getLast());
			searchOption.out = endDate;
			refreshDateViews();
			returnResult(formatDay(selectedDays.getFirst()),
					formatDay(selectedDays.getLast()));
		}
	}

	private static String formatDay(SimpleMonthAdapter.CalendarDay day) {
		StringBuffer sb = new StringBuffer();
		sb.append(day.getYear()).append("-");
		sb.append(CalendarDialogActivity.padTwo(day.getMonth() + 1)).append(
				"-");
		sb.append(CalendarDialogActivity.padTwo(day.getDay()));
		return sb.toString();
	}

	private static String padTwo(int num) {
		StringBuffer r = new StringBuffer();
		if (num < 10) {
			r.append("0");
		}
		r.append(num);
		return r.toString();
	}

	final void returnResult(String checkinDate, String checkoutDate) {
		// 返回入住离店日期
		ContentValues values = new ContentValues();
		values.put("beginDate", checkinDate);
		values.put("endDate", checkoutDate);
		Intent result = new Intent();
		result.putExtra("contentValues", values);
		setResult(Activity.RESULT_OK, result);
		finishSelf();
	}

	@Override
	public void onClick(View v) {
		// Only the cancel label registers this listener, so this closes the page without setting a
		// result.
		if (v == cancelButton) {
			finishSelf();
		}
	}
}
