package com.lanviria.hotel.app.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanviria.hotel.widget.ToastUtils;

/**
 * Shows a warning toast about the three-photo limit whenever the activity receives the AlbumEvent
 * broadcast.
 */
public class PhotoAlbumSelectionActivity$PhotoAlbumSelectedReceiver extends BroadcastReceiver {
    final PhotoAlbumSelectionActivity activity;
    public PhotoAlbumSelectionActivity$PhotoAlbumSelectedReceiver(PhotoAlbumSelectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.makeText(this.activity, "每次选取请不要超过3张", ToastUtils.STYLE_WARNING).show();
    }
}
