/*
 * Finishes a brand web-flow cancellation for the order on the detail screen. When the flow reports
 * action 1, it marks that order cancelled and saves it: a local order is rewritten in the local
 * database, and any other order is sent through OrderUploadTask.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.webhacker.DialogActionCallback;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;

import java.util.Map;

final class CancelOrderResultCallback implements DialogActionCallback {
    final RemoteCancelDialogListener parent;

    CancelOrderResultCallback(RemoteCancelDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDialogAction(Map<String, Object> params, WebFlowTask task, int action) {
        // Any other action value leaves the order unchanged. Status and description are set before
        // saving so the stored copy carries status 1 and its text.
        if (action == 1) {
            parent.parent.activity.order.setStatus(1);
            parent.parent.activity.order.setStatusDesc("已取消");
            if (parent.parent.activity.order.isLocalOrder()) {
                LocalOrderDatabase.getInstance(parent.parent.activity).update(parent.parent.activity.order);
            } else {
                OrderUploadTask.uploadOrder(parent.parent.activity.order);
            }
        }
    }
}
