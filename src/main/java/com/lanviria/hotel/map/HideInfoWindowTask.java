/*
 * Delayed task that hides a marker's info window when it runs, doing nothing if the marker is null
 * or its window is closed.
 */
package com.lanviria.hotel.map;

import com.amap.api.maps.model.Marker;

/**
 *  延时隐藏 marker 的信息窗口
 */
final class HideInfoWindowTask implements Runnable{

    final HotelMarkerManager owner;
    final Marker marker;
    HideInfoWindowTask(HotelMarkerManager owner,Marker marker){
        this.owner = owner;
        this.marker = marker;
    }
    @Override
    public void run() {
        if(marker != null && marker.isInfoWindowShown()){
            marker.hideInfoWindow();
        }
    }
}
