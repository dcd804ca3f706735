/*
 * Builds a menu row in code as a horizontal LinearLayout with a 48 dp minimum height and 15 dp
 * side padding. It inflates its icon, label and value views into itself, and its setters write
 * straight into them. Only a Context constructor exists, so the row is created in code rather than
 * from XML.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.view.R;

/**
 * A menu row of the user centre: icon, label, a value on the right (e.g. a count) and an arrow.
 */
public class InnTextItem extends LinearLayout {
    final RemoteImageView icon;
    final TextView label;
    final TextView value;

    public InnTextItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dipToPx(context, 48));
        int padding = DensityUtils.dipToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        // attachToRoot true makes the inflated views children of this row, so the gravity and
        // padding set above apply to them.
        LayoutInflater.from(context).inflate(R.layout.widget_text_item, this, true);
        icon = (RemoteImageView) findViewById(R.id.text_item_icon);
        label = (TextView) findViewById(R.id.text_item_label);
        value = (TextView) findViewById(R.id.text_item_value);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    /** The icon's URL. */
    public void setIcon(String url) {
        // The URL is handed to RemoteImageView.setImageUrl.
        icon.setImageUrl(url);
    }

    public void setValue(String text) {
        value.setText(text);
    }
}
