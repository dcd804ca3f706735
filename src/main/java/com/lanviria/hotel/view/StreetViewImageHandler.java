/*
 * Handler that puts the Bitmap carried in each message's obj onto the activity's image view;
 * msg.what is not checked, so every message is treated this way.
 */
package com.lanviria.hotel.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class StreetViewImageHandler extends Handler {

	private final StreetViewActivity scene;

	StreetViewImageHandler(StreetViewActivity scene) {
		super();
		this.scene = scene;
	}

	@Override
	public final void handleMessage(Message msg) {
		scene.imageView.setImageBitmap((Bitmap) msg.obj);
	}
}
