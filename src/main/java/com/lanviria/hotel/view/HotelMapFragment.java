/*
 * Shows hotel search results on an AMap map and turns map gestures into search changes that go
 * back to the host. The host pushes results in through showHotels, which places markers and fits
 * the camera to them unless a double tap has moved it. A long press, the camera settling, the
 * location button and dates returned to onActivityResult each set searchState's type and location,
 * then call notifySearchChanged, which hands searchState to hostCallback. A long press also starts
 * an asynchronous reverse geocode, whose reply trims the address and draws a destination marker.
 * The date bar and the refresh message stay off until mapReady is true.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.location.LocationListener;
import com.lanviria.hotel.map.CameraHelper;
import com.lanviria.hotel.map.HotelMarkerManager;
import com.lanviria.hotel.map.HotelSelectListener;
import com.lanviria.hotel.map.HuoliMapView;
import com.lanviria.hotel.map.MapTouchListener;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.HotelAppUtils;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.InnFrameLayout;
import com.lanviria.hotel.widget.ToastUtils;
import com.lanviria.hotel.data.CardDatabase;

import java.util.ArrayList;

public class HotelMapFragment extends InnFragment implements View.OnClickListener,
		OnMapLoadedListener, OnGeocodeSearchListener, LocationListener,
		MapTouchListener, HotelSelectListener {

	@InjectView(id = R.id.mapview)
	HuoliMapView mapView;

	@InjectView(id = R.id.topview)
	View topView;

	@InjectView(id = R.id.location_tv)
	ImageView locationButton;

	@InjectView(id = R.id.funnel_tv)
	TextView funnelButton;

	@InjectView(id = R.id.funnelnum_tv)
	TextView funnelNumText;

	/**
	 * Created in onCreate, so showHotels checks it for null in case results arrive earlier.
	 */
	HotelMarkerManager mapPresenter;
	@InjectView(id = R.id.recHotelView)
	LinearLayout recHotelView;

	@InjectView(id = R.id.seldateline)
	LinearLayout selDateLine;

	@InjectView(id = R.id.inDate_tv)
	TextView inDateText;
	@InjectView(id = R.id.inDate_Month_tv)
	TextView inDateMonthText;
	@InjectView(id = R.id.inDate_day_tv)
	TextView inDateDayText;

	@InjectView(id = R.id.outDate_day_tv)
	TextView outDateDayText;
	@InjectView(id = R.id.outDate_tv)
	TextView outDateText;
	@InjectView(id = R.id.outDate_Month_tv)
	TextView outDateMonthText;

	@InjectView(id = R.id.days_tv)
	TextView daysText;
	@InjectView(id = R.id.decDays_tv)
	View decDaysView;
	@InjectView(id = R.id.addDays_tv)
	View addDaysView;

	@InjectView(id = R.id.days_touch_view)
	InnFrameLayout daysTouchView;

	/**
	 * Cleared by every showHotels call; updateHotel acts only while it matches the incoming
	 * hotel's hid.
	 */
	Hotel selectedHotel;
	/**
	 * Cached from the last showHotels call; restoreMapLocation prefers searchLocation over the
	 * device location.
	 */
	ArrayList<Hotel> hotels;
	InnLocation searchLocation;

	private GeocodeSearch geocodeSearch;

	/**
	 * One shared object handed to the host on every change; each gesture overwrites its type and
	 * location in place.
	 */
	LocationHolder searchState;
	public final int REQUEST_DATE = 11;
	/**
	 * The what of the message showRecHotelView sends to handler, with the host's search option as
	 * its obj.
	 */
	public final int MSG_REFRESH_HOTELS = 19;

	/**
	 * Built lazily on the first shown refresh, using topView's height as measured at that moment.
	 */
	Animation slideAnimation;
	/**
	 * cameraMoved is set by a double tap and cleared by a long press or the location button; while
	 * it is true, showHotels does not fit the camera. mapReady gates showRecHotelView.
	 */
	boolean mapLoaded = false, cameraMoved = false, mapReady = false,
			fitBoundsEnabled = false;

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle step is forwarded to the map view, which needs these calls to manage its
		// own rendering.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Cancels the pending toast so it does not stay on screen after the page leaves.
		ToastUtils.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the listener added by startLocating, so later fixes no longer reach this fragment.
		HotelApp.getInstance().locationManager.removeListener(this);
		mapView.onDestroy();
		mapLoaded = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because the map and click callbacks wired below all write into it.
		searchState = new LocationHolder();

		inflateRootView(R.layout.hotel_search_map_fragment);

		// Passes the saved state to the map view before getMap is called on it.
		mapView.onCreate(savedInstanceState);
		CameraHelper.lockMapControls(mapView);

		mapPresenter = new HotelMarkerManager(mapView, getActivity());
		mapPresenter.setSelectListener(this);

		AMap map = mapView.getMap();
		map.setOnMapLoadedListener(this);
		// set up long press gesture
		map.setOnMapTouchListener(mapView);
		mapView.setTouchListener(this);

		selDateLine.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		funnelButton.setOnClickListener(this);

		// Only onLongPress uses it; replies arrive asynchronously in onRegeocodeSearched.
		geocodeSearch = new GeocodeSearch(getActivity());
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * With no search location yet, it takes the last showHotels location or else the device
	 * location, stores it and jumps there without animation. Otherwise it re-centers on the
	 * current camera location, but only when both coordinates are above zero, so a zero or
	 * negative value counts as unset.
	 */
	final void restoreMapLocation() {
		InnLocation loc = mapView.getCameraLocation();
		if (searchState.location == null) {
			if (searchLocation != null) {
				searchState.location = searchLocation;
			} else {
				searchState.location = HotelApp.getInstance().locationManager
						.getLocation();
			}
			mapView.moveToLocation(searchState.location, false);
		} else if (loc.getLatitude() > 0 && loc.getLongitude() > 0) {
			// restore camera position to memory value
			mapView.moveToLocation(loc, false);
		}
	}

	public final void showHotels(ArrayList<Hotel> hotels,
			InnLocation searchLocation) {
		this.hotels = hotels;
		this.searchLocation = searchLocation;
		if (mapPresenter != null) {

			// Fitting is skipped once a double tap has set cameraMoved, which keeps the zoom the
			// user chose.
			boolean fitBounds = !cameraMoved;
			LatLngBounds bounds = null;
			InnLocation currloc = HotelApp.getInstance().locationManager.getLocation();
			
			// Only a type-3 search location widens the bounds to include itself and gets a keyword
			// marker.
			if (this.searchLocation != null
					&& this.searchLocation.getType() == 3) {
				bounds = HotelBoundsUtils.getBounds(hotels, searchLocation);
				mapPresenter.showKeywordMarker(searchLocation);
			} else {
				bounds = HotelBoundsUtils.getBounds(hotels);
			}

			mapPresenter.showHotels(hotels, fitBounds,currloc);

			// Fitting also needs non-null bounds and fitBoundsEnabled.
			if (bounds != null && fitBounds && fitBoundsEnabled) {
				fitMapToBounds(bounds,currloc, searchLocation);
			}

			selectedHotel = null;
			showRecHotelView();
		}
	}

	public final void updateHotel(Hotel hotel) {
		// Acts only when the rec view is showing, the hids match and the room group's status
		// differs from the selected hotel's. The new status is copied into the held object, saved,
		// and re-selected on the map.
		if (hotel != null && recHotelView.getVisibility() == View.VISIBLE
				&& selectedHotel != null
				&& TextUtils.equals(selectedHotel.getHid(), hotel.getHid())
				&& hotel.getRoomGroup() != null
				&& selectedHotel.getStatus() != hotel.getRoomGroup()
						.getStatus()) {
			// update hotel
			Hotel target = selectedHotel;
			HotelBoundsUtils.copyRoomStatus(target, hotel);
			CardDatabase.getInstance(HotelApp.getInstance()).saveHotel(
					target);
			mapPresenter.selectHotel(target);
			showRecHotelView();
			selectedHotel = target;
		}
	}

	/**
	 * A missing location is filled from the camera, so the host never receives searchState with a
	 * null location.
	 */
	final void notifySearchChanged() {
		if (hostCallback != null) {
			if (searchState.location == null) {
				searchState.location = mapView.getCameraLocation();
			}
			hostCallback.onResult(searchState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onMapLoaded() {
		if (mapLoaded) {
			mapReady = true;
			showRecHotelView();
		}
		// Hint toast shown for 1000 ms on every map load.
		ToastUtils
				.makeText(getActivity(), "长按可选择目的地", 1000)
				.show();

		// MapLocationUpdater runs 100 ms later on the app's handler.
		HotelApp.getInstance().postDelayed(
				new MapLocationUpdater(this), 100L);
	}

	final void startLocating() {
		// Registers before requesting, so the resulting fix reaches onLocationChanged; onDestroy
		// removes the listener.
		HotelApp.getInstance().locationManager.addListener(this);
		HotelApp.getInstance().locationManager.requestLocation();
	}

	public final void showRecHotelView() {
		if (!mapReady) {
			return;
		}

		if (hostCallback != null) {
			// Casts hostCallback, so the host must be a HotelSearchActivity.
			HotelSearchActivity.SearchOption opt = ((HotelSearchActivity) hostCallback).searchOption;
			Message msg = Message.obtain();
			msg.what = MSG_REFRESH_HOTELS;
			msg.obj = opt;
			handler.sendMessage(msg);
		}

		if (slideAnimation == null) {
			int dp = HotelAppUtils
					.measureHeight(topView);
			slideAnimation = new TranslateAnimation(0, 0, -dp, 0);
			slideAnimation.setDuration(300);
		}

		// The slide-down animation plays only on the hidden-to-visible change, so repeated calls
		// do not replay it.
		if (recHotelView.getVisibility() != View.VISIBLE) {
			topView.startAnimation(slideAnimation);
		}
		recHotelView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onHotelSelected(Hotel hotel) {
		if (hostCallback != null) {
			((HotelSearchActivity) hostCallback).openHotelDetail(
					hotel,
					-1);
		}
		// Cancels the map view's pending idle after handing the hotel to the host.
		mapView.cancelPendingIdle();
	}

	public final void fitMapToBounds(LatLngBounds bounds,InnLocation currloc, InnLocation searchLoc) {
		if (bounds == null) {
			return;
		}
		if (currloc != null && currloc.getLatitude()>0 && currloc.getLongitude()>0
				&& searchLoc != null && searchLoc.getLatitude() >0
				&& searchLoc.getLongitude() >0) {
			LatLng latlngA = new LatLng(currloc.getLatitude(),
					currloc.getLongitude());
			LatLng latlngB = new LatLng(searchLoc.getLatitude(),
					searchLoc.getLongitude());
			// The distance is in metres, so the branch runs only when the device is within 10 km
			// of the search location: 3,500 m enters it, while 12,000 m skips it.
			float distance = AMapUtils.calculateLineDistance(latlngA, latlngB);
			if (distance < 10000) {
				LatLngBounds boundsAB = new LatLngBounds.Builder().include(
						latlngB).include(latlngA).build();
				bounds.intersects(boundsAB);
			}
		}
		if (bounds != null) {
			CameraHelper.fitBounds(mapView, bounds);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.funnel_tv:
			if (hostCallback != null) {
				// Puts the camera back on the search location before handing off to the host.
				restoreMapLocation();
				hostCallback.onFailure();
			}
			break;
		case R.id.location_tv:
			InnLocation loc = HotelApp.getInstance().locationManager.getLocation();
			if (loc != null) {
				// Centers the camera on the known fix at zoom 14 and clears cameraMoved, so the
				// next results fit again.
				CameraHelper.focusLocation(mapView, loc, 14.0F);
				searchState.location = loc;
				searchState.type = 3;
				cameraMoved = false;
				notifySearchChanged();
			} else {
				// With no fix yet, it only starts locating; the fix later draws a marker but does
				// not move the camera or search.
				startLocating();
			}
			break;
		case R.id.seldateline:
			if (hostCallback == null) {
				break;
			}
			HotelSearchActivity.SearchOption searchOpt = ((HotelSearchActivity) hostCallback).searchOption;
			// restore location
			restoreMapLocation();
			showRecHotelView();
			CalendarDialogActivity.launchForResult(this, searchOpt);
			break;
		}
	}

	@Override
	public final void onLocationChanged(InnLocation loc) {
		if (loc == null) {
			return;
		}
		// Only draws the device marker; neither the search nor the camera changes.
		mapPresenter.showLocationMarker(loc);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				RegeocodeAddress address = result.getRegeocodeAddress();
				String shortAddress = address.getFormatAddress();
				// Cuts the formatted address so it starts at the most specific area name it
				// contains: township, then district, city, province. For example,
				// "ProvinceCityTownRoad 5" with township "Town" becomes "TownRoad 5". If none is
				// found, the full address is kept.
				if (!TextUtils.isEmpty(address.getTownship())
						&& shortAddress.contains(address.getTownship())) {
					shortAddress = shortAddress.substring(shortAddress
							.indexOf(address.getTownship()));
				} else if (!TextUtils.isEmpty(address.getDistrict())
						&& shortAddress.contains(address.getDistrict())) {
					shortAddress = shortAddress.substring(shortAddress
							.indexOf(address.getDistrict()));
				} else if (!TextUtils.isEmpty(address.getCity())
						&& shortAddress.contains(address.getCity())) {
					shortAddress = shortAddress.substring(shortAddress
							.indexOf(address.getCity()));
				} else if (!TextUtils.isEmpty(address.getProvince())
						&& shortAddress.contains(address.getProvince())) {
					shortAddress = shortAddress.substring(shortAddress
							.indexOf(address.getProvince()));
				}

				// The reply may arrive after other gestures have replaced searchState.location;
				// the name and destination marker go to whatever location is held now.
				if (searchState.location != null) {
					searchState.location.setShortAddress(shortAddress);
					mapPresenter.showDestinationMarker(searchState.location);
				}
			} else {
				ToastUtils
						.makeText(getActivity(), getString(R.string.error_destination),
								600).show();
			}
		} else if (rCode == 27) {
			ToastUtils
					.makeText(getActivity(), getString(R.string.error_destination), 600)
					.show();
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// do nothing
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		if (event == null) {
			return;
		}
		// Clears cameraMoved so the results for the pressed spot fit the camera again.
		cameraMoved = false;
		searchState.type = 2;
		// convert the touched screen point to a map location
		int x = (int) event.getX();
		int y = (int) event.getY();
		AMap map;
		InnLocation pressLocation;
		// Projects the touched pixel to a map coordinate; without a map, the location stays null
		// and notifySearchChanged fills it from the camera.
		if (mapView != null && (map = mapView.getMap()) != null) {
			Projection projection = map.getProjection();
			pressLocation = new InnLocation();
			LatLng latLng = projection.fromScreenLocation(new Point(x, y));
			pressLocation.setLatitude(latLng.latitude);
			pressLocation.setLongitude(latLng.longitude);
		} else {
			pressLocation = null;
		}
		searchState.location = pressLocation;
		if (searchState.location != null) {
			// Old keyword and destination markers are removed now; the new destination marker only
			// comes with the geocode reply.
			mapPresenter.clearKeywordMarker();
			mapPresenter.clearDestinationMarker();
			LatLonPoint point = new LatLonPoint(
					searchState.location.getLatitude(),
					searchState.location.getLongitude());
			// Looks up an address within 200 m of the point; the reply goes to
			// onRegeocodeSearched.
			RegeocodeQuery requery = new RegeocodeQuery(point, 200.0f,
					"autonavi");
			geocodeSearch.getFromLocationAsyn(requery);
		}

		// Notifies at once, before the geocode reply, so the host sees the location without a
		// short address.
		notifySearchChanged();
	}

	@Override
	public final void onMoveSettled() {
		searchState.type = 1;
		// The settled camera center becomes the search location.
		searchState.location = mapView.getCameraLocation();
		notifySearchChanged();
	}

	@Override
	public final void onDoubleTap() {
		// Marks the camera as user-placed so later showHotels calls keep this zoom; the zoom is
		// logged only when positive.
		cameraMoved = true;
		CameraPosition pos = mapView.getMap().getCameraPosition();

		if (pos != null && pos.zoom > 0) {
			Analytics.onEvent("mapaction",
					Analytics.buildParams("mapscale", "地图比例:"
							+ pos.zoom));

		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_DATE:
			if (data == null) {
				break;
			}
			// The calendar returns "beginDate" and "endDate" inside a ContentValues extra.
			ContentValues values = (ContentValues) data
					.getParcelableExtra("contentValues");
			String indate = values
					.getAsString("beginDate");
			String outdate = values
					.getAsString("endDate");

			if (hostCallback != null) {
				HotelSearchActivity.SearchOption searchOpt = ((HotelSearchActivity) hostCallback).searchOption;
				// Writes the dates straight into the host's search option, then searches around
				// the current camera center.
				searchOpt.in = indate;
				searchOpt.out = outdate;
				searchState.type = 2;
				searchState.location = mapView.getCameraLocation();
				this.showRecHotelView();
				notifySearchChanged();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Built with this fragment at field init; it receives the MSG_REFRESH_HOTELS messages from
	 * showRecHotelView.
	 */
	private final Handler handler = new HotelMapDateHandler(this);
}
