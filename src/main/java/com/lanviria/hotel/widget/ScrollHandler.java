/*
 * Moves the owning horizontal scroll view 10 pixels toward its start for each message whose what
 * is 1, keeping the vertical scroll at 0. Other message codes are ignored, and each further step
 * needs another message.
 */
package com.lanviria.hotel.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final InnHorizonScrollView scrollView;

    ScrollHandler(InnHorizonScrollView innHorizonScrollView){
        scrollView = innHorizonScrollView;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1: {
            scrollView.scrollTo(scrollView.getScrollX() - 10, 0);
            break;
        }
        }
    }
}
