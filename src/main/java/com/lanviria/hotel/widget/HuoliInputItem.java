/*
 * Builds a form row by inflating a layout into this vertical LinearLayout and keeping its label,
 * edit field, clear button, right text and divider. The setters write straight into those views.
 * initEditor must be called for the clear button to work: it installs the helper listeners on the
 * field and makes this row its own focus listener. onFocusChange then shows the clear button only
 * while the field is focused, clearing is enabled and text is present.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.view.R;

/**
 * One row of a form: a label, a value that may be typed in, text on the right and a line under
 * it. An editable row shows a clear button while it has focus and holds text.
 */
public class HuoliInputItem extends LinearLayout implements View.OnFocusChangeListener,
        View.OnClickListener {
    final TextView labelView;
    final EditText editText;
    final View clearButton;
    final TextView rightText;
    final View bottomDivider;
    View.OnFocusChangeListener focusChangeListener;
    /** A watcher of the caller's; none is set by the form screens. */
    TextWatcher textWatcher;
    boolean clearEnabled;
    boolean hasFocus;

    public HuoliInputItem(Context context) {
        this(context, null);
    }

    public HuoliInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become children of this row; each
        // id looked up below must exist in that layout, or findViewById returns null.
        LayoutInflater.from(context).inflate(R.layout.widget_input_item, this, true);
        labelView = (TextView) findViewById(R.id.input_label);
        editText = (EditText) findViewById(R.id.input_edit);
        clearButton = findViewById(R.id.input_clear);
        rightText = (TextView) findViewById(R.id.input_right);
        bottomDivider = findViewById(R.id.input_divider);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /** Form look: grey label, dark value. */
    public void applyDefaultStyle() {
        labelView.setTextColor(getResources().getColor(R.color.widget_text_grey));
        editText.setTextColor(getResources().getColor(R.color.widget_text_dark));
    }

    public void setValue(String value) {
        editText.setText(value);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * A row that can't be typed in passes taps on to the row, so its click listener gets them.
     */
    public void setInputEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setClickable(editable);
        // A hidden cursor keeps a row that can't be typed in from looking editable.
        editText.setCursorVisible(editable);
    }

    /**
     * Wires the field: the clear button, Enter hiding the keyboard, and the relays to this row's
     * own watcher and focus listener.
     */
    public void initEditor() {
        // Until this runs, clearEnabled is false, so onFocusChange never shows the clear button.
        clearEnabled = true;
        focusChangeListener = this;
        editText.setOnFocusChangeListener(new InputItemFocusListener(this));
        editText.addTextChangedListener(new InputItemTextWatcher(this));
        editText.setOnKeyListener(new InputItemKeyListener(this));
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        hasFocus = focused;
        // Example: focused with the text abc shows the button, while focused but empty, or
        // unfocused, hides it; setEnabled(false) clears clearEnabled, so a disabled row never
        // shows it.
        boolean show = focused && clearEnabled && editText.length() > 0;
        clearButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** The clear button empties the field. */
    @Override
    public void onClick(View v) {
        // Setting empty text fires the field's text watchers, so anything watching sees the
        // cleared value.
        editText.setText("");
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        // Null or empty text hides the view so it takes no room; any other text shows it.
        rightText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    /** For the last row of a group, which is closed by the group's own line. */
    public void hideBottomDivider() {
        bottomDivider.setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        // Hidden at once, whatever the focus or text; a later onFocusChange decides again.
        clearButton.setVisibility(GONE);
        clearEnabled = clearEnabled && enabled;
    }
}
