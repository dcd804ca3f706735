/*
 * Finishes the slide that SearchFocusListener starts. Once the content view has moved up, the
 * title bar is hidden and the animation cleared. popupShowing is set before the history popup is
 * shown, so a later touch does not replay the slide.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	final SearchFocusListener touchListener;

	AnimationEndListener(SearchFocusListener touchListener) {
		this.touchListener = touchListener;
	}

	public final void onAnimationStart(Animation animation) {

	}

	public final void onAnimationEnd(Animation animation) {
		touchListener.activity.titleBar.setVisibility(View.GONE);
		touchListener.activity.mainContentView.clearAnimation();

		touchListener.activity.popupShowing = true;
		touchListener.activity.showHistoryPopup();
	}

	public final void onAnimationRepeat(Animation animation) {

	}
}
