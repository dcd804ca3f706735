/*
 * Gives empty start and repeat callbacks, so a subclass only has to write onAnimationEnd itself.
 */
package com.lanviria.hotel.widget;

import android.view.animation.Animation;

/**
 * An animation listener for code that only cares about the end of the animation.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
