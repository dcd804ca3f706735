/*
 * Click listener that makes its InnBaseActivity reload its data through loadData on every click.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class BaseBackClickListener implements View.OnClickListener {
    final InnBaseActivity activity;

    BaseBackClickListener(InnBaseActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.loadData();
    }
}
