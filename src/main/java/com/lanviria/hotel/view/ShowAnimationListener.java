/*
 * Listens to the list fragment's show animation and sets slideView VISIBLE once the slide
 * finishes, so ListFragmentHandler's visibility check changes only after the view is in place.
 * Start and repeat events do nothing.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

    final ListFragmentHandler handler;

    ShowAnimationListener(final ListFragmentHandler handlerParam) {
        super();
        this.handler = handlerParam;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {

        this.handler.fragment.slideView.setVisibility(View.VISIBLE);

    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

}
