/*
 * Destination picker screen. On creation it takes the current city from the launching intent or,
 * failing that, from the saved preference and a location request, then starts AdwordsLoadTask to
 * load place categories. Categories are shown by AdwordsLeftContentFragment, which reads
 * startTime, adResults, cityLocation and searchOption straight from this activity. Touching the
 * search field leads to a history popup, and keyword searches run through MapSearchTask or a
 * search thread, with results shown in resultList. A chosen place can be reported by sendFeedback
 * and stored by saveHistory, which keeps at most three entries.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanviria.hotel.data.HistoryStore;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.location.LocationListener;
import com.lanviria.hotel.model.AdwordsBean.ADResult;
import com.lanviria.hotel.model.AdwordsFeedBack;
import com.lanviria.hotel.model.SearchAdBean;
import com.lanviria.hotel.task.AdwordsFeedBackTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 地址搜索
 */
public class AdwordsActivity extends InnActivity implements LocationListener {

	/**
	 * The view fields down to errorInfoView are looked up in onCreate and are null before it runs.
	 */
	TitleBar titleBar;

	ProgressBar progressBar;

	ListView resultList;

	ImageButton clearTextButton;

	LinearLayout commonLayout;

	RelativeLayout progressLayout;

	View retryView;

	EditText searchEdit;

	public View leftContentView;

	public View contentView;

	View mainContentView;

	Button clearButton;

	Button retryButton;

	TextView errorInfoView;



	InnLocation cityLocation;
	/**
	 * Creation time in milliseconds; it is sent as the feedback uuid and read by both fragments,
	 * so every report from one visit shares it.
	 */
	public long startTime;
	View footerView;
	View focusView;

	ArrayAdapter<String> historyAdapter;
	SearchResultAdapter resultAdapter;

	InputMethodManager inputMethodManager;
	PopupWindow popupWindow;



	/**
	 * searching and pendingKeyword are cleared together by resetSearch.
	 */
	boolean searching = false;
	private String cityAddress;

	String currentCity;
	String keyword;
	String lastCity;
	SearchAdBean adBean;
	String tag;

	String pendingKeyword;
	/**
	 * AdwordsLeftContentFragment copies this at its creation; onLocationChanged reloads categories
	 * only while it is null.
	 */
	List<ADResult> adResults;
	int searchFlag;

	boolean popupShowing;

	ListView historyList;
	String[] historyItems;
	TextView historyFooter;
	HotelSearchActivity.SearchOption searchOption;


	Handler handler = new SearchAdHandler(this);
	/**
	 * Insertion-ordered and free of duplicates, so sendFeedback reports keywords once each, in the
	 * order they were first entered.
	 */
	Set<String> keywordSet = new LinkedHashSet<>();
	ArrayList<String> keywordList = new ArrayList<>();

	/**
	 * Fills the feedback from this screen's state and the chosen place, then queues
	 * AdwordsFeedBackTask; the location supplies only the city.
	 */
	final void sendFeedback(AdwordsFeedBack feedBack, InnLocation location, String source,
			String siteName, String siteLocation, int index) {
		feedBack.curcity = currentCity;
		feedBack.city = location.getCity();
		feedBack.source = source;
		feedBack.keyword = keyword;
		keywordList.clear();
		keywordList.addAll(keywordSet);
		// 最多上报前5个关键词
		if (keywordList.size() > 5) {
			// The subList view is copied because keywordList is cleared on the next call; with
			// seven keywords, only the first five are sent.
			feedBack.keywordlist = new ArrayList<>(keywordList.subList(0, 5));
		} else {
			feedBack.keywordlist = new ArrayList<>(keywordList);
		}
		// Using the start time keeps one uuid for all reports from this visit.
		feedBack.uuid = Long.toString(startTime);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("sitename", siteName);
		hashMap.put("location", siteLocation);
		hashMap.put("tag", tag);
		feedBack.result = hashMap;
		feedBack.index = Integer.toString(index);
		TaskExecutor.execute(new AdwordsFeedBackTask(this, feedBack));
	}

	final void showSearchResult(SearchAdBean bean) {
		resultList.setVisibility(View.VISIBLE);
		commonLayout.setVisibility(View.GONE);
		resultList.setOnItemClickListener(new AdwordsResultClickListener(this, bean));
		resultAdapter = new SearchResultAdapter(this, bean);
		// Removing first keeps a repeat call from stacking footers. Adding before setAdapter lets
		// the list wrap the adapter so footers can be added later, even on platform versions that
		// accept them only before setAdapter. The footer is then removed so it does not show now.
		resultList.removeFooterView(footerView);
		resultList.addFooterView(footerView);
		resultList.setAdapter(resultAdapter);
		resultList.removeFooterView(footerView);
		resultList.setOnScrollListener(new LoadMoreScrollListener(this, (byte) 0));
	}

	/**
	 * Runs the map search with its own loading indicator off and hands the given message to the
	 * callback.
	 */
	final void startSearchTask(String text, Message message) {
		MapSearchTask searchTask = new MapSearchTask(this, this, text);
		searchTask.setShowLoading(false);
		searchTask.setTaskCallback(new AdwordsMapSearchCallback(this, message));
		TaskExecutor.getInstance();
		TaskExecutor.execute(searchTask);
	}

