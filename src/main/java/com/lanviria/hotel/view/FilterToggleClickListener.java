/*
 * Handles clicks on a retry control: it asks the owning activity to reload ads, shows its progress
 * bar and hides the retry view.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class FilterToggleClickListener implements View.OnClickListener {
		private final AdwordsCallback owner;

		FilterToggleClickListener(AdwordsCallback filterCallback) {
			this.owner = filterCallback;
		}

		@Override
		public void onClick(View v) {
			owner.activity.loadAds();
			owner.activity.progressBar.setVisibility(View.VISIBLE);
			owner.activity.retryView.setVisibility(View.GONE);
		}
	}
