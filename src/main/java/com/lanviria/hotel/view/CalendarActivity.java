/*
 * Lets the user pick check-in and check-out dates in two modes, which applyResult tells apart by
 * fromType. In search mode, entered through launchForResult, the chosen dates go back to the
 * caller as ContentValues. A non-empty scene in the incoming searchOption switches to scene mode.
 * Scene mode resets the dates to today and the next day and loads business areas in the
 * background. After a choice, it goes either straight to the hotel search or to Adwords_Biz. Dates
 * in searchOption take precedence over the beginDate and endDate extras.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.CalendarListView.DayPickerView;
import com.lanviria.hotel.widget.CalendarListView.OnDaysSelectedListener;
import com.lanviria.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.lanviria.hotel.widget.HackyViewPager;
import com.lanviria.hotel.widget.ToastUtils;

import java.io.Serializable;

public class CalendarActivity extends InnBaseActivity implements
		OnDaysSelectedListener {

	@InjectView(id = R.id.daypicker)
	DayPickerView dayPicker;
	@InjectView(id = R.id.inn_text_ad_city)
	TextView cityTextView;
	@InjectView(id = R.id.inn_adwords_city)
	HackyViewPager adwordsPager;
	@InjectView(id = R.id.layout_pager)
	FrameLayout pagerLayout;

	HotelSearchActivity.SearchOption searchOption;
	/**
	 * applyResult switches on the literals 1 and 2, so these values must stay equal to those
	 * cases.
	 */
	public static int FROM_SEARCH = 1;// 搜索
	public static int FROM_SCENE = 2;
	int fromType;
	String beginDate;
	String endDate;
	City city;
	AdwordsBizBean bizBean;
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
			// Any exception while reading the extras is swallowed, and the page still builds with
			// whatever fields were set before it.
			try {
				searchOption = new HotelSearchActivity.SearchOption();
				Serializable serializableSearchOption = intent
						.getSerializableExtra("searchOption");
				Serializable serializableCity = intent
						.getSerializableExtra("city");
				beginDate = intent.getStringExtra("beginDate");
				endDate = intent.getStringExtra("endDate");
				fromType = intent.getIntExtra("from", FROM_SEARCH);
				if (serializableSearchOption != null) {
					searchOption = (HotelSearchActivity.SearchOption) serializableSearchOption;
					// Any non-empty scene forces scene mode, whatever "from" says, and overwrites
					// the dates with today and the next day.
					if (!TextUtils.isEmpty(searchOption.scene)) {
						fromType = FROM_SCENE;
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
				if (serializableCity != null) {
					city = (City) serializableCity;
					// Missing coordinates finish the page, but the code below still runs.
					// Double.parseDouble then throws on the empty or null value into the catch, so
					// searchOption.loc is left unset.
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
		setContentView(R.layout.calendar_activity);
		setContentBackgroundWhite();
		setTitleText("入住离店日期");
		setTitleBarClickListener(null);
		setTitleBarAction("确定", new CalendarSubmitClickListener(this));
		// The ad pager area stays hidden, and only the city name label is filled.
		pagerLayout.setVisibility(View.GONE);
		if (city != null)
			cityTextView.setText(city.cityName);
		// beginDate and endDate may still be null here when neither the extras nor searchOption
		// supplied them.
		this.dayPicker.setDateRange(this, beginDate, endDate);
		loadCalendarData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 请求活动商圈
	 * 
	 */
	final void loadCalendarData() {
		// 仅场景入口加载商圈
		if (fromType == FROM_SCENE) {
			// bizBean is set by CalendarBizCallback once this load succeeds. Adwords_Biz loads the list
			// itself when given a null bean.
			CalendarBizLoadTask task = new CalendarBizLoadTask(this, this);
			task.setDetectNet(false);
			task.setTaskCallback(new CalendarBizCallback(this));
			TaskExecutor.getInstance();
			TaskExecutor.execute(task);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any pending toast, such as the checkout prompt, so it does not linger over the
		// next screen.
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
		ActivityTransition.slideLeft(this);
	}

	/**
	 * 启动入口
	 * 
	 * @param activity
	 *            activity
	 * @param requestCode
	 *            requestCode
	 * @param beginDate
	 *            起始日期
	 * @param endDate
	 *            截止日期
	 */
	public static void launchForResult(Activity activity, int requestCode,
			String beginDate, String endDate) {
		// No searchOption is passed, so this entry always runs in search mode and ends in
		// applyResult case 1.
		Intent intent = new Intent(activity, CalendarActivity.class);
		intent.putExtra("beginDate", beginDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("from", FROM_SEARCH);
		activity.startActivityForResult(intent, requestCode);
		ActivityTransition.slideRight(activity);
	}

	/**
	 * 选取日期回调方法
	 * 
	 * @param selectedDays
	 */
	@Override
	public final void onDaysSelected(
			SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		// Both dates are formatted before the null check. formatDay gives "" for null, so after a
		// single tap endDate is "" until checkout is chosen.
		beginDate = formatDay(selectedDays.getFirst());
		endDate = formatDay(selectedDays.getLast());
		if (selectedDays.getLast() == null) {
			ToastUtils.makeText(this, "请选择离店日期", 600).show();
		} else if (selectedDays.getFirst() != null
				&& selectedDays.getLast() != null) {
			applyResult(fromType, beginDate, endDate);
		}
	}

	/**
	 * Calendar months are zero-based, so month 2 with day 7 gives "<year>-03-07".
	 */
	private static String formatDay(SimpleMonthAdapter.CalendarDay day) {
		String date = "";
		if (day == null) {
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(day.getYear()).append("-");
			sb.append(CalendarActivity.padTwo(day.getMonth() + 1)).append("-");
			sb.append(CalendarActivity.padTwo(day.getDay()));
			date = sb.toString();
		}
		return date;
	}

	private static String padTwo(int num) {
		StringBuffer r = new StringBuffer();
		// Pads one digit to two: 7 gives "07", while 12 stays "12".
		if (num < 10) {
			r.append("0");
		}
		r.append(num);
		return r.toString();
	}

	/**
	 * 日期处理
	 * 
	 * @param requestCode
	 * @param checkinDate
	 * @param checkoutDate
	 */
	final void applyResult(int requestCode, String checkinDate, String checkoutDate) {
		// fromType is passed as requestCode: 1 returns the dates to the caller, and 2 continues
		// the scene flow.
		switch (requestCode) {
		case 1:
			// 返回入住离店日期
			this.beginDate = checkinDate;
			this.endDate = checkoutDate;
			ContentValues values = new ContentValues();
			values.put("beginDate", checkinDate);
			values.put("endDate", checkoutDate);
			Intent result = new Intent();
			result.putExtra("contentValues", values);
			setResult(Activity.RESULT_OK, result);
			finishSelf();
			break;
		case 2:
			// In scene mode this page is not finished here, so it stays below the next screen.
			searchOption.in = checkinDate;
			searchOption.out = checkoutDate;
			// 判断商圈地址 是否去商业区选择界面
			boolean skipAdwords = TextUtils.equals(searchOption.from, "1");
			if (skipAdwords) {
				InnLocation inLocation = new InnLocation();
				inLocation.setLatitude(Double.valueOf(city.latitude));
				inLocation.setLongitude(Double.valueOf(city.longitude));
				HotelSearchActivity.launchWithLocation(this, searchOption,
						inLocation);
			} else {
				// bizBean is still null if the background load has not finished, and Adwords_Biz
				// then loads the list itself.
				Adwords_Biz.launch(this, searchOption, city, bizBean);
			}
			break;
		}

	}
}
