/*
 * Back button handler that leaves search mode through the activity's closeSearch.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final AdwordsActivity activity;

	BackClickListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.closeSearch();
	}
}
