/*
 * Chains the scene's entrance animations. When the first animation ends, it slides bottomView up
 * over 1000 ms from one view height below to its resting place. SlideInEndListener announces the
 * end of that slide.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lanviria.hotel.widget.AnimationEndAdapter;

final class SceneSlideInListener extends AnimationEndAdapter {

    private final SceneActivity scene;

    SceneSlideInListener(SceneActivity scene) {
        this.scene = scene;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animation = new TranslateAnimation(0.0f, 0.0f,
                (float) this.scene.bottomView.getHeight(), 0.0f);
        animation.setDuration(1000);
        animation
                .setAnimationListener(new SlideInEndListener(this));
        this.scene.bottomView.startAnimation(animation);
        // The view is made visible right after the slide starts, so it first appears a full height
        // below its final position.
        this.scene.bottomView.setVisibility(View.VISIBLE);
    }
}
