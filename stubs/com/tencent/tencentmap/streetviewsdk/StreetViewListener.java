/*
 * Stand-in for the Tencent street view SDK's com.tencent.tencentmap.streetviewsdk.StreetViewListener (the SDK
 * can't be had here): what the street view renderer tells the screen that asked for a view.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

public interface StreetViewListener {

    /** The view showing the street at the point. */
    void onViewReturn(View view);

    /** The view has its picture. */
    void onLoaded();

    /** There is no street view at the point. */
    void onDataError();

    /** The street view could not be fetched. */
    void onNetError();
}
