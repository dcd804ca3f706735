/*
 * Reacts to the result of the order-submission web flow on the confirm page. Each call first
 * builds an OrderEvent for the hotel's hid and analytics params carrying brand and advance days.
 * It then takes one of three paths: an expired login logs out and ends the flow, code 1 with an
 * order_id starts the query_order flow, and any other outcome counts as a failure. Every failure
 * path posts the event with success false on EventBus.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.TaskResultCallback;
import com.lanviria.hotel.webhacker.WebErrorHelper;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.widget.ToastUtils;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.analytics.Analytics;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 订单提交流程监听
 *
 */
final class OrderConfirmCallback implements TaskResultCallback {
    final OrderConfirmActivity activity;

    OrderConfirmCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Map<String, Object> map, BaseTask basetask, int code, String message) {
        OrderEvent orderevent = new OrderEvent();
        orderevent.hid = activity.order.getHid();
        Map eventParams = Analytics.buildParams("classification", activity.hotel.getBrand());
        try {
            // Check-in is parsed as yyyy-MM-dd and the day count from now gets "天" appended, e.g.
            // 3 becomes "3天". Any exception leaves the key out and handling goes on.
            eventParams.put("advancedays", (new StringBuilder()).append(DateUtils.daysBetween(new Date(), (new SimpleDateFormat("yyyy-MM-dd")).parse(activity.order.getCheckIn()))).append("天").toString());
        } catch (Exception ignored) {
        }


        // ErrorAction "Login" is checked before the code, so an expired session is reported as
        // such even when code is 1. The brand's WebSession is logged out and the confirm flow is
        // finished.
        if (map != null && map.containsKey("ErrorAction") && TextUtils.equals("Login", map.get("ErrorAction").toString())) {
            ToastUtils.makeText(activity, "长时间未操作，请求已过期，请重新预订~", ToastUtils.STYLE_ALERT).show();
            WebSession.getInstance(HotelApp.getInstance(), BrandUtil.getBrandId(activity.hotel.getGroupId())).logout(false);
            OrderConfirmActivity.postFinishEvent();
            orderevent.success = false;
            EventBus.getDefault().post(orderevent);
            eventParams.put("reason", "登录失效");
            Analytics.onEvent("orderfailure", eventParams);
            if (basetask.getProgressDialog().isShowing()) {
                basetask.getProgressDialog().dismiss();
            }
        } else

            if (code == 1 && map != null) {
                String orderId;
                if (map != null && map.containsKey("order_id")) {
                    orderId = map.get("order_id").toString();
                } else {
                    orderId = "";
                }
                if (TextUtils.isEmpty(orderId)) {
                    // Debug builds append a developer note about the missing order id to the
                    // toast.
                    String errorText = (new StringBuilder()).append("订单出错了，请尝试重新预订~").append(AppConfig.DEBUG ? "没取到orderid，配置文件没有设置ErrorMsg,请检查是否预订成功" : "").toString();
                    ToastUtils.makeText(activity, errorText, ToastUtils.STYLE_ALERT).show();
                    orderevent.success = false;
                    EventBus.getDefault().post(orderevent);
                    eventParams.put("reason", "没有获取到orderid");
                    Analytics.onEvent("orderfailure", eventParams);
                    if (basetask.getProgressDialog().isShowing()) {
                        basetask.getProgressDialog().dismiss();
                    }
                } else {
                    Analytics.onEvent("ordersuccess", eventParams);

                    //通过流程任务获取订单
                    WebFlowTask webflowtask = WebFlowTask.create(activity, "query_order", BrandUtil.getBrandId(HotelBoundsUtils.getGroupIdByHid(activity.order.getHid())));
                    webflowtask.setProgressDialog(basetask.getProgressDialog());
                    webflowtask.showProgressDialog();
                    webflowtask.addParams(activity.order.getWebOrderInfo());
                    webflowtask.setResultListener(new OrderUploadCallback(this));
                    webflowtask.setListener(new OrderConfirmSuccessCallback(this, orderevent));
                    TaskExecutor.getInstance();
                    TaskExecutor.execute(webflowtask);

                }

            } else {
                // The event is posted before the counter check, so subscribers learn of every
                // failure, including the one that closes the page.
                orderevent.success = false;
                EventBus.getDefault().post(orderevent);
                // Each plain failure advances failureCount. Once it reaches 5 the user is told to
                // rebook and the page finishes; before that the message is shown and logged as
                // the reason.
                activity.failureCount++;
                if (basetask.getProgressDialog().isShowing()) {
                    basetask.getProgressDialog().dismiss();
                }
                if (activity.failureCount >= 5) {
                    ToastUtils.makeText(activity, "订单出错了，请尝试重新预订~", ToastUtils.STYLE_ALERT).show();
                    OrderConfirmActivity.postFinishEvent();
                } else {
                    WebErrorHelper.showError(activity, message, map);
                    eventParams.put("reason", message);
                    Analytics.onEvent("orderfailure", eventParams);
                }
            }
    }
}