	/**
	 * 保存历史
	 */
	static void saveHistory(String address, InnLocation location) {
		// Stores the place only when its address is not yet in the store, and caps the store at
		// three. With three entries stored, the oldest is removed before adding, so the count
		// stays at three.
		if (!HistoryStore.contains(HotelApp.getInstance(), address)) {
			if (HistoryStore.getHistory(HotelApp.getInstance()).size() < 3) {
				HistoryStore.add(HotelApp.getInstance(), location);
			} else {
				HistoryStore.removeOldest(HotelApp.getInstance());
				HistoryStore.add(HotelApp.getInstance(), location);
			}
		}
	}

	final void startSearchThread(String text) {
		Message message = Message.obtain();
		new AdwordsSearchThread(this, text, message).start();
	}

	final void closeSearch() {
		// Undoes the search state: it hides the keyboard, which needs inputMethodManager from
		// onResume, restores the title bar and main area, and clears the text.
		popupWindow.setFocusable(false);
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		clearButton.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		commonLayout.setVisibility(View.VISIBLE);
		// Slides the main content down from one title-bar height above over 300 ms to a 1-pixel
		// offset, and fillAfter holds the end position. A 48-pixel bar starts it at -48.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -titleBar.getHeight(), 1.0F);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		mainContentView.startAnimation(animation);
		searchEdit.setText("");
		historyList.setVisibility(View.GONE);
		popupShowing = false;
		searchEdit.setCursorVisible(false);
		popupWindow.dismiss();
		// resetSearch runs last, so a pending keyword and footer left by an unfinished search are
		// dropped.
		resetSearch();
	}

