/*
 * Adds nothing to EditText; only the constructor used by layout inflation is defined.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field type in layouts; it behaves as a plain EditText.
 */
public class InnEditText extends EditText {

    public InnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
