/*
 * Runs the brand's cancel_order web flow once the user confirms cancelling. It rechecks the status
 * and the brand config at click time, then builds the flow inputs from the order and the
 * credentials stored for that brand. The flow runs with a progress dialog, with
 * OrderCancelConfirmCallback as its listener and CancelOrderResultCallback as its result listener.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.TaskConfigManager;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.DialogClickListener;

import java.util.HashMap;

final class RemoteCancelDialogListener extends DialogClickListener {

    final OrderDetailActionListener parent;
    final int ruleId;

    RemoteCancelDialogListener(OrderDetailActionListener parent, int ruleId) {
        this.parent = parent;
        this.ruleId = ruleId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The status is read again on click, so an order that is no longer 0 or 5 only gets the
        // dialog dismissed.
        if (parent.activity.order.getStatus() == 0 || parent.activity.order.getStatus() == 5) {
            try {
                TaskConfigManager cfgManager = TaskConfigManager.getInstance(HotelApp.getInstance());
                JSONObject brandParams = cfgManager.getConfigById(ruleId);
                // Without a cancel_order action no flow starts. The phone dialog is offered only
                // when tel400 is set.
                if (brandParams == null || !brandParams.containsKey("actions") || !brandParams.getJSONObject("actions").containsKey("cancel_order")) {
                    if (!TextUtils.isEmpty(parent.activity.order.getTel400())) {
                        parent.activity.showCallToCancelDialog();
                    }

                    return;
                }
                // The flow runs on the brand whose config and session are read here (ruleId).
                WebFlowTask webFlowTask = WebFlowTask.create(parent.activity, "正在取消订单...", "cancel_order", ruleId);

                HashMap<String, Object> userInputs = new HashMap<String, Object>(10);
                String webHid = parent.activity.order.getWebHotelId();
                String orderNo = parent.activity.order.getOutOid();
                userInputs.put("hotelid", webHid);
                userInputs.put("order_id", orderNo);
                // The username and password come from the WebSession of the same ruleId the flow
                // runs on.
                userInputs.put("username", WebSession.getInstance(parent.activity, ruleId).loadValue("username"));
                userInputs.put("passwd", WebSession.getInstance(parent.activity, ruleId).loadValue("passwd"));
                if (parent.activity.order.getWebOrderInfo() != null) {
                    // The web order info is added last, so any of its keys named hotelid,
                    // order_id, username or passwd replace the values set above.
                    userInputs.putAll(parent.activity.order.getWebOrderInfo());
                }
                // logintype is removed after the merge, so a value from the web order info never
                // reaches the flow.
                userInputs.remove("logintype");

                webFlowTask.addParams(userInputs);

                webFlowTask.showProgressDialog();
                webFlowTask.setListener(new OrderCancelConfirmCallback(parent.activity));
                webFlowTask.setResultListener(new CancelOrderResultCallback(this));
                TaskExecutor.ensureStarted();
                TaskExecutor.execute(webFlowTask);
            } catch (JSONException e) {
                Logger.error("orderdetail", "cancel localorder fail:" + e);
            }

        }
    }
}
