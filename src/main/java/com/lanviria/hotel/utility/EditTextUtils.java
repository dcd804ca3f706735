/*
 * Configures a search box as one line with a search IME action whose handler only hides the soft
 * keyboard.
 */
package com.lanviria.hotel.utility;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Set-up shared by one-line search boxes.
 */
public final class EditTextUtils {

    /**
     * One line; the keyboard's search key hides the keyboard, since the box already searches as
     * the user types.
     */
    public static void setup(EditText editText) {
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId is not checked, so hardware Enter and any other IME action hide the
                // keyboard too.
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning true consumes every editor action, so no default handling, such as a
                // focus move, follows.
                return true;
            }
        });
    }
}
