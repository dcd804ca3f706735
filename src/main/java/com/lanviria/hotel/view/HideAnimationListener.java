/*
 * Listens to the list fragment's hide animation and sets slideView to GONE only when it ends, so
 * the view stays visible while it slides out. Start and repeat events do nothing.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

    final ListFragmentHandler handler;

    HideAnimationListener(final ListFragmentHandler handlerParam) {
        super();
        this.handler = handlerParam;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {

        this.handler.fragment.slideView.setVisibility(View.GONE);

    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

}
