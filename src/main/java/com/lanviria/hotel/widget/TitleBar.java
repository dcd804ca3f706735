/*
 * Inflates the bar's layout into a horizontal row and keeps its back text, title and right-hand
 * group. The setters change those views directly, several return the bar so calls chain, and the
 * right text button is created on first use and then reused.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.view.R;

/**
 * The bar at the top of a screen: a back button, the title, and action views on the right.
 */
public class TitleBar extends LinearLayout {
    final TextView leftView;
    final TextView titleView;
    final ViewGroup rightGroup;
    RightItem rightItem;

    public TitleBar(Context context) {
        // Null attrs run the same setup as inflation from XML.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dipToPx(context, 48));
        // A background given in XML is applied by the super constructor and kept; only a bar
        // without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.widget_titlebar_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this, true);
        leftView = (TextView) findViewById(R.id.titlebar_left);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        rightGroup = (ViewGroup) findViewById(R.id.titlebar_right);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The back button. */
    public View getLeftView() {
        return leftView;
    }

    public TitleBar showBackButton() {
        leftView.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setOnBackClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }

    /** Padding of the back button, which widens the area that takes the tap. */
    public void setLeftPadding(int left, int top, int right, int bottom) {
        leftView.setPadding(left, top, right, bottom);
    }

    public TitleBar hideRight() {
        // INVISIBLE keeps the group's space in the row, unlike GONE.
        rightGroup.setVisibility(INVISIBLE);
        return this;
    }

    public void addRightView(View view) {
        // Adding a view makes the group visible again, undoing hideRight().
        rightGroup.setVisibility(VISIBLE);
        rightGroup.addView(view);
    }

    /** The text button on the right, added on first use. */
    public RightItem getRightView() {
        if (rightItem == null) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            // Padding and text colours are copied from the back button once, on the first call; a
            // later setLeftPadding does not reach this button.
            text.setPadding(leftView.getPaddingLeft(), 0, leftView.getPaddingRight(), 0);
            text.setTextColor(leftView.getTextColors());
            text.setTextSize(15);
            addRightView(text);
            // Later calls return this same item, so setText and setClickListener change one button
            // rather than add another.
            rightItem = new RightItem(text);
        }
        return rightItem;
    }

    /**
     * The right-hand text button; its setters chain.
     */
    public static final class RightItem {
        final TextView view;

        RightItem(TextView view) {
            this.view = view;
        }

        public RightItem setText(String text) {
            view.setText(text);
            return this;
        }

        public RightItem setClickListener(OnClickListener listener) {
            view.setOnClickListener(listener);
            return this;
        }
    }
}
