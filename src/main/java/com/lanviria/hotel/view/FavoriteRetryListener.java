/*
 * Closes the favourites screen through the activity's finishSelf when its button is tapped.
 */
package com.lanviria.hotel.view;

import android.view.View;

/**收藏--关闭界面的监听*/
final class FavoriteRetryListener implements android.view.View.OnClickListener {

	final FavoriteActivity activity;

	public void onClick(View v) {
		activity.finishSelf();
	}

	FavoriteRetryListener(FavoriteActivity favoriteActi) {
		activity = favoriteActi;
	}
}
