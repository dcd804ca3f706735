/*
 * Closes the shared cancel-favourite dialog when the user declines. The confirm path closes the
 * same dialog in CancelFavoriteListener.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

/**取消收藏时弹出的对话框按下取消按钮的动作*/
final class DismissDialogListener extends DialogClickListener {

	final FavoriteActivity activity;

	DismissDialogListener(FavoriteActivity favoriteActi) {
		activity = favoriteActi;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}
}
