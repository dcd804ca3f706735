/*
 * Shows one hotel, passed as the "hotel" extra, on a locked map, with its address shown on screen
 * and an info window over the marker. Tapping the window hands the hotel to
 * HotelAppUtils.openNavigation. Without a hotel the activity finishes before setting content, and
 * each lifecycle method forwards to mapView only when it is non-null. HotelRouteMarkerTask is
 * posted to run 100 ms after the map loads.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.Marker;
import com.lanviria.hotel.map.CameraHelper;
import com.lanviria.hotel.map.HuoliMapView;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.HotelAppUtils;
import com.lanviria.hotel.utility.inject.InjectView;

public class HotelRouteActivity extends InnBaseActivity implements
		InfoWindowAdapter, OnInfoWindowClickListener, OnMapLoadedListener,
		OnMarkerClickListener {

	@Override
	protected final String getPageName() {
		return "hotellocation";
	}

	Hotel hotel;

	@InjectView(id = R.id.mapview)
	HuoliMapView mapView;

	@InjectView(id = R.id.address_tv)
	TextView addressText;
	@InjectView(id = R.id.shadowview)
	View shadowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		// Finishes without setting content, so none of the map setup below runs.
		if (hotel == null) {
			this.finish();
		} else {
			setContentView(R.layout.hotelroute_activity);
			setTitleText("酒店位置");
			setTitleBarClickListener((View.OnClickListener) null);

			// With no address, both the address text and its shadow are hidden instead of showing
			// an empty label.
			if (TextUtils.isEmpty(hotel.getAddress())) {
				shadowView.setVisibility(View.GONE);
				addressText.setVisibility(View.GONE);
			} else {
				addressText.setText("酒店地址：" + hotel.getAddress());
			}

			mapView.onCreate(savedInstanceState);
			CameraHelper.lockMapControls(mapView);

			AMap map = mapView.getMap();
			
			// This activity serves as the map's load listener, info window adapter and click
			// listener all at once.
			map.setOnMapLoadedListener(this);
			map.setInfoWindowAdapter(this);
			map.setOnInfoWindowClickListener(this);
			map.setOnMarkerClickListener(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();

		}
	}

	/**
	 * Unlike the photo viewer, this launch applies no activity transition.
	 */
	public static final void launch(Context context, Hotel hotel) {
		Intent intent = new Intent(context, HotelRouteActivity.class);
		intent.putExtra("hotel", hotel);
		context.startActivity(intent);
	}

	@Override
	public void onMapLoaded() {
		HotelApp.getInstance().postDelayed(
				new HotelRouteMarkerTask(this), 100L);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false leaves the click unconsumed, so the map's default marker handling still
		// runs after the window is shown.
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Inflates a new popup on every call, holding only the hotel's name, and sizes it to wrap
		// its content.
		View popupView = LayoutInflater.from(this)
				.inflate(R.layout.hotelroute_popup_view, null);

		popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView hotelName = (TextView) popupView
				.findViewById(R.id.hotelName_tv);
		hotelName.setText(hotel.getName());
		return popupView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Builds the same name-only popup as getInfoWindow.
		View popupView = LayoutInflater.from(this)
				.inflate(R.layout.hotelroute_popup_view, null);

		popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView hotelName = (TextView) popupView
				.findViewById(R.id.hotelName_tv);
		hotelName.setText(hotel.getName());
		return popupView;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The marker is ignored; the hotel held by this activity is always the navigation target.
		HotelAppUtils.openNavigation(this, hotel);
	}
}
