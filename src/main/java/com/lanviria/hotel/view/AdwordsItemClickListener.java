/*
 * Handles taps in AdwordsActivity's history list. Every row but the last is a saved place, and the
 * last row clears the history. A place tap looks up the stored InnLocation and reports it through
 * sendFeedback. It then either starts a hotel search with that location or returns it to the
 * caller as the "inLocation" extra with RESULT_OK. The listener reads and writes the activity's
 * package-visible fields directly.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.data.HistoryStore;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsFeedBack;
import com.lanviria.hotel.utility.Logger;

final class AdwordsItemClickListener implements AdapterView.OnItemClickListener {

    final AdwordsActivity activity;

    AdwordsItemClickListener(final AdwordsActivity activityParam) {
        super();
        this.activity = activityParam;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        Logger.debug("adhistory---->>itemOnClick", position + "parent.getCount()  "
                + parent.getCount());
        // Rows 0 to count-2 are history entries and the final row acts as the clear action, so
        // with 4 rows, positions 0-2 pick a place and 3 clears.
        if (position < parent.getCount() - 1) {
            final String item = this.activity.historyAdapter.getItem(position);
            final InnLocation inLocation = HistoryStore
                    .getLocation(HotelApp.getInstance(), item);
            final Intent data = new Intent();
            data.putExtra("inLocation", inLocation);

            final AdwordsFeedBack adwordsFeedBack = new AdwordsFeedBack();
            this.activity
                    .sendFeedback(
                            adwordsFeedBack,
                            inLocation,
                            "history",
                            item,
                            inLocation.getLatitude() + ","
                                    + inLocation.getLongitude(), position);

            // With a searchOption the location goes into it and a search starts; otherwise the
            // activity finishes and hands the Intent back.
            if (this.activity.searchOption != null && inLocation != null) {

                this.activity.searchOption.loc = inLocation;

                // The location is marked with type 3 before it reaches the search screen.
                this.activity.searchOption.loc
                        .setType(3);

                HotelSearchActivity.launchWithLocation(this.activity,
                        this.activity.searchOption, inLocation);
                if (this.activity.popupShowing) {
                    this.activity.closeSearch();
                }
            } else {

            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finishSelf();
            }
        } else if (position == parent.getCount() - 1) {
            // retry once if clearing the history failed
            if (!HistoryStore.clearHistory(HotelApp.getInstance())) {
                HistoryStore.clearHistory(HotelApp.getInstance());
            }
            // update() is needed so the focus change applies to a PopupWindow that is already
            // showing.
            this.activity.searchEdit.setText("");
            this.activity.historyList.setVisibility(View.GONE);
            this.activity.popupWindow.setFocusable(false);
            this.activity.popupWindow.update();
        }
    }

}
