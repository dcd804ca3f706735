/*
 * Handles the back button of the web view screen: it either steps back through the page history or
 * stops the fragment's engine and closes the host screen, depending on the fragment's mode.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final WebViewFragment fragment;

	BackButtonListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// In mode 1 the click never closes the screen; with no history left it does nothing.
		if (this.fragment.mode == 1) {
			if (this.fragment.webView.canGoBack()) {
				this.fragment.webView.goBack();
				// Once the first page is back on top, the title that was stored for the first page
				// is shown again.
				if ((!this.fragment.webView.canGoBack())
						&& (!TextUtils.isEmpty(this.fragment.title))) {
					this.fragment.titleBar.setTitle(this.fragment.title);
				}
			}
			return;
		}
		if (this.fragment.engine != null) {
			this.fragment.engine.stopped = true;
		}
		this.fragment.closeHost();
	}
}
