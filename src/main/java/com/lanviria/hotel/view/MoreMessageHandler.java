/*
 * Shows the MoreActivity error state for every message, whatever its code. The message object's
 * text goes into retryTips, the error layout appears and the progress bar hides.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MoreMessageHandler extends Handler {
    final MoreActivity activity;

    MoreMessageHandler(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.retryTips.setText(message.obj.toString());
        this.activity.errorLayout.setVisibility(View.VISIBLE);
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
