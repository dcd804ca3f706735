/*
 * Lets the user pick a city from grouped lists, a letter index or a text search. A fixed "当前"
 * group holding the located city always comes first. loadCities reuses the local city table if it
 * was refreshed within 7 days and posts the groups to cityHandler as message 0. Otherwise it runs
 * a CityTask with the stored cityVersion. Failures show a retry panel, and without a network a
 * Timer polls every 3 seconds. The search box queries CityDbUtils by spelling or by name and shows
 * the matches in a separate list. Location updates rewrite the shared currentCity object in place,
 * so its row refreshes without a reload.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.data.CityDbUtils.SearchCity;
import com.lanviria.hotel.data.DatabaseManager;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.location.LocationListener;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.task.CityTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.EditTextUtils;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.HotelSearchActivity.SearchOption;
import com.lanviria.hotel.widget.FloatingGroupExpandableListView.ExpandableAdapter;
import com.lanviria.hotel.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.lanviria.hotel.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class CityListActivity extends InnActivity implements LocationListener {
	/**
	 * Static, and replaced with a new Handler by each onCreate, so it belongs to the latest
	 * instance.
	 */
	static Handler uiHandler;
	/**
	 * A LinkedHashMap keeps groups in insertion order. Because clearCityGroups re-adds "当前" right
	 * after clearing, that group stays first.
	 */
	Map<String, List<SearchCity>> cityGroupMap = new LinkedHashMap();
	Map<String, List<SearchCity>> cityGroups;
	ArrayList<String> groupNames;
	FloatingGroupExpandableListView cityListView;
	ExpandableAdapter cityListAdapter;
	IndexScrollBar sideCityList;
	TextView overlayView;
	ListView searchResultList;
	SearchOption searchOption;
	EditText searchBox;
	ImageButton clearButton;
	SearchCity currentCity;
	TitleBar titleBar;
	/**
	 * Maps each index header to its first row position. sectionTitles holds the header at that
	 * same position.
	 */
	HashMap<String, Integer> sectionIndexMap; 
	View progressView;
	HideProgressRunnable scrollListener;
	String[] sectionTitles;
	InnLocation location;
	View cityScreen;
	InputMethodManager inputMethodManager;
	/**
	 * Created in onCreate, replaced on each no-network failure, and cancelled in onBackPressed.
	 */
	Timer timer;
	ArrayAdapter<String> searchAdapter;
	SearchCityGridAdapter cityRepository;
	boolean isSearching=false;
	boolean cursorVisible;
	
	/**
	 * Built at field initialisation so messages can arrive as soon as loadCities runs from
	 * onCreate.
	 */
	public Handler cityHandler = new CityGroupHandler(this);
	Handler timerHandler = new CityListMessageHandler(this);
	TimerTask timerTask = new NetworkPollTask(this);

	/**
	 * Empty name becomes "" and empty coordinates become null. Text that is not a number makes
	 * parseDouble throw NumberFormatException, e.g. "31.2" parses but "abc" throws.
	 */
	static InnLocation toLocation(City city) {
		InnLocation location = new InnLocation();
		String cityName = TextUtils.isEmpty(city.cityName) ? "" : city.cityName;
		Double latitude = TextUtils.isEmpty(city.latitude) ? null : Double.valueOf(Double.parseDouble(city.latitude));
		Double longitude = !TextUtils.isEmpty(city.longitude) ? Double.valueOf(Double.parseDouble(city.longitude)) : null;
		location.setCity(cityName);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * Builds the one-entry "当前" group. Without a location it shows a retry prompt with empty
	 * coordinates. onLocationChanged later fills in this same object.
	 */
	static void initCurrentCity(CityListActivity activity) {
		activity.currentCity = new SearchCity();
		if (activity.location != null) {
			String cityName = activity.location.getCity();
			activity.currentCity.cityName = cityName;
			activity.currentCity.latitude = "" + activity.location.getLatitude();
			activity.currentCity.longitude = "" + activity.location.getLongitude();
		} else {
			activity.currentCity.cityName = "定位失败,请重试";
			activity.currentCity.latitude = "";
			activity.currentCity.longitude = "";
		}
		List<SearchCity> list = new ArrayList<>();
		list.add(activity.currentCity);
		// In a freshly cleared map this key comes first. Putting it into a map that already has it
		// replaces the list but keeps its old position.
		activity.cityGroupMap.put("当前", list);
	}

	static void saveRecentCity(CityListActivity activity, City city) {
		new RecentCitySaveThread(activity, city).start();
	}

	final void saveCity(SearchCity city) {
		saveRecentCity(this, city);
	}

	/**
	 * Empties the groups and puts the "当前" group back first, before the loaded groups are added.
	 */
	static void clearCityGroups(CityListActivity activity) {
		activity.cityGroupMap.clear();
		initCurrentCity(activity);
	}

	/**
	 * A failed load shows the retry panel; without a network a poll reloads once it is back.
	 */
	final void onLoadFailed(boolean noNetwork) {
		// Polling waits 3000 ms, then repeats every 3000 ms. A new Timer and task are made each
		// time, because a cancelled Timer cannot schedule again and a TimerTask cannot be
		// scheduled twice.
		timerHandler.sendEmptyMessage(105);
		if (noNetwork) {
			timer = new Timer();
			timerTask = new NetworkPollTask(this);
			timer.schedule(timerTask, 3000L, 3000L);
		}
	}

	/**
	 * A blank or whitespace-only keyword does nothing, so earlier results stay. Only the first
	 * character of the trimmed keyword picks the query, e.g. "sh" searches by letters and "上海" by
	 * name.
	 */
	static void searchCities(CityListActivity activity, String keyword) {
		if (keyword.trim().length() != 0) {
			char firstChar = keyword.trim().substring(0, 1).charAt(0);
			// letters search by spelling, anything else by name
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(firstChar)).matches()) {
				activity.updateSearchResults(CityDbUtils.searchByLetters(HotelApp.getInstance(), keyword.trim()));
			} else {
				activity.updateSearchResults(CityDbUtils.searchByName(HotelApp.getInstance(), keyword.trim()));
			}
		}
	}

	/**
	 * Headers come one per row, with repeats. Only the first row of each run is recorded, and
	 * repeated rows leave null in sectionTitles. For ["当前","热点城市","热点城市","A"] the map gets 当前→0,
	 * 热门→1, 热点城市→1 and A→3. The titles are ["当前","热点城市",null,"A"], because the plain header is
	 * written last and overwrites the "热门" title.
	 */
	static void updateSectionIndex(CityListActivity activity, List<String> headers) {
		activity.sectionIndexMap = new HashMap<>();
		activity.sectionTitles = new String[headers.size()];
		for (int i = 0; i < headers.size(); i++) {
			String previous = i - 1 >= 0 ? headers.get(i - 1) : "";
			if (!previous.equals(headers.get(i))) {
				String header = headers.get(i);
				if (header.equals("热点城市")) {
					activity.sectionIndexMap.put("热门", i);
					activity.sectionTitles[i] = "热门";
				}
				// Whatever header sits at row 0 is also reachable under "当前".
				if (i == 0) {
					activity.sectionIndexMap.put("当前", i);
					activity.sectionTitles[i] = "当前";
				}
				activity.sectionIndexMap.put(header, i);
				activity.sectionTitles[i] = header;
			}
		}
	}

	/**
	 * Registers before starting so the first fix reaches onLocationChanged. The listener is removed in
	 * onDestroy.
	 */
	static void requestLocation(CityListActivity activity) {
		HotelApp.getInstance().locationManager.addListener(activity);
		HotelApp.getInstance().locationManager.start();
	}

	@Override
	protected final String getPageName() {
		return "selectcity";
	}

	/**
	 * Whole days since the stored upDateTime, using integer division, so 8.9 days counts as 8 and
	 * forces a reload. With no stored time the default is now, giving 0 days, so an existing table
	 * is reused.
	 */
	public final void loadCities() {
		if (CityDbUtils.tableExists(HotelApp.getInstance(), "city")) {
			long now = System.currentTimeMillis();
			int days = (int) ((now
					- HotelApp.getInstance().getSharedPreferences("cityVersion", 0).getLong("upDateTime", now))
					/ 1000L / 60L / 60L / 24L);
			Logger.debug("Hours", String.valueOf(days));
			// cached cities are reused for up to 7 days
			if (days <= 7) {
				// "最近访问的城市" is requested first, but only when the table has rows under it. The
				// hot-city group and the letter groups follow in the order listed.
				String[] groups = (int) DatabaseManager.getInstance(this).getReadableDatabase()
						.compileStatement("select count(*) from city where header = '最近访问的城市'")
						.simpleQueryForLong() > 0
						? new String[]{"最近访问的城市", "热点城市", "A", "B", "C", "D", "E", "F", "G", "H", "J",
						"K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"}
						: new String[]{"热点城市", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
						"N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
				Map<String, List<SearchCity>> groupMap = CityDbUtils.queryGroups(HotelApp.getInstance(), groups);
				Message message = Message.obtain();
				message.what = 0;
				message.obj = groupMap;
				cityHandler.sendMessage(message);
				return;
			}
		}
		// Reached when the table is missing or older than 7 days. A never-stored cityVersion is
		// passed as null. Results and errors come back through CityListLoadCallback.
		try {
			SharedPreferences sharedPreferences = HotelApp.getInstance().getSharedPreferences("cityVersion", 0);
			CityTask cityTask = new CityTask(this, sharedPreferences.getString("cityVersion", null));
			cityTask.setShowLoading(false);
			cityTask.setTaskResultCallback(new CityListLoadCallback(this));
			TaskExecutor.getInstance();
			TaskExecutor.execute(cityTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_new);

		cityListView = ((FloatingGroupExpandableListView) findViewById(R.id.citylist_listview));
		cityListView.setChildDivider(getResources().getDrawable(R.drawable.sepline_horizon_grey));
		cityListView.setBackgroundColor(Color.WHITE);

		CityChildClickListener childClickListener = new CityChildClickListener(this, (byte) 0);
		cityListView.setOnChildClickListener(childClickListener);

		sideCityList = ((IndexScrollBar) findViewById(R.id.littlelist));
		ScrollIndexListener indexListener = new ScrollIndexListener(this, (byte) 0);
		sideCityList.listener = indexListener;

		// Created on the main thread, so it posts back to the UI.
		uiHandler = new Handler();
		this.scrollListener = new HideProgressRunnable(this, (byte) 0);

		// The overlay text is inflated without a parent and centred in a full-screen
		// RelativeLayout on top of the content. -1 is MATCH_PARENT and rule 13 is
		// CENTER_IN_PARENT. It stays hidden until shown.
		this.overlayView = ((TextView) getLayoutInflater().inflate(R.layout.overlay, null));

		RelativeLayout relativeLayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(-1, -1);
		getWindowManager().getDefaultDisplay().getHeight();
		getWindowManager().getDefaultDisplay().getWidth();
		relativeLayout.setGravity(Gravity.CENTER);
		paramsLayout.addRule(13);
		relativeLayout.addView(this.overlayView);
		addContentView(relativeLayout, paramsLayout);
		this.overlayView.setVisibility(View.GONE);

		this.cityListView.setOnGroupClickListener(new GroupClickBlocker(this));
		searchResultList = (ListView)  findViewById(R.id.showsearch_city);

		this.cityListView.setFloatingGroupListener(new HeaderViewListener(this));

		progressView = findViewById(R.id.loadcityprogress_rl);

		titleBar = ((TitleBar) findViewById(R.id.city_title));
		titleBar.setTitle("选择城市");
		titleBar.setOnBackClickListener(new ActionClickListener(this));

		searchBox = ((EditText) findViewById(R.id.searchBox));
		clearButton = ((ImageButton) findViewById(R.id.cleartext));

		EditTextUtils.setup(searchBox);

		searchBox.addTextChangedListener(new SearchTextWatcher(this));

		this.cityScreen = findViewById(R.id.city_screen);

		// A location is used only if both its city and short address are non-empty. Otherwise
		// location stays null, and initCurrentCity shows the retry prompt.
		InnLocation l = HotelApp.getInstance().locationManager.getLocation();
		if ((l != null) && (!TextUtils.isEmpty(l.getCity())) && (!TextUtils.isEmpty(l.getShortAddress()))) {
			location = l;
		}

		searchOption = ((SearchOption) getIntent().getSerializableExtra("searchOption"));
		if ((this.searchOption != null) && (!TextUtils.isEmpty(this.searchOption.scene))) {
			sceneName = this.searchOption.scene;
		}
		// Created before loadCities so onBackPressed can always cancel it, even when no failure
		// ever scheduled a poll.
		timer = new Timer();
		loadCities();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The cursor is shown only while the input method is active. Returning false leaves the
		// touch unconsumed, so the EditText still handles focus and typing.
		searchBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (inputMethodManager.isActive()) {
					searchBox.setCursorVisible(true);
					cursorVisible = true;
				}else {
					searchBox.setCursorVisible(false);
					cursorVisible = false;
				}
			
				return false;
			}
		});
		
		if (inputMethodManager.isActive()) {
			searchBox.setCursorVisible(true);
			cursorVisible = true;
		}else {
			searchBox.setCursorVisible(false);
			cursorVisible = false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HotelApp.getInstance().locationManager.removeListener(this);
	}

	/**
	 * Turns the matched cities into a list of names. Resize mode is used when there are matches
	 * and the keyboard is on the search box, otherwise pan. No matches gives one "未找到城市~" row with
	 * no click listener attached.
	 */
	private void updateSearchResults(List<City> cities) {

		String[] values = new String[cities.size()];
		for (int i = 0; i < cities.size(); i++) {
			values[i] = cities.get(i).getName();
		}

		if ((values.length > 0)&&(inputMethodManager.isActive(searchBox))) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		}else{
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		
		if (values.length > 0) {
			searchAdapter = new ArrayAdapter<String>(HotelApp.getInstance(), R.layout.city_popu_listview, values);
			searchResultList.setOnItemClickListener(new CityItemClickListener(this));
		} else {
			String[] nullvalue = { "未找到城市~" };
			searchAdapter = new ArrayAdapter<String>(HotelApp.getInstance(), R.layout.city_popu_listview, nullvalue);
		}

		searchBox.setFocusable(true);
		this.searchBox.setPadding(4, 5, 4, 0);
		// Results are shown only while the box still has text, so results arriving after it was
		// cleared stay hidden.
		if (!TextUtils.isEmpty(searchBox.getText())) {
			searchResultList.setAdapter(searchAdapter);
			searchResultList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops any network poll so it does not keep reloading after the screen closes.
		timer.cancel();
		finishSelf();
	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.apply(this);
	}

	public static final void start(Context context, SearchOption searchOption) {
		Intent intent = new Intent(context, CityListActivity.class);
		intent.putExtra("searchOption", searchOption);
		context.startActivity(intent);
		ActivityTransition.apply(context);
	}

	final void relocate() {
		requestLocation(this);
	}

	@Override
	public void onLocationChanged(InnLocation location) {
		if ((location != null) && (!TextUtils.isEmpty(location.getCity()))) {
			this.location = location;
			String cityName = this.location.getCity();

			this.location.getShortAddress();
			this.currentCity.cityName = cityName;
			this.currentCity.latitude = ("" + this.location.getLatitude());
			this.currentCity.longitude = ("" + this.location.getLongitude());

			cityListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set from searchOption.scene in onCreate when that scene is non-empty, otherwise null.
	 */
	String sceneName = null;

}
