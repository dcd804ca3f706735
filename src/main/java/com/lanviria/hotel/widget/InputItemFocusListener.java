/*
 * Forwards focus changes to the input item's optional focusChangeListener, read at each event so
 * it can be set or replaced after registration.
 */
package com.lanviria.hotel.widget;

import android.view.View;

final class InputItemFocusListener implements View.OnFocusChangeListener {
    final HuoliInputItem inputItem;

    InputItemFocusListener(HuoliInputItem item) {
        inputItem = item;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (inputItem.focusChangeListener != null) {
            inputItem.focusChangeListener.onFocusChange(view, hasFocus);
        }
    }
}
