/*
 * Shows or hides the room-loading text on HotelDetailActivity: message 1 shows it, message 2 hides
 * it, and other codes are ignored. Each fade plays only when the visibility actually changes, so
 * repeated messages do not replay it.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

final class DetailOverlayHandler extends Handler {

    final HotelDetailActivity activity;

    DetailOverlayHandler(final HotelDetailActivity activityParam) {
        super();
        this.activity = activityParam;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.roomLoadingText.getVisibility() != View.VISIBLE) {
                    this.activity.roomLoadingText
                            .startAnimation(AnimationUtils.loadAnimation(
                                    this.activity, R.anim.alpha_show));
                }
                // Set after the check so the comparison above sees the previous state.
                this.activity.roomLoadingText.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (this.activity.roomLoadingText.getVisibility() == View.VISIBLE) {
                    this.activity.roomLoadingText
                            .startAnimation(AnimationUtils.loadAnimation(
                                    this.activity, R.anim.alpha_dismiss));
                }
                // GONE rather than INVISIBLE, so the text stops taking layout space.
                this.activity.roomLoadingText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
