/*
 * Keeps the map's markers for hotels, the user's location, a destination and a keyword place, and
 * serves as the map's marker click handler, info window adapter and info window click handler.
 * Hotel markers carry their Hotel as marker object and are indexed by hotel, so selection swaps
 * one icon between the plain and the highlighted bitmap. The destination and keyword markers carry
 * a one-entry map whose key tells the callbacks which of the two was touched. Each single marker
 * is replaced by destroying the old one, and no marker is added unless both coordinates are above
 * zero.
 */
package com.lanviria.hotel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.LatLngBounds.Builder;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HotelMarkerManager implements InfoWindowAdapter, OnInfoWindowClickListener, OnMarkerClickListener {

    /**
     * Hotel markers now on the map, destroyed and rebuilt on each showHotels call.
     */
    private List<Marker> hotelMarkers = new ArrayList<Marker>(10);

    private Marker locationMarker;

    private Marker keywordMarker;

    /**
     * Hotel marker now drawn with the highlighted icon, or null; reset whenever hotel markers are
     * rebuilt.
     */
    private Marker selectedHotelMarker;

    private Marker destinationMarker;

    HuoliMapView mapView;

    /**
     * Hotel-to-marker lookup for selectHotel; keys rely on Hotel's equals and hashCode, and only
     * hotels that received a marker are present.
     */
    private HashMap<Hotel, Marker> markerByHotel = new HashMap<Hotel, Marker>(10);

    /**
     * Registers this manager as the map's marker click listener, info window adapter and info
     * window click listener, so the view's map must already exist; earlier handlers of those kinds
     * are replaced.
     */
    public HotelMarkerManager(HuoliMapView mapView, Context context) {
        this.mapView = mapView;
        this.context = context;
        this.mapView.getMap().setOnMarkerClickListener(this);
        this.mapView.getMap().setInfoWindowAdapter(this);
        this.mapView.getMap().setOnInfoWindowClickListener(this);
    }

    Context context;
    /**
     * 选中酒店时回调
     */
    private HotelSelectListener selectListener;

    public final void setSelectListener(HotelSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 显示酒店的 Overlay 该方法可多次和 selectHotel 方法交替使用
     * 
     * @param autoMove
     *            是否自动移动
     * @param location 用户当前位置
     */
    public final void showHotels(List<Hotel> hotels, boolean autoMove, InnLocation location) {
        // All steps share one try; any exception is logged and the rest of the call is skipped.
        try {
            if (hotelMarkers != null && hotelMarkers.size() > 0) {
                for (Marker marker : hotelMarkers) {
                    marker.destroy();
                }
                hotelMarkers.clear();
            }
            // Old markers, the selection and the index are cleared even when the new list is null
            // or empty, so passing no hotels clears the hotel layer.
            selectedHotelMarker = null;
            markerByHotel.clear();
            // 添加新的hotelmarker
            if (hotels != null && hotels.size() > 0 && mapView.getMap() != null) {
                for (Hotel hotel : hotels) {
                    if (hotel == null) {
                        continue;
                    }
                    // Hotels with a latitude or longitude of zero or below get null options, which
                    // addMarker turns into null, so they are left out of the list and index. Every
                    // icon starts unselected.
                    MarkerOptions options = hotel == null || hotel.getLat() <= 0 || hotel.getLnt() <= 0 ? null
                            : new MarkerOptions().position(new LatLng(hotel.getLat(), hotel.getLnt()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(HotelMarkerIcons
                                            .createHotelMarkerBitmap(mapView.getContext(), hotel, false)));
                    Marker marker = addMarker(options);
                    if (marker != null) {
                        // Storing the hotel on the marker lets onMarkerClick hand it to the select
                        // listener.
                        marker.setObject(hotel);
                        hotelMarkers.add(marker);
                        markerByHotel.put(hotel, marker);
                    }
                }
                // One hotel centers at zoom 13. Several fit their bounds with 10 dp padding. The
                // bounds cover every hotel in the list, not only those that got a marker.
                if (autoMove && hotels != null) {
                    if (hotels.size() == 1) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                new LatLng(hotels.get(0).getLat(), hotels.get(0).getLnt()),
                                13.0F);
                        CameraHelper.animateCamera(mapView, cameraUpdate);
                    } else {
                        Builder boundsBuilder = LatLngBounds.builder();
                        for (Hotel hotel : hotels) {
                            if (hotel != null) {
                                boundsBuilder.include(new LatLng(hotel.getLat(), hotel.getLnt()));
                            }
                        }
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                                DensityUtils.dipToPx(mapView.getContext(), 10.0F));
                        CameraHelper.animateCamera(mapView, cameraUpdate);
                    }
                }
                // The location marker and the keyword raise are redone only when the hotel list
                // was non-empty and the map present; raising keeps the keyword marker above the
                // freshly added hotel markers.
                if (location != null) {
                    showLocationMarker(location);
                }

                if (keywordMarker != null) {
                    keywordMarker.setToTop();
                }
            }
        } catch (Exception e) {
            Log.e("Hotel Marker ", e.toString());
        }
    }

    /**
     * 显示所选中的 酒店的 Overlay
     */
    public final void selectHotel(Hotel selectedHotel) {
        // Null only restores the previous selection's plain icon; the view is not invalidated in
        // this branch.
        if (selectedHotel == null) {
            // 恢复未被选中的状态
            if (selectedHotelMarker != null) {
                Hotel lastSelectedHotel = (Hotel) selectedHotelMarker.getObject();
                selectedHotelMarker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(HotelMarkerIcons.createHotelMarkerBitmap(mapView.getContext(), lastSelectedHotel, false)));
            }
            selectedHotelMarker = null;

        } else {
            // 上一个酒店恢复未选中状态
            if (selectedHotelMarker != null) {
                Hotel lastSelectedHotel = (Hotel) selectedHotelMarker.getObject();
                selectedHotelMarker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(HotelMarkerIcons.createHotelMarkerBitmap(mapView.getContext(), lastSelectedHotel, false)));
                selectedHotelMarker = null;
            }

            // 设置当前酒店高亮
            selectedHotelMarker = markerByHotel.get(selectedHotel);
            if (selectedHotelMarker != null) {
                selectedHotelMarker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(HotelMarkerIcons.createHotelMarkerBitmap(mapView.getContext(), selectedHotel, true)));
            }
            mapView.postInvalidate();
        }
    }

    /**
     * 显示用户位置
     */
    public final void showLocationMarker(InnLocation location) {
        if (location == null)
            return;

        // The old marker is destroyed before the new coordinates are checked, so invalid
        // coordinates remove the marker without adding another.
        if (locationMarker != null) {
            locationMarker.destroy();
        }

        MarkerOptions markerOptions = location == null || location.getLatitude() <= 0 || location.getLongitude() <= 0 ? null
                : new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()));
        if (markerOptions != null) {
            // The icon comes from a layout whose address line shows only when a short address
            // exists. The view is measured at its natural size and laid out, and its drawing cache
            // is passed to the bitmap factory.
            View myLocationMarker = View.inflate(mapView.getContext(), R.layout.layout_marker_location, null);
            TextView myLocationText = (TextView) myLocationMarker.findViewById(R.id.loc_address);
            if (!TextUtils.isEmpty(location.getShortAddress())) {
                myLocationText.setVisibility(View.VISIBLE);
                myLocationText.setText(location.getShortAddress());
            } else {
                myLocationText.setVisibility(View.GONE);
            }
            myLocationMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            myLocationMarker.layout(0, 0, myLocationMarker.getMeasuredWidth(), myLocationMarker.getMeasuredHeight());
            myLocationMarker.buildDrawingCache();
            Bitmap bitmap = myLocationMarker.getDrawingCache();

            markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        Marker marker = addMarker(markerOptions);

        if (marker != null) {
            marker.setObject(location);
            // Raised so the location stays above hotel markers that were added before it.
            marker.setToTop();
            locationMarker = marker;
        }
    }

    public final void showDestinationMarker(InnLocation destinationLocation) {
        if (destinationLocation == null)
            return;

        if (destinationMarker != null) {
            destinationMarker.destroy();
        }

        MarkerOptions markerOptions = destinationLocation == null || destinationLocation.getLatitude() <= 0|| destinationLocation.getLongitude() <= 0 ? null
                : new MarkerOptions().position(new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude()));
        if (markerOptions != null) {
            // The short address becomes the title, which getInfoWindow reads to fill the
            // destination window.
            markerOptions.title(destinationLocation.getShortAddress());
            View myLocationMarker = View.inflate(mapView.getContext(), R.layout.layout_marker_destination, null);
            myLocationMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            myLocationMarker.layout(0, 0, myLocationMarker.getMeasuredWidth(), myLocationMarker.getMeasuredHeight());
            myLocationMarker.buildDrawingCache();
            Bitmap bitmap = myLocationMarker.getDrawingCache();

            markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        Marker marker = addMarker(markerOptions);
        if (marker != null) {
            // The single "Destination" key is what onMarkerClick, getInfoWindow and
            // onInfoWindowClick check to recognise this marker.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Destination", destinationLocation);
            marker.setObject(data);
            destinationMarker = marker;
            // The window opens at once and is hidden after 3500 ms.
            destinationMarker.showInfoWindow();
            hideMarkerLater(destinationMarker, 3500);
        }

    }

    public final void showKeywordMarker(InnLocation keywordLocation) {
        if (keywordLocation == null)
            return;

        if (keywordMarker != null) {
            keywordMarker.destroy();
        }

        MarkerOptions markerOptions = keywordLocation == null || keywordLocation.getLatitude() <= 0 || keywordLocation.getLongitude() <= 0 ? null
                : new MarkerOptions().position(new LatLng(keywordLocation.getLatitude(), keywordLocation.getLongitude()));
        if (markerOptions != null) {
            // Unlike the destination, the keyword uses the full address as title, reuses the
            // destination layout for its icon, and keeps its window open for 5000 ms.
            markerOptions.title(keywordLocation.getAddress());
            View myLocationMarker = View.inflate(mapView.getContext(), R.layout.layout_marker_destination, null);
            myLocationMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            myLocationMarker.layout(0, 0, myLocationMarker.getMeasuredWidth(), myLocationMarker.getMeasuredHeight());
            myLocationMarker.buildDrawingCache();
            Bitmap bitmap = myLocationMarker.getDrawingCache();

            markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        Marker marker = addMarker(markerOptions);

        if (marker != null) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Keyword", keywordLocation);
            marker.setObject(data);
            marker.setToTop();
            keywordMarker = marker;
            keywordMarker.showInfoWindow();
            hideMarkerLater(keywordMarker, 5000);
        }
    }

    /**
     * Null options, produced for invalid coordinates, give null instead of a marker, so every
     * caller checks the result.
     */
    private Marker addMarker(MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return null;
        }
        return mapView.getMap().addMarker(markerOptions);
    }

    public final void clearKeywordMarker() {
        if (this.keywordMarker != null) {
            this.keywordMarker.destroy();
        }
    }

    public final void clearDestinationMarker() {
        if (this.destinationMarker != null) {
            this.destinationMarker.destroy();
        }
    }

    /**
     * Hotel markers report their hotel to the select listener, if one is set. Keyword and
     * destination markers toggle the info window of the stored marker of that kind. Returning true
     * marks every click as handled here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 达到选择酒店的目的
        Object obj = marker.getObject();
        if (obj instanceof Hotel) {
            Hotel hotel = (Hotel) marker.getObject();
            if (selectListener != null) {
                selectListener.onHotelSelected(hotel);
            }
        } else if (obj instanceof HashMap) {
            // "Keyword" is tested before "Destination", and each branch also needs its stored
            // marker to be non-null.
            HashMap<?,?> hashMap = (HashMap<String,Object>) obj;
            if (hashMap.get("Keyword") != null && this.keywordMarker != null) {
                if (this.keywordMarker.isInfoWindowShown()) {
                    this.keywordMarker.hideInfoWindow();
                } else {
                    this.keywordMarker.showInfoWindow();
                }
            } else if (hashMap.get("Destination") != null && this.destinationMarker != null) {
                if (this.destinationMarker.isInfoWindowShown()) {
                    this.destinationMarker.hideInfoWindow();
                } else {
                    this.destinationMarker.showInfoWindow();
                }
            }
        }
        return true;
    }

    /**
     * Only keyword and destination markers get a custom window, with the marker title as name when
     * the title is not empty. The destination window also gets a fixed heading. All other markers
     * get null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (marker.getObject() instanceof HashMap) {
            HashMap<?,?> hashMap = (HashMap<String,Object>) marker.getObject();
            if (hashMap.get("Keyword") != null && this.keywordMarker != null) {
                View win = View.inflate(context, R.layout.layout_infowindow_keyword, null);
                TextView nameText = (TextView) win.findViewById(R.id.kay_name);
                if(!TextUtils.isEmpty(marker.getTitle())){
                    nameText.setText(marker.getTitle());
                }
                return win;
            } else if (hashMap.get("Destination") != null && this.destinationMarker != null) {
                View win = View.inflate(context, R.layout.layout_infowindow_destination, null);
                TextView desTitle = (TextView) win.findViewById(R.id.des_title);
                desTitle.setText("目的地");
                TextView nameText = (TextView) win.findViewById(R.id.des_name);
                if(!TextUtils.isEmpty(marker.getTitle())){
                    nameText.setText(marker.getTitle());
                }
                return win;
            }
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Tapping an open keyword or destination window closes it; taps on other windows are ignored.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.getObject() instanceof HashMap) {
            HashMap<?,?> hashMap = (HashMap<String,Object>) marker.getObject();
            if (hashMap.get("Keyword") != null && this.keywordMarker != null) {
                if (this.keywordMarker.isInfoWindowShown()) {
                    this.keywordMarker.hideInfoWindow();
                }
            } else if (hashMap.get("Destination") != null && this.destinationMarker != null
                    && this.destinationMarker.isInfoWindowShown()) {
                this.destinationMarker.hideInfoWindow();
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the task holds the marker until it fires.
     */
    private void hideMarkerLater(Marker marker, long delayTime) {
        new Handler().postDelayed(new HideInfoWindowTask(this, marker), delayTime);
    }
}
