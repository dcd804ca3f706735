/*
 * Built in code from a context alone: it inflates its row layout into itself and keeps the title,
 * dot and divider views it finds, which the three setters then change.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.view.R;

/**
 * A row of the "more" screen: a title, a red dot when there is something new, and a line under it.
 */
public class MoreTextItem extends LinearLayout {
    final TextView title;
    final View dot;
    final View divider;

    public MoreTextItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Attaching to this vertical layout makes the inflated views its children, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_more_item, this, true);
        title = (TextView) findViewById(R.id.more_item_title);
        dot = findViewById(R.id.more_item_dot);
        divider = findViewById(R.id.more_item_divider);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setShowDivider(boolean show) {
        // GONE rather than INVISIBLE, so a hidden divider or dot takes no room in the row.
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowDot(boolean show) {
        dot.setVisibility(show ? VISIBLE : GONE);
    }
}
