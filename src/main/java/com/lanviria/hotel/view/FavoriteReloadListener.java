/*
 * Handles the retry button. It shows the spinner and hides the retry layout that FavoriteHandler's
 * error case showed, then requests the favourites again.
 */
package com.lanviria.hotel.view;

import android.view.View;

/**收藏--重试按钮的监听*/
final class FavoriteReloadListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteReloadListener(FavoriteActivity favoriteActi) {
		activity = favoriteActi;
	}

	public void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.retryLayout.setVisibility(View.GONE);
		activity.loadFavorites();
	}
}
