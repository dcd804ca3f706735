package com.lanviria.hotel.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputItemKeyListener implements View.OnKeyListener {
    final HuoliInputItem inputItem;

    InputItemKeyListener(HuoliInputItem item) {
        inputItem = item;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        // The key action is not checked, so both the down and up Enter events are consumed and the
        // field never receives Enter; each hides the soft keyboard.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            ((InputMethodManager) inputItem.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputItem.editText.getWindowToken(), 0);
            result = true;
        }

        return result;
    }
}
