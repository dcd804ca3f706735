/*
 * Passes a tap on the reload control straight to the activity's reload.
 */
package com.lanviria.hotel.view;

import android.view.View;

/** 漏斗--重新加载失败时 */
final class FunnelRefreshListener implements View.OnClickListener {

    final FunnelActivity activity;

    FunnelRefreshListener(FunnelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reload();
    }

}
