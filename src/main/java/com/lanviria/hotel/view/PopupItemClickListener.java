/*
 * Handles a choice from a popup list of names. The chosen string becomes the activity's keyword,
 * loadHotels(false) runs, the list fragment refreshes and the popup is dismissed. The cast
 * requires every adapter item to be a String.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class PopupItemClickListener implements AdapterView.OnItemClickListener
{
    final HotelListFragment listFragment;
    final HotelSearchActivity activity;
    final PopupWindow popupWindow;

    PopupItemClickListener(HotelListFragment listFragment, HotelSearchActivity activity, PopupWindow popupWindow) {
        super();
        this.listFragment = listFragment;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String hotelName = (String) adapterView.getAdapter().getItem(position);
        this.activity.setKeyword(hotelName);
        this.activity.loadHotels(false);
        this.listFragment.refresh();
        this.popupWindow.dismiss();
    }
}
