/*
 * Content observer that turns every content change notification into message 1 on the
 * SessionManager's handler, and its own callbacks run through the handler passed to the
 * constructor.
 */
package com.lanviria.hotel.app;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    final SessionManager manager;
    ContentChangeObserver(SessionManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.manager.handler.sendEmptyMessage(1);
    }
}
