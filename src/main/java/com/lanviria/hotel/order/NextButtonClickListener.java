/*
 * Forwards every tap of the button straight to the confirm screen's createOrder, and holds no
 * state besides that screen.
 */
package com.lanviria.hotel.order;

import android.view.View;

/**
 * The confirm screen's next button: checks the form and creates the order.
 */
final class NextButtonClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    NextButtonClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.createOrder();
    }
}
