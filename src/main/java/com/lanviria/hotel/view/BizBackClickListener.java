/*
 * Back-button handler that finishes the Adwords_Biz screen and then calls
 * ActivityTransition.slideRight with it.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.utility.ActivityTransition;

final class BizBackClickListener implements View.OnClickListener {
    final Adwords_Biz bizActivity;

    BizBackClickListener(Adwords_Biz bizActivity) {
        this.bizActivity = bizActivity;
    }

    @Override
    public final void onClick(View view) {
        bizActivity.finish();
        ActivityTransition.slideRight(bizActivity);
    }
}
