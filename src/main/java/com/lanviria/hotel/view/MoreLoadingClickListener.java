/*
 * Retry action for MoreActivity. It starts loadData again and swaps the error layout for the
 * progress bar, the reverse of what MoreMessageHandler does.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class MoreLoadingClickListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreLoadingClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadData();
        this.activity.errorLayout.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
