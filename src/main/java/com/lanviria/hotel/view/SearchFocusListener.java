/*
 * On a touch of the search box, it shows the cursor and the clear button. Unless the history popup
 * is already up, it slides the main content up by the title bar's height over 300 ms.
 * AnimationEndListener then shows the popup.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.lanviria.hotel.utility.Logger;

final class SearchFocusListener implements View.OnTouchListener {
	final AdwordsActivity activity;

	SearchFocusListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {

		activity.searchEdit.setCursorVisible(true);
		activity.clearButton.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(0, 0, 1,
				-activity.titleBar.getHeight());
		animation.setDuration(300);
		// Fill-after keeps the content at its moved position after the slide ends.
		animation.setFillAfter(true);
		if (TextUtils.isEmpty(activity.searchEdit.getText())) {
			activity.searchEdit.setHint("酒店名/商圈/地址");
			activity.clearTextButton.setVisibility(View.GONE);
		}
		if (!activity.popupShowing) {
			activity.mainContentView.startAnimation(animation);
		}
		animation.setAnimationListener(new AnimationEndListener(this));
		Logger.debug("keyBrod", "onTouch");
		return false;

	}
}
