/*
 * Shows the busy business areas or sights of a city and lets the user pick one as the hotel search
 * location. launch() packs the search option, city, an optional preloaded AdwordsBizBean and a
 * network snapshot into the intent, and onCreate picks a path from them. With no network, or a
 * bean whose result list is empty, it forwards to AdwordsActivity and closes. With no bean, it
 * fetches the list through BizLoadTask. With a non-empty bean, it builds the pager and list at
 * once. A tap on a list item turns that entry into an InnLocation, sends feedback, records it in
 * search history and relaunches HotelSearchActivity with it.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviria.hotel.data.HistoryStore;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.model.AdwordsFeedBack;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.task.AdwordsFeedBackTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.HackyViewPager;
import com.lanviria.hotel.widget.NetBaseContainer;
import com.lanviria.hotel.widget.TitleBar;

import java.util.HashMap;

/**
 * 活动商圈结果页
 *
 */
public class Adwords_Biz extends InnActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Created only in initViews; onItemClick reads the tapped entry from it, so clicks assume
	 * initViews has run.
	 */
	BizListAdapter bizAdapter;
	NetBaseContainer netErrorContainer;
	/**
	 * Read from the intent; the network branch of onCreate dereferences searchOption.loc and city,
	 * so both must be present on that path.
	 */
	HotelSearchActivity.SearchOption searchOption;
	private City city;

	HackyViewPager bizViewPager;
	TextView cityView;
	View bizContent;
	ListView bizListView;
	Button moreLocalButton;
	TextView listTitleView;
	/**
	 * May be null on entry. initViews and onItemClick rely on result.results and result.images
	 * being non-null.
	 */
	AdwordsBizBean bizBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		searchOption = (HotelSearchActivity.SearchOption) intent
				.getSerializableExtra("searchOption");
		city = (City) intent.getSerializableExtra("city");
		bizBean = (AdwordsBizBean) intent.getSerializableExtra("bizBean");
		// Defaults to true, so an intent without this extra is treated as online.
		boolean isNetAva = intent.getBooleanExtra("isNetAva", true);
		if (!isNetAva) {
			openAdwords();
		} else {
			// set city value (the load task reads it)
			searchOption.loc.setCity(city.cityName);
			if (null == bizBean) {
				BizLoadTask task = new BizLoadTask(this, this);
				task.setDetectNet(false);
				task.setTaskCallback(new BizTaskCallback(this));
				TaskExecutor.getInstance();
				TaskExecutor.execute(task);
			} else if (null != bizBean && null != bizBean.result
					&& (null == bizBean.result.results || bizBean.result.results
							.size() == 0)) {
				openAdwords();
			} else if (null != bizBean && null != bizBean.result
					&& null != bizBean.result.results
					&& 0 != bizBean.result.results.size()) {
				initViews();
			}
		}

	}

	@Override
	protected final String getPageName() {
		return "Recommendlocation";
	}

	final void initViews() {
		setContentView(R.layout.activity_adwords__biz);
		TitleBar titleBar = (TitleBar) findViewById(R.id.adwords_biz_title);
		bizViewPager = (HackyViewPager) findViewById(R.id.adwords_biz_vp);
		listTitleView = (TextView) findViewById(R.id.adwords_list_title);
		cityView = (TextView) findViewById(R.id.ad_biz_city);
		bizListView = (ListView) findViewById(R.id.adwords_biz_lv);
		netErrorContainer = (NetBaseContainer) findViewById(R.id.preload_neterror);
		bizContent = findViewById(R.id.biz_content);
		moreLocalButton = (Button) findViewById(R.id.adwords_morelocal);
		// The list title is the address plus "繁华的" plus either "商业区" (when scene is "official") or
		// "景点". scene must be non-null here.
		if (searchOption != null && searchOption.loc != null
				&& searchOption.loc.getAddress() != null) {
			cityView.setText(searchOption.loc.getAddress());
			String str = "景点";
			if (searchOption.scene.equals("official")) {
				str = "商业区";
			}
			listTitleView.setText(searchOption.loc.getAddress() + "繁华的" + str);
		}
		moreLocalButton.setOnClickListener(this);

		titleBar.setTitle("选择目的地");
		titleBar.setOnBackClickListener(new BizBackClickListener(this));
		// The "跳过" label has no id matching adwords_morelocal, so its clicks reach the skip branch
		// of onClick.
		TextView skipView = new TextView(this);
		skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		skipView.setFocusable(true);
		skipView.setText("跳过");
		skipView.setTextColor(Color.WHITE);
		skipView.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		titleBar.addRightView(skipView);
		skipView.setOnClickListener(this);
		BizImagePagerAdapter imagesAdapter = new BizImagePagerAdapter(this,
				bizBean);
		bizViewPager.setAdapter(imagesAdapter);

		netErrorContainer.setVisibility(View.GONE);

		bizAdapter = new BizListAdapter(this, bizBean);
		bizListView.setAdapter(bizAdapter);
		bizListView.setOnItemClickListener(this);
		// With no images, the image pager and the city label over it are hidden, leaving only the
		// list.
		if (bizBean.result.images.size() == 0) {
			bizViewPager.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
		}
	}

	/**
	 * Network availability is sampled here, at launch time, and onCreate acts on that snapshot
	 * rather than checking again.
	 */
	public static final void launch(Context context,
			HotelSearchActivity.SearchOption searchOption, City city,
			AdwordsBizBean bizBean) {
		Intent intent = new Intent(context, Adwords_Biz.class);
		intent.putExtra("searchOption", searchOption);
		intent.putExtra("city", city);
		intent.putExtra("bizBean", bizBean);
		intent.putExtra("isNetAva", StringUtils.isNetworkAvailable(context));
		context.startActivity(intent);
		ActivityTransition.slideLeft(context);
	}

	/**
	 * Nothing happens, and this page stays open, when searchOption is null. The "cityName" extra
	 * carries an InnLocation, not a string.
	 */
	final void openAdwords() {
		Intent intent = new Intent(this, AdwordsActivity.class);
		if (searchOption != null) {
			// A city without coordinates is passed on without a location. The coordinates must
			// still parse as doubles.
			if (city != null && !TextUtils.isEmpty(city.latitude)
					&& !TextUtils.isEmpty(city.longitude)
					&& !TextUtils.isEmpty(city.cityName)) {
				City cityCopy = city;
				InnLocation inLocation = new InnLocation();
				inLocation.setCity(cityCopy.cityName);
				inLocation.setLatitude(Double.parseDouble(cityCopy.latitude));
				inLocation.setLongitude(Double.parseDouble(cityCopy.longitude));
				intent.putExtra("cityName", inLocation);
			}
			intent.putExtra("searchOption", searchOption);
			startActivity(intent);
			ActivityTransition.slideRight(this);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AdwordsBizBean.Results.Bizs bizs = (AdwordsBizBean.Results.Bizs) bizAdapter.getItem(position);
		Intent intent = new Intent();
		String location = bizs.location;
		// location holds "lat,lng". For example "31.2,121.5" gives latitude 31.2 and longitude
		// 121.5. A value without a comma makes latlong[1] throw.
		String latlong[] = location.split(",");
		InnLocation inLocation = new InnLocation();
		inLocation.setLatitude(Double.parseDouble(latlong[0]));
		inLocation.setLongitude(Double.parseDouble(latlong[1]));
		inLocation.setCity(searchOption.loc.getCity());
		inLocation.setAddress(bizs.name);
		intent.putExtra("inLocation", inLocation);
		// The result is set, but the page then closes after starting the search screen directly.
		setResult(Activity.RESULT_OK, intent);
		
		AdwordsFeedBack feedback=new AdwordsFeedBack();
		String cityName=city.cityName;
		AdwordsBizBean bizBean=this.bizBean;
		feedback.curcity=cityName;
		feedback.source="biz";
		AdwordsBizBean.Results.Bizs bizss=
				bizBean.result.results.get(position);
		// uuid is the current time in milliseconds as text, and index is the list position as
		// text, so position 2 gives "2".
		feedback.uuid=Long.toString(System.currentTimeMillis());
		HashMap<String, String> map=new HashMap<String,String>();
		map.put("sitename", bizss.name);
		map.put("location", bizss.location);
		feedback.result=map;
		feedback.index=Integer.toString(position);
		TaskExecutor.execute(new AdwordsFeedBackTask(this, feedback));
		// 存储搜索条目
		String name = bizs.name;
		// History is matched by name, so a name already stored is not added again. When the store
		// already holds two or more entries, the oldest is removed first, so a store of two stays
		// at two.
		boolean isContent = HistoryStore
				.contains(HotelApp.getInstance(), name);
		if (!isContent) {
			if (HistoryStore.getHistory(HotelApp.getInstance())
					.size() < 2) {
				HistoryStore.add(
						HotelApp.getInstance(), inLocation);

			} else {
				HistoryStore.removeOldest(HotelApp
						.getInstance());
				HistoryStore.add(
						HotelApp.getInstance(), inLocation);
			}
		}
		if (null != searchOption) {
			// The chosen spot replaces the search location and is marked type 3 before the search
			// screen is relaunched with it.
			searchOption.loc = inLocation;
			searchOption.loc.setType(3);
			HotelSearchActivity.launchWithLocation(this, searchOption,
					inLocation);
			finishSelf();
		}
	}

	@Override
	public void onClick(View v) {
		// "More" opens AdwordsActivity with the current location. When searchOption is null,
		// nothing happens.
		if (v.getId() == R.id.adwords_morelocal) {
			Intent intent = new Intent(this, AdwordsActivity.class);
			if (null != searchOption) {
				intent.putExtra("cityName", searchOption.loc);
				intent.putExtra("searchOption", searchOption);
				startActivity(intent);
				finishSelf();
			}

		} else {// 跳过
			// Skip searches with the location already in searchOption, marked type 3 the same way
			// a picked spot is.
			if (null != searchOption) {
				searchOption.loc.setType(3);
				HotelSearchActivity.launchWithLocation(this, searchOption,
						searchOption.loc);
				finishSelf();
			}

		}
	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.slideRight(this);
	}
}
