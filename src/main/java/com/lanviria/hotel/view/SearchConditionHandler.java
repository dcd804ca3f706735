/*
 * Handler that holds SearchConditionActivity; handleMessage has an empty body, so messages sent to
 * it have no effect.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;

final class SearchConditionHandler extends Handler {

    private final SearchConditionActivity scene;

    SearchConditionHandler(SearchConditionActivity scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void handleMessage(Message msg) {
       
    }
}
