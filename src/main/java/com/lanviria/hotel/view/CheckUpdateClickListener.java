/*
 * Starts an update check for MoreActivity on each tap. Building the VersionChecker is the whole
 * action, and the instance is not kept.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.task.VersionChecker;

final class CheckUpdateClickListener implements View.OnClickListener {
    final MoreActivity activity;

    CheckUpdateClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void onClick(View view) {
        new VersionChecker(this.activity, true, true);
    }
}