	final void showHistoryPopup() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(getResources().getColor(R.color.translucent_lght_grey));
		// historyList must exist before loadHistory, which adds the footer and adapter to it.
		historyList = new ListView(this);
		loadHistory();
		layout.addView(historyList);
		popupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Keeps the soft keyboard usable while the full-screen popup is shown.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Placed just under the search field, 7 dp lower.
		popupWindow.showAsDropDown(searchEdit, 0, DensityUtils.dipToPx(this, 7.0F));
		layout.setOnTouchListener(new OverlayTouchListener(this, layout));
		historyList.setOnTouchListener(new AdwordsTouchListener(this));
		historyList.setOnItemClickListener(new AdwordsItemClickListener(this));
	}

	final void showLeftContent() {
		AdwordsLeftContentFragment fragment = new AdwordsLeftContentFragment();
		// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
		// activity state is saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ad_left_content, fragment, "LeftContentFragment").commitAllowingStateLoss();
	}

	final void resetSearch() {
		searching = false;
		pendingKeyword = null;
		// The null checks let this run even when the footer or list has not been set.
		if (footerView != null && resultList != null) {
			resultList.removeFooterView(footerView);
		}
	}

	@Override
	protected final String getPageName() {
		return "selectlocation";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded first, so the fragments and all feedback share one visit id.
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_adwords);

		Intent inIntent = getIntent();

		// Either extra may be absent; launch puts only cityName, so searchOption is null when
		// started that way.
		cityLocation = (InnLocation) inIntent.getSerializableExtra("cityName");
		searchOption = (HotelSearchActivity.SearchOption) inIntent.getSerializableExtra("searchOption");

		focusView = findViewById(R.id.isfouce);

		titleBar = (TitleBar) findViewById(R.id.city_title);// 顶部topbar
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		retryView = findViewById(R.id.ad_retry);
		retryButton = (Button) retryView.findViewById(R.id.retry_btn);

		clearTextButton = (ImageButton) findViewById(R.id.cleartext);// 清空搜索框文字
		clearButton = (Button) findViewById(R.id.clear_btn);

		resultList = (ListView) findViewById(R.id.adsearch_lv);// 搜索列表
		clearButton.setOnClickListener(new BackClickListener(this));
		commonLayout = (LinearLayout) findViewById(R.id.ad_commonshow);// 主体视图
		progressLayout = (RelativeLayout) findViewById(R.id.ad_progressBar);
		errorInfoView = (TextView) progressLayout.findViewById(R.id.errorInfo);
		leftContentView = findViewById(R.id.ad_left_content);
		contentView = findViewById(R.id.ad_content_fl);

		titleBar.setTitle("选择目的地");
		titleBar.setOnBackClickListener(new CancelClickListener(this));

		// Skip button
		TextView skipView = new TextView(this);
		skipView.setBackgroundColor(getResources().getColor(R.color.transparent));
		skipView.setText("跳过");
		skipView.setTextColor(Color.WHITE);
		skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		skipView.setFocusable(true);
		// The skip action is offered only when a search option was passed in.
		if (searchOption != null) {
			titleBar.addRightView(skipView);
			skipView.setOnClickListener(new ConfirmClickListener(this));
		}

		searchEdit = (EditText) findViewById(R.id.sh);// 输入框
		mainContentView = findViewById(R.id.ad_content_main);

		searchEdit.setHint("酒店名/商圈/地址");
		searchEdit.setOnTouchListener(new SearchFocusListener(this));
		clearTextButton.setOnClickListener(new ClearTextListener(this));
		// AdwordsCenterFragment reads its savedCity from this same preference file.
		SharedPreferences preferences = getSharedPreferences("lastCity", Activity.MODE_PRIVATE);
		if (cityLocation != null) {
			currentCity = cityLocation.getCity();
			cityAddress = cityLocation.getAddress();
			cityLocation.getShortAddress();

			// A type-3 location shows its address as the hint, with the clear button visible;
			// onKeyDown then sets no result.
			if (cityLocation.getType() == 3) {
				searchEdit.setHint(cityAddress);
				clearTextButton.setVisibility(View.VISIBLE);
			}
		}
		// With no city from the intent, a location request starts. The city falls back to the
		// saved preference; without one, onLocationChanged takes the located city. A known city is
		// saved for next time.
		if (TextUtils.isEmpty(currentCity)) {
			HotelApp.getInstance().locationManager.setListener(this);
			HotelApp.getInstance().locationManager.requestLocation();
			currentCity = preferences.getString("lastCity", lastCity);
		} else {
			preferences.edit().putString("lastCity", currentCity).commit();
		}

		// Inflated without a parent; a click on it runs SearchClickListener.
		footerView = getLayoutInflater().inflate(R.layout.footview, null);
		footerView.setOnClickListener(new SearchClickListener(this));

		// Categories are requested on every creation, and onLocationChanged can request them
		// again.
		loadAds();

	}



	final void loadHistory() {
		List<InnLocation> innLocations = HistoryStore.getHistory(HotelApp.getInstance());
		// Nothing is added for an empty history, so the list gets no footer and no adapter.
		if (innLocations.size()>0){
			historyFooter = new TextView(HotelApp.getInstance());
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			historyFooter.setText("删除记录");
			historyFooter.setTextColor(getResources().getColor(R.color.aadwords_history));
			historyFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// Left padding is a third of the screen width, for example 360 px on a 1080 px screen,
			// which pushes the label toward the middle.
			historyFooter.setPadding(metrics.widthPixels/3, 15, 0, 15);
			historyFooter.setBackgroundColor(Color.WHITE);

			// The count check stops a second call on the same list from adding another footer.
			if (historyList.getFooterViewsCount()<=0) {
				historyList.addFooterView(historyFooter);
			}

			if (innLocations != null) {
				historyItems = new String[innLocations.size()];
				for (int i = 0; i < innLocations.size(); i++) {
					historyItems[i] = innLocations.get(i).getAddress();
				}
				//反转显示
				List<String> stringList = Arrays.asList(historyItems);
				// Arrays.asList is backed by historyItems, so reversing the list reverses the
				// array the adapter receives, and entries show in the store's order reversed.
				Collections.reverse(stringList);
				stringList.toArray(new String[innLocations.size()]);

				historyAdapter = new ArrayAdapter<>(
						HotelApp.getInstance(),
						R.layout.city_popu_listview,
						historyItems);
				historyList.setAdapter(historyAdapter);

				resultList.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public final void finishSelf() {
		super.finishSelf();

		// Adds a slide-right transition after the base class finishes.
		ActivityTransition.slideRight(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public final void onLocationChanged(InnLocation innLocation) {
		// lastCity is updated on every fix, even when a city is already set.
		lastCity = innLocation.getCity();
		// A screen still without a city takes the located one, and loads its places if none came.
		if (TextUtils.isEmpty(currentCity)) {
			currentCity = lastCity;
			if (adResults == null) {
				loadAds();
			}
		}
	}

	/**
	 * 重新执行搜索
	 */
	public final void loadAds() {

		// The pooled message goes to AdwordsCallback, and the task's own loading indicator is
		// turned off.
		Message message = Message.obtain();
		AdwordsLoadTask loadTask = new AdwordsLoadTask(this, this);
		loadTask.setShowLoading(false);
		loadTask.setTaskCallback(new AdwordsCallback(this, message));
		TaskExecutor.getInstance();
		TaskExecutor.execute(loadTask);

	}

	/**
	 * 跳转搜索地址页面
	 */
	public static void launch(Activity activity, InnLocation innLocation) {
		// Request code 3 identifies the result the caller receives; the location travels as the
		// cityName extra that onCreate reads.
		Intent intentNeedLct = new Intent(activity, AdwordsActivity.class);
		intentNeedLct.putExtra("cityName", innLocation);
		activity.startActivityForResult(intentNeedLct, 3);
		ActivityTransition.slideLeft(activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so default key handling never runs and back is handled here.
		// RESULT_OK with an empty intent is set only while the hint is still the default, that is,
		// when no type-3 location was passed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(TextUtils.equals(searchEdit.getHint(),"酒店名/商圈/地址")) {
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
			}
			finishSelf();
		}
		return true;
	}


}
