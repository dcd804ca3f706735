/*
 * Closes MoreActivity by calling finishSelf when tapped; the tapped view is not read.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class MoreSettingsClickListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreSettingsClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishSelf();
    }
}
