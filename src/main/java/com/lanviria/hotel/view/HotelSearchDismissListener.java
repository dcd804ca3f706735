/*
 * When the popup window is dismissed, turns off the search activity's dim overlay so the screen
 * behind it returns to normal.
 */
package com.lanviria.hotel.view;

import android.widget.PopupWindow;

final class HotelSearchDismissListener implements PopupWindow.OnDismissListener
{
    final HotelListFragment listFragment;
    final HotelSearchActivity activity;

    HotelSearchDismissListener(HotelListFragment listFragment, HotelSearchActivity activity) {
        super();
        this.listFragment = listFragment;
        this.activity = activity;
    }

    public final void onDismiss() {
        this.activity.dimLayout.setDimmed(false);
    }
}
