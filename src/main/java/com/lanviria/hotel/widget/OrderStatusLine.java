/*
 * Maps an order's numeric status to how far it got along three fixed steps, then recolours and
 * relabels three equal-width TextViews built once in the constructor.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.view.R;

/**
 * An order's progress as a row of steps: submitted, booked, stayed. The steps reached are
 * coloured; a cancelled order (any status but 0 and 5, booked, or 4, finished) ends at "已取消".
 */
public class OrderStatusLine extends LinearLayout {
    static final String[] STEPS = {"提交订单", "预订成功", "入住完成"};
    final TextView[] steps = new TextView[STEPS.length];

    public OrderStatusLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < steps.length; i++) {
            steps[i] = new TextView(context);
            steps[i].setGravity(Gravity.CENTER);
            steps[i].setTextSize(12);
            addView(steps[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void bindOrder(Order order) {
        int status = order.getStatus();
        // reached counts the coloured steps: 0 or 5 gives 2, 4 gives 3, and any other value gives
        // 1, which marks the order cancelled.
        int reached;
        if (status == 0 || status == 5) {
            reached = 2;
        } else if (status == 4) {
            reached = 3;
        } else {
            reached = 1;
        }
        boolean cancelled = reached == 1;
        for (int i = 0; i < steps.length; i++) {
            steps[i].setText(cancelled && i == steps.length - 1 ? "已取消" : STEPS[i]);
            // Cancelled example: reached 1 colours the first step, and the last step, relabelled,
            // is coloured too.
            boolean on = i < reached || (cancelled && i == steps.length - 1);
            steps[i].setTextColor(getResources().getColor(
                    on ? R.color.widget_dialog_button : R.color.widget_text_grey));
        }
        // The middle step is hidden only when cancelled, so the row reads submitted, then
        // cancelled; rebinding the same view to a live order shows it again.
        steps[1].setVisibility(cancelled ? GONE : VISIBLE);
    }
}
