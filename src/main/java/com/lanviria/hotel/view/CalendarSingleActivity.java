/*
 * Shows a one-date check-in calendar and passes the picked date on to the next search screen.
 * onCreate reads the search option, city and date extras from the intent. A non-empty scene on the
 * search option resets the dates to today and the next day and switches to FROM_SCENE. The city's
 * coordinates are copied into searchOption.loc. When a day is tapped, onDaysSelected formats it as
 * yyyy-MM-dd and makes the next day the check-out. It then opens either HotelSearchActivity or
 * Adwords_Biz, depending on searchOption.from. loadAdwords runs its task only in scene mode.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.HotelSearchActivity.SearchOption;
import com.lanviria.hotel.widget.CalendarListView.DayPickerView;
import com.lanviria.hotel.widget.CalendarListView.OnDaysSelectedListener;
import com.lanviria.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.lanviria.hotel.widget.HackyViewPager;
import com.lanviria.hotel.widget.ToastUtils;

import java.io.Serializable;

public class CalendarSingleActivity extends InnBaseActivity  implements
OnDaysSelectedListener{
	@InjectView(id = R.id.daypicker)
	DayPickerView dayPicker;
	@InjectView(id = R.id.inn_text_ad_city)
	TextView cityText;
	@InjectView(id = R.id.inn_adwords_city)
	HackyViewPager adwordsPager;
	@InjectView(id = R.id.layout_pager)
	FrameLayout pagerLayout;
	/**
	 * Check-in and check-out as yyyy-MM-dd strings. They start from the intent extras, are
	 * overridden by non-empty searchOption.in/out, and are rewritten on every day selection.
	 */
	String beginDate;
	String endDate;

	AdwordsBizBean adwordsBean;
	City city;
	
	int selectMode=1;
	SearchOption  searchOption;
	/**
	 * Values for from. Only FROM_SCENE makes loadAdwords start a task.
	 */
	public static int FROM_SEARCH=1;
	public static int FROM_SCENE=2;
	
	/**
	 * Defaults to FROM_SEARCH when the intent has no "from" extra. It is forced to FROM_SCENE when
	 * the search option carries a scene.
	 */
	int from;
	

	@Override
	protected final String getPageName() {
		return "selectdate";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent!=null) {
			// Any exception here, from a cast or a coordinate parse, is swallowed. The screen
			// still opens with whatever fields were assigned before the failure.
			try {
				// Created first so searchOption is never null afterwards, even without a
				// "searchOption" extra. onDaysSelected writes into it.
				searchOption=new SearchOption();
				Serializable ser=intent.getSerializableExtra("searchOption");
				Serializable cit=intent.getSerializableExtra("city");
				beginDate=intent.getStringExtra("beginDate");
				endDate=intent.getStringExtra("endDate");
				from=intent.getIntExtra("from", FROM_SEARCH);
				if(ser!=null) {
					searchOption=(SearchOption)ser;
					// A scene ignores any stored dates and books from today to the day after,
					// through DateUtils.nextDay.
					if(!TextUtils.isEmpty(searchOption.scene)) {
						from=FROM_SCENE;
						String now=DateUtils.todayString("yyyy-MM-dd");
						searchOption.in=now;
						searchOption.out=DateUtils.nextDay(now);
					}
					// Non-empty option dates win over the plain beginDate/endDate extras.
					if(!TextUtils.isEmpty(searchOption.in)) {
						beginDate=searchOption.in;
					}
					if(!TextUtils.isEmpty(searchOption.out)) {
						endDate=searchOption.out;
					}
				}
				if(cit!=null) {
					city=(City)cit;
					// With a missing coordinate, finishSelf is requested but the method keeps
					// going. The parse below then throws, and the catch leaves searchOption.loc
					// unset.
					if(!TextUtils.isEmpty(city.latitude) && !TextUtils.isEmpty(city.longitude)){
						
					}else{
						finishSelf();
					}
					InnLocation location=new InnLocation();
					location.setLatitude(Double.parseDouble(city.latitude));
					location.setLongitude(Double.parseDouble(city.longitude));
					location.setAddress(city.getName());
					// The location carries the city's coordinates and name into the search option
					// handed to the next screen.
					searchOption.loc=location;
				}
			}catch(Exception x) {
			}
		}
		setContentView(R.layout.calendar_single_activity);
		setContentBackgroundWhite();
		setTitleText("选择入住日期");
		setTitleBarClickListener(null);
		pagerLayout.setVisibility(android.view.View.GONE);
		if(city!=null) {
			cityText.setText(city.cityName);
		}
		// Passes this activity, an OnDaysSelectedListener, so taps on the picker arrive in
		// onDaysSelected.
		dayPicker.setDateRange(this, "", "");
		loadAdwords();
	}

	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	
	void loadAdwords() {
		if(from==FROM_SCENE) {
			SingleBizLoadTask task=new SingleBizLoadTask(this, this);
			task.setShowLoading(false);
			task.setTaskCallback(new SingleBizLoadCallback(this));
			TaskExecutor.getInstance();
			TaskExecutor.execute(task);
		}
	}
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any pending toast so it does not stay on screen after this page is left.
		ToastUtils.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dayPicker.clearSelection();
	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.apply(this);
	}

	/**
	 * Sends only the search option and city. from therefore starts at FROM_SEARCH, and the dates
	 * come from the option.
	 */
	public static final void start(Context context, SearchOption searchOption, City city) {
		Intent intent = new Intent(context, CalendarSingleActivity.class);
		intent.putExtra("searchOption", searchOption);
		intent.putExtra("city", city);
		context.startActivity(intent);
		ActivityTransition.apply(context);
	}

	@Override
	public final void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays ) {
		// Only the first selected day is used. A null first day yields an empty begin date.
		SimpleMonthAdapter.CalendarDay startDay = selectedDays.getFirst();
		String dateString;
		if (startDay == null) {
			dateString = "";
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(startDay.getYear()).append("-");
			// getMonth is zero-based and is shifted by one. Year Y, month 2, day 5 becomes
			// "Y-03-05".
			sb.append(formatTwoDigits(startDay.getMonth() + 1)).append("-");
			dateString = sb.append(formatTwoDigits(startDay.getDay())).toString();
		}
		beginDate = dateString;
		// Check-out is always the day after check-in, so this screen books exactly one night.
		endDate=DateUtils.nextDay(beginDate);
		
		searchOption.in=beginDate;
		searchOption.out=endDate;
		
		// A from of "1" goes to the location search, and any other value, null included, goes to
		// Adwords_Biz. This branch needs city set with parseable coordinates, since Double.valueOf
		// throws otherwise.
		if(TextUtils.equals(searchOption.from,"1")) {
			InnLocation location=new InnLocation();
			location.setLatitude(Double.valueOf(city.latitude));
			location.setLongitude(Double.valueOf(city.longitude));
			HotelSearchActivity.launchWithLocation(this, searchOption, location);
		}else {
			Adwords_Biz.launch(this, searchOption,city,adwordsBean);
		}
		
	}
	
	

	
	/**
	 * Left-pads values below 10 with one zero, e.g. 7 gives "07" and 12 stays "12".
	 */
	private static String formatTwoDigits(int srcDigits){
		StringBuffer sb = new StringBuffer();
		if (srcDigits < 10) {
			sb.append("0");
		}
		sb.append(srcDigits);
		return sb.toString();
	}
	
}
