/*
 * Click listener that closes its activity through finishSelf, whatever view was clicked.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class InnBaseActivityClickListener implements View.OnClickListener {

    final InnBaseActivity activity;

    InnBaseActivityClickListener(InnBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishSelf();
    }

}
