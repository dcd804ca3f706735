/*
 * Handler bound to the Looper of the thread that creates it, holding the HotelApp instance for
 * dispatch on msg.what.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;

final class AppMessageHandler extends Handler {

    final HotelApp app;

    AppMessageHandler(final HotelApp appParam) {
        super();
        this.app = appParam;
    }

    @Override
    public final void handleMessage(final Message msg) {

        switch (msg.what) {

        }

    }

}
