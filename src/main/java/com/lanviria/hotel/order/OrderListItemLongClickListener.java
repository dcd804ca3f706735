/*
 * Shows a menu titled with the hotel name when an order row is long-pressed, and hands the chosen
 * item to DeleteOrderDialogListener with that order. It returns true in every case, including a
 * null item, so the long press is consumed.
 */
package com.lanviria.hotel.order;

import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.widget.CustomAlertDialog;

final class OrderListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final OrderListActivity activity;

    OrderListItemLongClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        Order order = (Order) adapter.getAdapter().getItem(position);

        if (order == null) {
            return true;
        }

        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle(order.getHotelName());
        dialog.setItems(new String[]{"删除订单"}, new DeleteOrderDialogListener(this, order));
        dialog.show();
        return true;
    }
}
