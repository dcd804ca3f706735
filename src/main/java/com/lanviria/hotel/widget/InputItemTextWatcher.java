/*
 * Forwards the three text-change callbacks to the input item's optional textWatcher and, after
 * each change, shows or hides the item's clear button.
 */
package com.lanviria.hotel.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputItemTextWatcher implements TextWatcher {
    final HuoliInputItem inputItem;

    InputItemTextWatcher(HuoliInputItem item) {
        inputItem = item;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (inputItem.textWatcher != null) {
            inputItem.textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (inputItem.textWatcher != null) {
            inputItem.textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (inputItem.textWatcher != null) {
            inputItem.textWatcher.afterTextChanged(s);
        }
        // Runs after the caller's watcher and only when clearing is enabled and the item has
        // focus; otherwise the button keeps its current visibility.
        if (inputItem.clearEnabled && inputItem.hasFocus) {
            if (s.length() > 0) {
                inputItem.clearButton.setVisibility(View.VISIBLE);
            } else {
                inputItem.clearButton.setVisibility(View.GONE);
            }
        }
    }
}
