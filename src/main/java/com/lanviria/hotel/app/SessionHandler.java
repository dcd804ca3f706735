/*
 * Handler tied to the SessionManager; handleMessage has an empty body, so messages 0 and 1 sent
 * here do nothing.
 */
package com.lanviria.hotel.app;

import android.os.Handler;
import android.os.Message;

final class SessionHandler extends Handler {
    final SessionManager manager;
    SessionHandler(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
