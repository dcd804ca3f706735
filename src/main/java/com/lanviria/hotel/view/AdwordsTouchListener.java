/*
 * Makes the activity's popupWindow focusable again and reapplies its settings on every touch, then
 * returns false so the touched view still gets the event.
 */
package com.lanviria.hotel.view;

import android.view.MotionEvent;
import android.view.View;

/** 广告--触摸时让popupWindow重新获得焦点 */
final class AdwordsTouchListener implements View.OnTouchListener {
    
    final AdwordsActivity activity;

    AdwordsTouchListener(AdwordsActivity adwordsActivity) {
        activity = adwordsActivity;
    }

    public final boolean onTouch(View v, MotionEvent ev) {
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.update();
        return false;
    }
}
