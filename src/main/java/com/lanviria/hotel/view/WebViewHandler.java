package com.lanviria.hotel.view;

import android.os.Message;

final class WebViewHandler extends android.os.Handler {
	final WebViewFragment fragment;

	WebViewHandler(WebViewFragment paramWebViewFragment) {
		super();
		this.fragment = paramWebViewFragment;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		// Only message 1 is handled, and it initialises the web page. Other codes are ignored.
		switch (paramMessage.what) {
		default:
			return;
		case 1:
			this.fragment.initWebPage();
			return;
		}
	}
}
