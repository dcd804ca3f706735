/*
 * Second stage of the scene's slide-in chain: when the bottom view's slide ends, it posts
 * SlideInFinishedEvent on the EventBus. SceneSlideInListener creates one for each slide it starts.
 */
package com.lanviria.hotel.view;

import android.view.animation.Animation;

import com.lanviria.hotel.widget.AnimationEndAdapter;

final class SlideInEndListener extends AnimationEndAdapter {

    private final SceneSlideInListener parent;

    SlideInEndListener(SceneSlideInListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        de.greenrobot.event.EventBus.getDefault().post(new SlideInFinishedEvent());
    }
}
