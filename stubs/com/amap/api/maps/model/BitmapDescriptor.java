/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.model.BitmapDescriptor (the SDK's map can't run here): a
 * marker icon, from a bitmap or a drawable resource.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Shows the icon in a view (the stand-in map draws each marker as an ImageView). */
    public void applyTo(ImageView view) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(resourceId);
        }
    }
}
