/*
 * Shows hotel search results for a SearchOption as either a list or a map, kept in two fragments
 * that share one title bar. The option arrives in the intent under "mSearchOption", is saved under
 * the same key on recreation, and drives the initial tab, the title text and each HotelSearchTask
 * started through TaskExecutor. loadHotels renders the hotels field into both fragments after
 * applying the option's funnels, and applies the keyword only in list mode. DataEvents from
 * EventBus are passed to the handler as message 1. Results from other screens come back through
 * onActivityResult: request code 1 for filters, 2 for hotel detail and 3 for a chosen location.
 */
package com.lanviria.hotel.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.CardDatabase;
import com.lanviria.hotel.data.DataEvent;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.FunnelForm;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.model.InnModel;
import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.task.LocationTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Receives clicks from the title bar controls and LoadCallback results. onResult acts only on a
 * LocationHolder, and onFailure opens FunnelActivity with the current hotels.
 */
public class HotelSearchActivity extends InnBaseActivity implements
		View.OnClickListener, LoadCallback {
	/**
	 * Display mode, 0 for list and 1 for map; it is set by switchMode, onHotelsChanged and
	 * onResult, and loadHotels branches on it.
	 */
	int viewMode = 0;
	ImageView searchImageView, leftImageView;
	TextView numTextView, dateTextView, cityTextView;
	/**
	 * Filled from hotels.getHotels() on the first list-mode render only; later renders leave it as
	 * it is.
	 */
	ArrayList<Hotel> hotelList;
	SearchOption searchOption;
	Hotels hotels;
	RadioButton[] radioButtons;
	Fragment[] fragments;
	String keyword;
	/**
	 * Receives DataEvents that onEvent posts as message what=1, so they are handled on the
	 * handler's thread.
	 */
	Handler handler = new HotelSearchHandler(this);
	/**
	 * Row picked in openHotelDetail, used by request code 2 to update the same list row when the
	 * detail screen returns.
	 */
	private int selectedHotelIndex;
	/**
	 * Tab name, "list" or "map", last started in Analytics; empty until trackTab first runs after
	 * hotels exist, so onResume and onPause skip tracking before then.
	 */
	private String trackedTab;

	@Override
	protected final String getPageName() {
		return null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 恢复searchOption，解决activity重建后searchOption的属性被重置
		if (savedInstanceState != null) {
			searchOption = (SearchOption) savedInstanceState
					.getSerializable("mSearchOption");
		} else {
			// With no saved state the option must come from the launch intent; if it is missing or
			// is not a SearchOption, the activity closes before any layout is set.
			if (!loadOptionFromIntent(getIntent())) {
				finishSelf();
				return;
			}
		}

		setContentView(R.layout.hotel_search_activity);
		setTitleBarClickListener(null);// 重置
		titleBar.removeAllViews();
		Context context = this;
		// The custom title layout is inflated with a null parent, so the LayoutParams are given
		// explicitly when it is added.
		View indicator = LayoutInflater.from(context).inflate(
				R.layout.titlebar_title_hotelsearch, null);
		titleBar.addView(indicator, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cityTextView = (TextView) titleBar.findViewById(R.id.city_tv);
		numTextView = (TextView) titleBar.findViewById(R.id.num_tv);
		dateTextView = (TextView) titleBar.findViewById(R.id.date_tv);
		leftImageView = (ImageView) titleBar.findViewById(R.id.left_img);
		searchImageView = (ImageView) titleBar
				.findViewById(R.id.searchbar_img);

		leftImageView.setOnClickListener(this);
		searchImageView.setOnClickListener(this);

		// The title is filled only when both dates are present; if parsing or a null loc throws,
		// the exception is swallowed and the texts keep their layout defaults.
		if (searchOption != null && !TextUtils.isEmpty(searchOption.in)
				&& !TextUtils.isEmpty(searchOption.out))
			try {
				// "1" is the FROM_NEARBY value, so nearby searches show a fixed label instead of a
				// city.
				if (TextUtils.equals(searchOption.from, "1")) {
					cityTextView.setText("附近酒店");
				} else {
					cityTextView.setText(searchOption.loc.getCity());
				}
				StringBuffer navigateSB = new StringBuffer();
				String in = searchOption.in;
				String out = searchOption.out;
				// 入住/离店日期
				Calendar c = Calendar.getInstance();

				Date inDate = DateUtils.parse(in, "yyyy-MM-dd");
				c.setTime(inDate);
				// Calendar.MONTH is zero-based, so index 2 is shown as 3月.
				int month = c.get(Calendar.MONTH) + 1;
				navigateSB.append(month).append("月")
						.append(c.get(Calendar.DATE)).append("日入住-");

				// A fresh Calendar is used for the check-out date so no field carries over from
				// the check-in parse.
				c = Calendar.getInstance();

				Date outDate = DateUtils.parse(out, "yyyy-MM-dd");
				c.setTime(outDate);
				month = c.get(Calendar.MONTH) + 1;
				navigateSB.append(month).append("月")
						.append(c.get(Calendar.DATE)).append("日离店");
				dateTextView.setText(navigateSB.toString());
			} catch (Exception e) {
			}

		radioButtons = new RadioButton[2];
		radioButtons[0] = (RadioButton) titleBar.findViewById(R.id.list_btn);
		radioButtons[1] = (RadioButton) titleBar.findViewById(R.id.map_btn);
		radioButtons[0].setOnClickListener(this);
		radioButtons[1].setOnClickListener(this);

		fragments = new Fragment[2];
		fragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.listview_fm);
		fragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.mapview_fm);

		// Both fragments start hidden; showTab reveals the checked one once results are rendered.
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).commitAllowingStateLoss();

		// The scene and from values pick the starting tab. Disabling the other button blocks
		// switching until showTab re-enables both. "travel" leaves both buttons enabled, an empty
		// scene defaults to map with list disabled, and an unrecognised scene checks neither
		// button.
		String scene = searchOption.scene;
		if (!TextUtils.isEmpty(scene)) {
			if (scene.equals("appointment")) {
				// 默认地图模式
				radioButtons[1].setChecked(true);
				radioButtons[0].setEnabled(false);
				((HotelMapFragment) fragments[1]).mapLoaded = true;
			} else if (scene.equals("official")) {
				// 官网入口 附近进入默认地图，城市入口默认列表
				if (!TextUtils.isEmpty(searchOption.from)
						&& TextUtils.equals(searchOption.from,
								SearchOption.FROM_CITY)) {
					radioButtons[0].setChecked(true);
					radioButtons[1].setEnabled(false);
				} else {
					radioButtons[1].setChecked(true);
					radioButtons[0].setEnabled(false);
				}
			} else if (scene.equals("travel")) {
				// 出游 城市入口默认列表，附近进入默认地图
				if (!TextUtils.isEmpty(searchOption.from)
						&& TextUtils.equals(searchOption.from,
								SearchOption.FROM_CITY)) {
					radioButtons[0].setChecked(true);
				} else {
					radioButtons[1].setChecked(true);
				}
			} else if (scene.equals("default")) {
				// 其他入口 附近进入默认地图，城市入口默认列表
				if (!TextUtils.isEmpty(searchOption.from)
						&& TextUtils.equals(searchOption.from,
								SearchOption.FROM_CITY)) {
					radioButtons[0].setChecked(true);
					radioButtons[1].setEnabled(false);
				} else {
					radioButtons[1].setChecked(true);
					radioButtons[0].setEnabled(false);
				}

			}
		} else {
			radioButtons[1].setChecked(true);
			radioButtons[0].setEnabled(false);
		}
		// fitBoundsEnabled becomes true only when the device city equals the search city, and
		// false when either city is missing; when both are known but differ, the fragment's
		// existing value is kept.
		InnLocation locationResult = HotelApp.getInstance().locationManager
				.getLocation();
		if (locationResult != null && locationResult.getCity() != null
				&& searchOption.loc != null
				&& searchOption.loc.getCity() != null) {
			if (locationResult.getCity().equals(searchOption.loc.getCity())) {
				((HotelMapFragment) fragments[1]).fitBoundsEnabled = true;
			}
		} else {
			((HotelMapFragment) fragments[1]).fitBoundsEnabled = false;
		}
		String error = null;
		// With a network the search starts and the loading state replaces the page; without one
		// only the network error is shown and no search runs.
		boolean bool = StringUtils.isNetworkAvailable(HotelApp.getInstance());
		if (bool) {
			startSearch(searchOption);
			netContainer.showLoading();
			pageView.setVisibility(View.GONE);

		} else {
			error = getString(R.string.error_network);
			showErrorMessage(error);
		}
		// Registers onEvent and onEventMainThread as subscribers; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!loadOptionFromIntent(intent)) {
			finishSelf();
		} else {
			String error = null;
			boolean bool = StringUtils.isNetworkAvailable(HotelApp.getInstance());
			if (bool) {
				startSearch(searchOption);
				netContainer.showLoading();
				pageView.setVisibility(View.GONE);
			} else {
				error = getString(R.string.error_network);
				showErrorMessage(error);
			}

		}
	}

	// 从intent恢复searchOption
	private boolean loadOptionFromIntent(Intent intent) {
		// Returns false when the extra is absent or the cast fails. On success it sets showDialog
		// to false on the loaded option.
		boolean isParseSuccess = true;
		try {
			Serializable serializable = intent
					.getSerializableExtra("mSearchOption");
			if (serializable != null) {
				searchOption = (SearchOption) serializable;
				searchOption.showDialog = false;
			} else {
				isParseSuccess = false;
			}
		} catch (Exception e) {
			isParseSuccess = false;
		}
		return isParseSuccess;
	}

	/**
	 * Builds the list title from the best available place text, preferring short address, then
	 * address, then city. The count text is set only for a non-empty list, e.g. 12 hotels gives
	 * "附近找到 12 家酒店". Any exception is ignored.
	 */
	void updateListFragment(List<Hotel> hotels) {
		if (fragments[0] != null) {
			SearchOption searchOption = this.searchOption;
			try {
				if (searchOption != null) {
					String city = "";
					if (searchOption.loc != null) {
						if (!TextUtils.isEmpty(searchOption.loc
								.getShortAddress())) {
							city = searchOption.loc.getShortAddress();
						} else if (!TextUtils.isEmpty(searchOption.loc
								.getAddress())) {
							city = searchOption.loc.getAddress();
						} else if (!TextUtils.isEmpty(searchOption.loc
								.getCity())) {
							city = searchOption.loc.getCity();
						}
					}
					String updateTitle = "";
					if (hotels != null && hotels.size() > 0) {
						updateTitle = StringUtils.concat("附近找到 ", hotels.size(),
								" 家酒店");
					}
					final ContentValues data = new ContentValues();
					data.put("update", false);
					data.put("city", city);
					data.put("num", updateTitle);
					((HotelListFragment) fragments[0]).updateTitle(data);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 切换显示模式List或者Map
	 */
	public final void switchMode(int mode) {
		// Mode 0 marks the option as a city search and mode 1 as nearby, then re-renders without
		// the empty toast and updates tab analytics. Exceptions are only printed.
		try {
			viewMode = mode;
			switch (mode) {
			case 0: {
				searchOption.from = SearchOption.FROM_CITY;
			}
				break;
			case 1: {
				searchOption.from = SearchOption.FROM_NEARBY;
			}
				break;
			default:
				break;
			}
			loadHotels(false);
			trackTab();

		} catch (Exception e) {
			System.out.print(e.toString());
		}

	}

	/**
	 * Shows fragment i only if its button is checked, hiding the other. It then re-enables both
	 * buttons, undoing the lock set in onCreate.
	 */
	private void showTab(int i/* list:0,map:1 */) {
		if (radioButtons[i].isChecked()) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.show(fragments[i]);
			ft.hide(fragments[1 - i]);
			ft.commitAllowingStateLoss();
		}
		if (!radioButtons[i].isEnabled()) {
			radioButtons[i].setEnabled(true);
		}
		if (!radioButtons[1 - i].isEnabled()) {
			radioButtons[1 - i].setEnabled(true);
		}
	}

	public final void hideListFragment() {
		if (radioButtons[0].isChecked()) {
			getSupportFragmentManager().beginTransaction()
					.hide(fragments[0]).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves under the same key that onCreate restores from, so the option survives recreation.
		if (searchOption != null)
			// 保存searchOption对象，供重建的activity使用
			outState.putSerializable("mSearchOption", searchOption);

	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Closes the CardDatabase singleton that request code 2 writes to.
		CardDatabase.getInstance(this).close();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Events with a null result are dropped; the others are passed to the handler rather than
	 * handled on the posting thread.
	 */
	public void onEvent(DataEvent event) {
		if (event != null && event.result != null) {
			Message msg = handler.obtainMessage(1);
			msg.obj = event;
			handler.sendMessage(msg);
		}

	}

	// 监听定位事件
	public void onEventMainThread(InnLocation result) {
		// Only a location with both city and address is applied, and only when it equals the
		// stored loc by InnLocation.equals; its text fields are then copied into the stored loc
		// and the title is refreshed.
		if ((result != null) && (!TextUtils.isEmpty(result.getCity()))
				&& (!TextUtils.isEmpty(result.getAddress()))) {
			if (result.equals(searchOption.loc)) {
				searchOption.loc.setCity(result.getCity());
				searchOption.loc.setShortAddress(result.getShortAddress());
				searchOption.loc.setAddress(result.getAddress());
				updateLocation(result);

			}
		}
	}

	// 更新结果显示
	void updateLocation(InnLocation result) {
		// A location without any address text starts a LocationTask and clears the list title with
		// null. Otherwise the title is set with "update" true, preferring the short address.
		if (result != null) {
			if (TextUtils.isEmpty(result.getShortAddress())
					&& TextUtils.isEmpty(result.getAddress())) {
				TaskExecutor.getInstance();
				TaskExecutor.execute(new LocationTask(result));
				// 更新当前控件
				if (fragments[0] != null) {
					((HotelListFragment) fragments[0]).updateTitle(null);
				}
			} else {
				// 更新当前控件
				if (fragments[0] != null) {
					final ContentValues data = new ContentValues();
					data.put("update", true);
					data.put("city",
							TextUtils.isEmpty(result.getShortAddress()) ? result
									.getAddress() : result.getShortAddress());
					data.put("num", "");
					((HotelListFragment) fragments[0]).updateTitle(data);
				}
			}
		}
	}

	// 按搜索结果或当前显示的fragment同步显示模式
	final void onHotelsChanged() {
		// A non-empty getSh() value picks the mode: "list" gives 0 and any other value gives 1.
		// Without it, the mode follows whichever fragment is visible, and stays unchanged if both
		// are hidden.
		if (this.hotels != null && !TextUtils.isEmpty(this.hotels.getSh())) {
			if (TextUtils.equals(this.hotels.getSh(), "list")) {
				viewMode = 0;
			} else {
				viewMode = 1;
			}
			// The hinted tab is checked too, so showTab reveals it.
			radioButtons[viewMode].setChecked(true);
		} else if (!fragments[0].isHidden()) {
			viewMode = 0;
		} else if (!fragments[1].isHidden()) {
			viewMode = 1;
		}
	}

	/**
	 * Funnel filtering applies to both views, but the keyword filters only the list. The map gets
	 * at most the first 15 funnel-filtered hotels, so 40 matches send 15 pins to the map while
	 * list mode lists all 40. showempty controls whether empty results raise a toast.
	 */
	public final void loadHotels(boolean showempty) {
		setTitleBarVisible(true);
		boolean bool = false;
		if (this.hotels != null) {
			ArrayList<Hotel> hotelsFilters = HotelBoundsUtils.filterByFunnels(
					this.hotels.getHotels(), this.searchOption.funnels);
			ArrayList<Hotel> listHotels;
			if (viewMode == 0) {// 列表
				if (hotelList == null) {
					hotelList = this.hotels.getHotels();
				}
				updateLocation(searchOption.loc);
				bool = !TextUtils.isEmpty(keyword);
				listHotels = bool ? HotelBoundsUtils.filterByKeyword(keyword,
						hotelsFilters) : hotelsFilters;
				showTab(0);
			} else {// 地图

				showTab(1);
				// The empty-result toast appears only in map mode and only when the caller asks
				// for it.
				if (showempty
						&& (hotelsFilters == null || hotelsFilters.size() <= 0)) {
					// 显示空数据Toast
					ToastUtils.makeText(this, "抱歉，我们尽力了，还是没有您想要的结果~", ToastUtils.STYLE_INFO).show();
				}
				listHotels = hotelsFilters;
			}
			// 列表
			updateListFragment(listHotels);
			((HotelListFragment) fragments[0]).setHotels(listHotels);
			// 地图最多显示前15家
			HotelMapFragment mapFragment = (HotelMapFragment) fragments[1];
			if (hotelsFilters != null && hotelsFilters.size() > 15) {
				ArrayList<Hotel> firstHotels = new ArrayList<Hotel>(15);
				for (int i = 0; i < 15; i++) {
					firstHotels.add(hotelsFilters.get(i));
				}
				hotelsFilters = firstHotels;
			}
			mapFragment.showHotels(hotelsFilters, searchOption.loc);
		} else {
			// With no hotels yet, the map stays visible when the list tab is usable; otherwise the
			// error view offers a retry through SearchTabClickListener. In both map cases the map
			// is centred on loc with no pins.
			if (radioButtons[1].isChecked()) {
				if (radioButtons[0].isEnabled()) {
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.show(fragments[1]);
					ft.hide(fragments[0]);
					ft.commitAllowingStateLoss();
				} else {
					hideListFragment();
					String error = getString(R.string.error_network);
					showErrorView(error, new SearchTabClickListener(this));// 网络事故
				}
				if (showempty && !fragments[1].isHidden()) {
					ToastUtils.makeText(this, "当前位置没有酒店~", ToastUtils.STYLE_INFO).show();
				}
				((HotelMapFragment) fragments[1]).showHotels(null,
						searchOption.loc);
			} else {
				String error = getString(R.string.error_network);

				hideListFragment();
				showErrorView(error, new SearchTabClickListener(this));// 网络事故
			}
		}
	}

	@Override
	protected final void loadData() {
		startSearch(searchOption);
	}

	/**
	 * Each call queues a new HotelSearchTask; no earlier task is cancelled here.
	 */
	private void startSearch(SearchOption searchOption) {
		HotelSearchTask task = new HotelSearchTask(this, this, searchOption);
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
	}

	/**
	 * Type 2 clears the option (loc, funnels, scene) and the badges first. Every type then
	 * switches to a nearby search at the holder's location.
	 */
	private void applyLocationResult(LocationHolder holder) {
		if (holder != null) {
			if (holder.type == 2) {
				searchOption.reset();
				refreshFunnelBadges();
			}
			searchOption.from = SearchOption.FROM_NEARBY;
			searchOption.loc = holder.location;
			startSearch(searchOption);
		}
	}

	@Override
	public final void onFailure() {
		// The current hotels are stored in HotelApp keyed by FunnelActivity before it starts with
		// the current option.
		HotelApp.getInstance().putInstance(this.hotels,
				FunnelActivity.class);
		FunnelActivity.start(this, this.searchOption);
	}

	@Override
	public final void onResult(Object result) {
		// A location result also switches the mode to map, so the next render uses the map branch.
		boolean b = (result != null) && (result instanceof LocationHolder);
		if (b) {
			applyLocationResult((LocationHolder) result);
			viewMode = 1;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are handled; super still runs for all others except request code
		// 1.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			// New funnels re-render with the empty toast and refresh both badges. In map mode a
			// type-1 search also reruns at the map camera position, keeping the new funnels
			// because type 1 skips reset.
			case 1: {
				if (data != null) {
					@SuppressWarnings("unchecked")
					HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = (HashMap<Integer, ArrayList<FunnelForm.FunnelItem>>) data
							.getSerializableExtra("funnels");
					searchOption.funnels = funnels;
					loadHotels(true);
					refreshFunnelBadges();

					if (radioButtons[1].isChecked()) {
						LocationHolder holder = new LocationHolder();
						holder.location = ((HotelMapFragment) fragments[1]).mapView.getCameraLocation();
						holder.type = 1;
						applyLocationResult(holder);

					}
				}
			}
				// Returns early, so super.onActivityResult is not called for request code 1.
				return;

			case 2: {
				if (data != null) {
					Hotel hotel = (Hotel) data.getSerializableExtra("hotel");
					if (hotel != null) {
						if (fragments[0] != null) {
							HotelListFragment listFragment = (HotelListFragment) fragments[0];
							// The stored row must still exist and hold the same hid. Only a
							// changed room status is copied into it, saved to CardDatabase and
							// redrawn.
							int index = selectedHotelIndex;
							if (listFragment.hotels != null && hotel != null
									&& index >= 0
									&& index < listFragment.hotels.size()) {
								HotelDetailResult.RoomGroup roomGroup = hotel
										.getRoomGroup();
								if (roomGroup != null) {
									Hotel listHotel = listFragment.hotels
											.get(index);
									if (listHotel != null
											&& TextUtils.equals(
													listHotel.getHid(),
													hotel.getHid())
											&& listHotel.getStatus() != roomGroup
													.getStatus()) {
										HotelBoundsUtils.copyRoomStatus(
												listHotel, hotel);
										CardDatabase.getInstance(
												HotelApp.getInstance())
												.saveHotel(listHotel);
										listFragment.adapter
												.notifyDataSetChanged();
									}
								}
							}
						}
						// The map is updated with the returned hotel whether or not the list row
						// matched.
						if (fragments[1] != null) {
							((HotelMapFragment) fragments[1])
									.updateHotel(hotel);
						}
					}
				}
			}
				break;

			case 3: {
				if (data != null) {
					InnLocation inLocation = (InnLocation) data
							.getSerializableExtra("inLocation");
					if (inLocation != null) {
						// Only positive latitude and longitude are accepted. An address updates
						// the title and moves the map; the option is then reset and searched
						// around the chosen point.
						if (inLocation.getLatitude() > 0
								&& inLocation.getLongitude() > 0) {
							if (!TextUtils.isEmpty(inLocation.getAddress())) {
								// 更新当前控件
								final ContentValues titleValues = new ContentValues();
								titleValues.put("update", false);
								titleValues.put("city", inLocation.getAddress());
								titleValues.put("num", "");
								((HotelListFragment) fragments[0]).updateTitle(titleValues);
								((HotelMapFragment) fragments[1]).fitBoundsEnabled = true;

								HotelMapFragment mapFragment = (HotelMapFragment) fragments[1];
								if (mapFragment.mapView != null) {
									mapFragment.mapView.moveToLocation(inLocation, true);
								}
							}
							// 用户选择的定位，类型为3
							inLocation.setType(3);
							if (inLocation != null
									&& inLocation.getLatitude() > 0
									&& inLocation.getLongitude() > 0) {
								searchOption.reset();
								searchOption.loc = inLocation;
								// Empty from matches neither FROM_NEARBY nor FROM_CITY.
								searchOption.from = "";

								if (!TextUtils.isEmpty(inLocation.getCity())) {
									cityTextView.setText(inLocation.getCity());
								}
								startSearch(searchOption);
							}

						}
					}
				}
			}
				break;

			default:
				break;
			}
		}
		super
				.onActivityResult(requestCode, resultCode,
						data);
	}

	/**
	 * Both badges show the total number of funnel items across all groups, e.g. groups of 2 and 1
	 * items show 3. Null funnels or a zero total hide them.
	 */
	private void refreshFunnelBadges() {
		if (fragments[0] != null) {
			HotelListFragment listFragment = (HotelListFragment) fragments[0];
			SearchOption option = searchOption;
			if (option.funnels != null && option.funnels.values() != null) {
				Iterator<ArrayList<FunnelForm.FunnelItem>> iterator = option.funnels
						.values().iterator();
				int tc;
				if (iterator != null) {
					tc = 0;
					while (iterator.hasNext()) {
						tc = StringUtils.sizeOf(iterator.next()) + tc;
					}
				} else {
					tc = 0;
				}
				if (tc > 0) {
					listFragment.funnelBadge.setVisibility(View.VISIBLE);
					listFragment.funnelBadge.setText(String.valueOf(tc));
				} else {
					listFragment.funnelBadge.setVisibility(View.GONE);
				}
			} else {
				listFragment.funnelBadge.setVisibility(View.GONE);
			}
		}

		if (fragments[1] != null) {
			HotelMapFragment mapFragment = (HotelMapFragment) fragments[1];
			SearchOption option = searchOption;
			if (option.funnels != null && option.funnels.values() != null) {
				Iterator<ArrayList<FunnelForm.FunnelItem>> iterator = option.funnels
						.values().iterator();
				int tc;
				if (iterator != null) {
					tc = 0;
					while (iterator.hasNext()) {
						tc = StringUtils.sizeOf(iterator.next()) + tc;
					}
				} else {
					tc = 0;
				}
				if (tc > 0) {
					mapFragment.funnelNumText.setVisibility(View.VISIBLE);
					mapFragment.funnelNumText.setText(String.valueOf(tc));
				} else {
					mapFragment.funnelNumText.setVisibility(View.GONE);
				}
			} else {
				mapFragment.funnelNumText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_img:
			finishSelf();
			break;
		case R.id.list_btn:
			switchMode(0);
			break;
		case R.id.map_btn:
			switchMode(1);
			break;
		case R.id.searchbar_img:
			// The location picker opens only when the option has a loc.
			InnLocation loc = searchOption.loc;
			if (loc != null) {
				AdwordsActivity.launch(this, loc);
				Analytics.onEvent("selectlocation_search");
			}
			break;

		default:
			break;
		}
	}

	public final String getKeyword() {
		return this.keyword;
	}

	public final void setKeyword(String key) {
		this.keyword = key;
	}

	public final void openHotelDetail(Hotel hotel, int rowIndex) {
		// Remembers the row so request code 2 can update it when the detail screen returns.
		this.selectedHotelIndex = rowIndex;
		HotelDetailActivity.startWithDates(this, hotel,
				searchOption.in, searchOption.out);
	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.apply(this);
	}

	public static void launch(Context context, SearchOption searchOption) {
		Intent intent = new Intent(context, HotelSearchActivity.class);
		// The key must match the one loadOptionFromIntent reads.
		intent.putExtra("mSearchOption", searchOption);
		context.startActivity(intent);
		ActivityTransition.apply(context);
	}

	public static void launchWithLocation(Context context,
			SearchOption searchOption, InnLocation location) {
		Intent intent = new Intent(context, HotelSearchActivity.class);
		// Sets loc on the caller's own option object before it is put in the intent.
		searchOption.loc = location;
		intent.putExtra("mSearchOption", searchOption);
		intent.putExtra("innLocation", location);
		context.startActivity(intent);
		ActivityTransition.apply(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause pair the start and end of the tracked tab's page with the
		// activity's visibility.
		if (!TextUtils.isEmpty(trackedTab)) {
			Analytics.onPageStart(trackedTab);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(trackedTab)) {
			Analytics.onPageEnd(trackedTab, null);
		}
	}

	/**
	 * Runs only once hotels exist. A changed tab ends the old page before starting the new one;
	 * the same tab sends nothing.
	 */
	final void trackTab() {
		if (this.hotels != null) {
			String name = radioButtons[0].isChecked() ? "list" : "map";

			if (!TextUtils.isEmpty(name)) {
				if (TextUtils.isEmpty(trackedTab)) {
					Analytics.onPageStart(name);
				} else if (!TextUtils.equals(name, trackedTab)) {
					Analytics.onPageEnd(trackedTab, null);
					Analytics.onPageStart(name);
				}
				trackedTab = name;
			}
		}
	}

	//自定义搜索参数
	public static class SearchOption implements InnModel {

		public InnLocation loc; // 地点信息： 城市名 坐标 地址
		public String from;//1 附近，2 城市
		public static final String FROM_NEARBY = "1";
		public static final String FROM_CITY = "2";
		public String in; // 起始时间
		public String out;// 截止时间
		public String resultcount = "10";
		public HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels;
		public boolean showDialog = true;
		public String scene; //页面场景

		/**
		 * Uses Object.clone, a shallow copy, so loc and funnels stay shared with the original.
		 */
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		/**
		 * Dates and resultcount are kept, so the stay period survives location changes and filter
		 * resets.
		 */
		public void reset() {
			this.loc = null;
			this.from = "";
			this.funnels = null;
			this.showDialog = true;
			this.scene = "";
		}

	}
}
