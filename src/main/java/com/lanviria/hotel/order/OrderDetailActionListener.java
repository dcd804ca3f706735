/*
 * Decides what the order-detail action button does, using the order held by OrderDetailActivity.
 * It first resolves a brand rule id, taking it from the order's web info "rule" entry or else from
 * the group mapped from the hotel id, and only the web-flow path uses that id. Local deletion
 * edits the activity's state directly, while remote deletion and cancellation hand off to tasks
 * and dialogs whose listeners keep a reference back to this object. Any exception is swallowed by
 * the outer catch, so a failure leaves the screen unchanged.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.TaskConfigManager;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Handles the order-detail action button. Status 0 or 5 offers cancellation and any other status
 * deletes the order. bookingType 0 goes through the brand web flow and other types go through
 * CancelOrderTask.
 */
final class OrderDetailActionListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailActionListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // -1 means no brand found yet. A missing key or a parse error keeps it at -1 so the
            // hotel-id fallback below runs.
            int ruleId = -1;
            if (activity.order.getWebOrderInfo() != null && activity.order.getWebOrderInfo().containsKey("rule")) {
                try {
                    ruleId = BrandUtil.getBrandId(activity.order.getWebOrderInfo().get("rule").toString());
                } catch (Exception e) {
                    ruleId = -1;
                }
            }
            if (ruleId == -1) {
                // This lookup sits outside the inner try, so a failure here reaches the outer
                // catch and the click does nothing.
                String checkCode = HotelBoundsUtils.getGroupIdByHid(activity.order.getHid());
                ruleId = BrandUtil.getBrandId(checkCode);
            }

            if (activity.order.getBookingType() == 0) {
                if (activity.order.getStatus() != 0 && activity.order.getStatus() != 5) {
                    // A local order lives only in the device database, so it is deleted there and
                    // the screen updates at once without a server call.
                    if (activity.order.isLocalOrder()) {
                        // Delete the order in local database
                        LocalOrderDatabase db = LocalOrderDatabase.getInstance(HotelApp.getInstance());
                        db.deleteOrder(activity.order);
                        ToastUtils.makeText(activity, "删除订单成功", ToastUtils.LENGTH_LONG).show();

                        activity.statusText.setText("已删除订单");
                        activity.actionButton.setVisibility(View.GONE);

                        activity.deleteOrder = true;
                        // A queryTask whose getStatus is not 2 is cancelled after the deleteOrder
                        // flag is set.
                        if (activity.queryTask != null && activity.queryTask.getStatus() != 2)
                            activity.queryTask.cancelTask();

                        // Mode 0 closes this screen directly and mode 1 posts a finish event
                        // instead. Any other mode leaves the screen open, showing the deleted text
                        // with the button hidden.
                        if (activity.mode == 0) {
                            activity.finishSelf();
                        } else if (activity.mode == 1) {
                            OrderDetailActivity.postFinishEvent();
                        }
                    } else {
                        DeleteOrderTask task = new DeleteOrderTask(activity, activity.order);
                        task.setTaskCallback(new OrderDeleteCallback(activity));
                        TaskExecutor.ensureStarted();
                        TaskExecutor.execute(task);
                    }
                } else {
                    Analytics.onEvent("ordercancel");

                    //判断是否支持取消业务
                    boolean supportCancel = true;
                    String cancelFlag = "";
                    if (activity.order.getWebOrderInfo() != null) {
                        cancelFlag = StringUtils.getString(activity.order.getWebOrderInfo(), "pay_support_cancel");
                    }
                    // Only an exact "0" in pay_support_cancel blocks cancelling. Missing web info
                    // or a missing key leaves cancelFlag empty, so cancelling stays allowed.
                    if (TextUtils.equals("0", cancelFlag)) {
                        supportCancel = false;
                    }
                    if (supportCancel == false) {
                        ToastUtils.showToast(activity,
                                "该订单现在不能取消~");
                    } else {
                        TaskConfigManager cfgManager = TaskConfigManager.getInstance(HotelApp.getInstance());
                        JSONObject brandParams = cfgManager.getConfigById(ruleId);
                        // A missing brand config or actions object leads to the phone option. If
                        // tel400 is also empty, the click does nothing.
                        JSONObject actions = brandParams == null ? null : brandParams.getJSONObject("actions");
                        if (actions != null && actions.containsKey("cancel_order")) {
                            CustomAlertDialog confirmDialog = new CustomAlertDialog(activity);
                            confirmDialog.showContent("确定要取消这个订单吗？");
                            // On this dialog the confirming text is on the negative button. The
                            // CancelOrderTask dialog below puts it on the positive button.
                            confirmDialog.setNegativeButton("是的", new RemoteCancelDialogListener(this, ruleId));
                            confirmDialog.setPositiveButton("继续住", new ContinueRemoteCancelListener(this));
                            confirmDialog.show();
                        } else if (!TextUtils.isEmpty(activity.order.getTel400())) {
                            activity.showCallToCancelDialog();
                        }
                    }
                }
            } else {
                Map<String, String> eventParams = Analytics.buildParams("status", activity.order.getStatusDesc());
                try {
                    if (!TextUtils.isEmpty(activity.order.getCreateTime())) {
                        // The offset is counted in whole 10-minute blocks since creation. For
                        // example, an order created 25 minutes ago gives 1,500,000 ms / 600,000 =
                        // range "2".
                        long offset = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activity.order.getCreateTime()).getTime();
                        eventParams.put("range", String.valueOf(offset / (10 * 60 * 1000)));
                    }
                    String name = activity.order.getHotelName();
                    if (!TextUtils.isEmpty(name) && name.contains("-")) {
                        // The brand is the hotel-name text before the first hyphen. For example,
                        // "Foo-Bar" gives "Foo".
                        eventParams.put("brand", name.substring(0, name.indexOf("-")));
                    }
                } catch (Exception e) {}

                if (activity.order.getStatus() != 0 && activity.order.getStatus() != 5) {
                    DeleteOrderTask task = new DeleteOrderTask(activity, activity.order);
                    task.setTaskCallback(new OrderDeleteCallback(activity));
                    TaskExecutor.ensureStarted();
                    TaskExecutor.execute(task);
                } else {
                    CustomAlertDialog confirmDialog = new CustomAlertDialog(activity);
                    confirmDialog.showContent("确定要取消这个订单吗？");
                    confirmDialog.setPositiveButton("是的", new LocalCancelConfirmListener(this));
                    confirmDialog.setNegativeButton("继续住", new ContinueLocalCancelListener(this));
                    confirmDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }
}
