/*
 * Serves as both the row's click listener and the dialog's item listener: a tap on an addRoom row
 * opens a list of counts, and the index picked goes back to the confirm screen.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.widget.CustomAlertDialog;

/**
 * A tappable row of the confirm form. The room count row offers 1 to the most rooms that can be
 * booked; the order is then verified again with the count chosen.
 */
final class ItemClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    final OrderConfirmActivity activity;

    ItemClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        OrderFormItem item = (OrderFormItem) v.getTag();
        if (item != null && TextUtils.equals(item.getType(), "addRoom")) {
            // Rows other than addRoom, and views without a tag, do nothing; a tag that is not an
            // OrderFormItem makes the cast throw. For example, roomMaxNum 3 gives 1间, 2间 and 3间,
            // while 0 gives an empty list.
            String[] counts = new String[item.getRoomMaxNum()];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = (i + 1) + "间";
            }
            CustomAlertDialog dialog = new CustomAlertDialog(activity);
            dialog.setTitle("房间数量");
            dialog.setItems(counts, this);
            dialog.show();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is zero-based, so picking the second entry passes 2.
        activity.changeRoomNum(which + 1);
    }
}
