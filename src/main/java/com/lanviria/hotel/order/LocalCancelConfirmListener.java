/*
 * Starts the non-web cancellation of the order on the detail screen, passing that order's id, and
 * attaches the callback before the task is queued.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.widget.DialogClickListener;

/**
 * Confirm button of the non-web cancel dialog. It starts CancelOrderTask, and OrderCancelCallback
 * handles the outcome.
 */
final class LocalCancelConfirmListener extends DialogClickListener {

    final OrderDetailActionListener parent;

    LocalCancelConfirmListener(OrderDetailActionListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CancelOrderTask orderTask = new CancelOrderTask(parent.activity, "正在取消订单...", parent.activity.order.getOrderId());
        orderTask.setTaskCallback(new OrderCancelCallback(parent.activity));
        // The progress dialog is shown before execution so it is up while the task runs.
        orderTask.showProgressDialog();
        // ensureStarted comes before execute here, as it does at each task launch in this package.
        TaskExecutor.ensureStarted();
        TaskExecutor.execute(orderTask);
    }
}
