/*
 * Runs page setup on the UI thread when the web view client posts message 1.
 */
package com.lanviria.hotel.view;

import android.os.Message;

final class WebViewHandler extends android.os.Handler {
	final WebViewFragment fragment;

	WebViewHandler(WebViewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Every other message code is ignored.
		default:
			return;
		case 1:
			this.fragment.initWebPage();
			return;
		}
	}
}
