/*
 * Swings a view between -8dp and +8dp four times in half a second, ending where it began; the view
 * serves only for its context, and the caller still has to start the animation.
 */
package com.lanviria.hotel.widget;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.lanviria.hotel.utility.DensityUtils;

/**
 * Shakes a view sideways a few times, to point at a field that needs fixing.
 */
public class ShakeAnimation extends TranslateAnimation {

    public ShakeAnimation(View view) {
        super(0, DensityUtils.dipToPx(view.getContext(), 8), 0, 0);
        setInterpolator(new CycleInterpolator(4));
        setDuration(500);
    }
}
