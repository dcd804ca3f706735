/*
 * Receives the outcome of a cancel run for the order detail page. On code 1 it stops any pending
 * queryTask, then either saves and redraws a local order or re-queries a server order with the
 * same progress dialog. On other codes it shows a dialog offering to call the hotel or wait, wired
 * to CallHotelCancelListener and WaitDismissListener, which reach the activity through this
 * object.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.TaskResultCallback;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.utility.StringUtils;

import java.util.Map;

final class OrderCancelConfirmCallback implements TaskResultCallback {

    final OrderDetailActivity activity;

    OrderCancelConfirmCallback(OrderDetailActivity orderdetailactivity) {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public final void onResult(Map<String, Object> map, BaseTask basetask, int code, String message) {
        if (code == 1) {
            // A queryTask whose status is 2 is left alone, and a task in any other status is
            // cancelled before the new state is applied.
            if (activity.queryTask != null && activity.queryTask.getStatus() != 2) {
                activity.queryTask.cancelTask();
            }
            if (activity.order.isLocalOrder()) {
                if (basetask.getProgressDialog() != null) {
                    basetask.getProgressDialog().dismiss();
                }

                activity.orderChanged = true;
                // A local order is persisted to LocalOrderDatabase and the page redrawn directly,
                // with no server query.
                LocalOrderDatabase.getInstance(HotelApp.getInstance()).update(activity.order);
                activity.statusText.setText("已取消订单");
                activity.actionButton.setText("删除订单");
                activity.refreshView(false);
            } else {
                activity.queryOrderWithCallback(activity.order.getOrderId(), "正在刷新订单状态...", basetask.getProgressDialog(), false);
            }
        } else {
            // On failure, message is shown with the option to call the hotel now or dismiss and wait.
            CustomAlertDialog customalertdialog = new CustomAlertDialog(activity);
            customalertdialog.showContent(StringUtils.concat(new String[]{
                    "取消订单失败:", message, "\n您也可以致电酒店客服取消订单。"
            }));
            customalertdialog.setPositiveButton("立即致电", new CallHotelCancelListener(this));
            customalertdialog.setNegativeButton("稍候", new WaitDismissListener(this));
            customalertdialog.show();
            if (basetask.getProgressDialog() != null) {
                basetask.getProgressDialog().dismiss();
            }

        }
    }

}
