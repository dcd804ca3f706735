/*
 * Puts a hotel marker with its info window open on the route activity's AMap. When a current
 * location is known, it also adds a marker for the user. It then centres the camera on the hotel
 * at zoom 13. The hotel coordinates are also copied into an InnLocation, which is the type
 * CameraHelper.focusLocation accepts.
 */
package com.lanviria.hotel.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.map.CameraHelper;

final class HotelRouteMarkerTask implements Runnable {
	final HotelRouteActivity activity;

	HotelRouteMarkerTask(HotelRouteActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		AMap map = activity.mapView.getMap();
		InnLocation location = new InnLocation();
		location.setLatitude(activity.hotel.getLat());
		location.setLongitude(activity.hotel.getLnt());
		Marker hotelMarker = map.addMarker(new MarkerOptions()
				.position(
						new LatLng(this.activity.hotel.getLat(),
								this.activity.hotel.getLnt()))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.maproute_hotel)));
		hotelMarker.setTitle("hotel");
		hotelMarker.showInfoWindow();
		InnLocation myLocation = HotelApp.getInstance()
				.locationManager.getLocation();
		// Without a location fix only the hotel marker is drawn, and the camera still centres on
		// the hotel.
		if (myLocation != null) {
			map.addMarker(new MarkerOptions()
					.position(
							new LatLng(myLocation.getLatitude(), myLocation
									.getLongitude()))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.maproute_my)));
		}

		CameraHelper.focusLocation(activity.mapView, location, 13.0f);
	}
}
