/*
 * Collects search conditions into one SearchOption and passes it on to HotelSearchActivity.
 * onCreate seeds the option with the dates and the current location. The city, date and place
 * labels each open a picker for a result, and onActivityResult copies what comes back into the
 * option and redraws every label. The place picker and the search button need a location first;
 * while there is none, they open the city list instead.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.inject.InjectView;

/**
 * 其他条件找酒店: 城市(选择城市页)、入住离店日期(日历页)、目的地(选择目的地页), 然后找酒店
 */
public class SearchConditionActivity extends InnBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.condition_city)
	TextView cityView;
	@InjectView(id = R.id.condition_date)
	TextView dateView;
	@InjectView(id = R.id.condition_place)
	TextView placeView;
	@InjectView(id = R.id.condition_search)
	View searchButton;

	/**
	 * The single option that the labels show and the search sends; in the code shown it changes
	 * only in onCreate and onActivityResult.
	 */
	HotelSearchActivity.SearchOption searchOption = new HotelSearchActivity.SearchOption();

	public static void a(Activity activity) {
		activity.startActivity(new Intent(activity, SearchConditionActivity.class));
		ActivityTransition.slideLeft(activity);
	}

	@Override
	protected final String getPageName() {
		return "selectothers";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_condition_activity);
		setTitleText("找酒店");
		setTitleBarClickListener(new SearchConditionClickListener(this));
		searchOption.scene = "default";
		searchOption.from = HotelSearchActivity.SearchOption.FROM_CITY;
		searchOption.in = DateUtils.todayString("yyyy-MM-dd");
		searchOption.out = DateUtils.nextDay(searchOption.in);
		// This may be null when no location is known; showConditions and onClick both handle that
		// case.
		searchOption.loc = HotelApp.getInstance().locationManager.getLocation();
		cityView.setOnClickListener(this);
		dateView.setOnClickListener(this);
		placeView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		showConditions();
	}

	private void showConditions() {
		cityView.setText(searchOption.loc == null ? "选择城市" : searchOption.loc.getCity());
		dateView.setText(searchOption.in + " 至 " + searchOption.out);
		// The place label shows an address only for a location of type 3, which is the type
		// onActivityResult gives to a picked place.
		placeView.setText(searchOption.loc == null || searchOption.loc.getType() != 3 ? "酒店名/商圈/地址"
				: searchOption.loc.getAddress());
	}

	@Override
	public void onClick(View v) {
		// The order of the checks matters. City and date work without a location, but the null
		// check comes before the place and search branches. With no location, both of those open
		// the city list through a simulated click on the city label.
		if (v == cityView) {
			startActivityForResult(new Intent(this, CityListActivity.class), 1);
		} else if (v == dateView) {
			CalendarActivity.launchForResult(this, 2, searchOption.in, searchOption.out);
		} else if (searchOption.loc == null) {
			cityView.performClick();
		} else if (v == placeView) {
			AdwordsActivity.launch(this, searchOption.loc);
		} else {
			HotelSearchActivity.launch(this, searchOption);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// For request code 1, a currentCity extra takes precedence over a city extra; a plain City
		// is turned into a location by CityListActivity.toLocation.
		if (requestCode == 1 && data.getSerializableExtra("currentCity") != null) {
			searchOption.loc = (InnLocation) data.getSerializableExtra("currentCity");
		} else if (requestCode == 1 && data.getSerializableExtra("city") != null) {
			searchOption.loc = CityListActivity.toLocation((City) data.getSerializableExtra("city"));
		} else if (requestCode == 2) {
			ContentValues values = data.getParcelableExtra("contentValues");
			searchOption.in = values.getAsString("beginDate");
			searchOption.out = values.getAsString("endDate");
		} else if (requestCode == 3 && data.getSerializableExtra("inLocation") != null) {
			InnLocation place = (InnLocation) data.getSerializableExtra("inLocation");
			// A picked place without a city takes the current location's city. It is then marked
			// type 3 so that showConditions shows its address.
			if (TextUtils.isEmpty(place.getCity())) {
				place.setCity(searchOption.loc.getCity());
			}
			place.setType(3);
			searchOption.loc = place;
		}
		showConditions();
	}

	final void goBack() {
		finishSelf();
		ActivityTransition.slideRight(this);
	}
}
