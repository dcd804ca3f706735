/*
 * Handles the one-item menu shown on a long press in the order list. Index 0, the delete entry,
 * deletes the order through the list activity when it is allowed. When it is not, a toast shows
 * the server's reason, or a default text when the server gives none.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.widget.ToastUtils;

final class DeleteOrderDialogListener implements android.content.DialogInterface.OnClickListener {

    final OrderListItemLongClickListener parent;
    final Order order;

    DeleteOrderDialogListener(OrderListItemLongClickListener parent, Order order) {
        this.parent = parent;
        this.order = order;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                dialog.dismiss();
                // A getCanDel of 0 blocks only remote orders, and local orders pass this check
                // whatever that value is.
                if (order.isLocalOrder() || order.getCanDel() != 0) {
                    parent.activity.deleteOrder(order);
                } else {
                    String message = order.getDelDesc();
                    // An empty or null delDesc falls back to the fixed message.
                    if (TextUtils.isEmpty(message)) {
                        message = "该订单暂时不可删除";
                    }
                    ToastUtils.makeText(parent.activity, message, ToastUtils.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

}
