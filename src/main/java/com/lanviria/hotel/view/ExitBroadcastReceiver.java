/*
 * Listens for an exit broadcast, logs it at debug level and finishes the InnActivity it was built
 * with, so that activity closes when the broadcast arrives.
 */
package com.lanviria.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanviria.hotel.utility.Logger;

final class ExitBroadcastReceiver extends BroadcastReceiver {
    final InnActivity activity;

    ExitBroadcastReceiver(InnActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        Logger.debug("HuoliActivity", "receive exit brodcast");
        this.activity.finish();
    }
}
