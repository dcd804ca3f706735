/*
 * Handles the order-submit task's result and decides whether booking goes on to verification, to
 * login, or to an error. On stat 1 it copies form items, the rule and key server parameters into
 * the order. It then checks the web session for the login type the server named: a valid login
 * goes straight to BookingFlow.verifyOrder, otherwise LoginManager runs with LoginResultCallback
 * handling the outcome. Any other stat shows the server's message, and a null result goes to
 * HttpErrorHandler; both close the progress dialog.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.LoginManager;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.CustomProgressDialog;
import com.lanviria.hotel.widget.ToastUtils;
import com.lanviria.hotel.http.exception.HttpErrorHandler;

import java.util.HashMap;

final class VerifyResultCallback implements TaskCallback {
    final BookingFlow outer;

    VerifyResultCallback(BookingFlow outer) {
        this.outer = outer;
    }

    @Override
    public final void onTaskResult(Object result, final BaseTask task, Exception e) {
        final ActionParam param = (ActionParam) result;
        if (param != null) {
            if (param.getStat() == 1) {
                outer.order.setWeborderForms(param.getWeborderForms());
                // 请求服务成功，则保存rule
                if (!TextUtils.isEmpty(param.getRule())
                    && !TextUtils.equals(param.getRule(), outer.hotel.getGroupId())) {
                    PrefUtil.putString(outer.activity,
                        "bindchannel_" + outer.hotel.getGroupId(),
                        param.getRule());
                }
                // Stays empty when the server sends no logintype. If login then fails without an
                // error, LoginResultCallback falls back to its default message.
                String paramStr = "";

                if (param.getParams() != null) {
                    // 如果有先后顺序判定
                    HashMap<String, Object> params = param.getParamMap();
                    if (params != null) {
                        if (params.containsKey("logintype")) {
                            paramStr = params.get("logintype").toString();
                        }

                        // The lowercase key wins when both spellings exist. A value sent only
                        // under the camel-case key is also put into this map under the lowercase
                        // key, and roomtype and roomId below follow the same rule.
                        if (params.containsKey("hotelid")) {
                            outer.order.setWebHotelId(
                                params.get("hotelid").toString());
                        } else if (params.containsKey("hotelId")) {
                            outer.order.setWebHotelId(
                                params.get("hotelId").toString());
                            params.put("hotelid", outer.order.getWebHotelId());
                        }

                        if (params.containsKey("roomtype")) {
                            outer.order.setRoomType(params.get("roomtype").toString());
                        } else if (params.containsKey("roomId")) {
                            outer.order.setRoomType(params.get("roomId").toString());
                            params.put("roomtype", outer.order.getRoomType());
                        }

                        if (params.containsKey("price_total")) {
                            outer.order.setTotalPrice(params.get("price_total").toString());
                        }

                        // roomNum and ifCustomer must parse as integers. A non-numeric value is
                        // ignored, and the order keeps its previous value.
                        if (params.containsKey("roomNum")) {
                            try {
                                outer.order.setRoomMaxNum(Integer.parseInt(params.get("roomNum")
                                    .toString()));
                            }
                            catch (Exception e2) {
                            }
                        }

                        if (params.containsKey("ifCustomer")) {
                            try {
                                outer.order.setIfCustomer(Integer.parseInt(params.get("ifCustomer")
                                    .toString()));
                            }
                            catch (Exception e2) {
                            }
                        }
                    }
                }

                // With a callback set, nothing more happens here: there is no login check, no
                // verification, and the progress dialog is not dismissed.
                if (outer.callback != null) {
                    // 已有回调时不继续处理
                    task.getProgressDialog();
                } else {
                    final WebSession session = WebSession.getInstance(
                        outer.activity, BrandUtil.getBrandId(
                            HotelBoundsUtils.getGroupId(outer.hotel)));
                    // Validity is checked against the login type the server asked for, in the web
                    // session of the hotel's brand.
                    boolean isLogin = session.isLoginValid(paramStr);
                    if (isLogin) {
                        Analytics.onEvent("ordervalidation",
                            Analytics.buildParams("bindWhether", "已登录"));
                        outer.verifyOrder(param, task.getProgressDialog());
                    } else {
                        // The submit task's progress dialog is passed on to the login flow rather
                        // than closed here.
                        CustomProgressDialog dialog = task.getProgressDialog();
                        HashMap<String, Object> startParams =
                            param.getParamMap();
                        // from is set to order only when a parameter map exists.
                        if (startParams != null) {
                            startParams.put("from", "order");
                        }
                        LoginManager login =
                            new LoginManager(
                                outer.activity,
                                BrandUtil.getBrandId(outer.hotel.getGroupId()),
                                startParams,
                                true,
                                null);
                        login.login(
                            param.getParamMap(),
                            new LoginResultCallback(this, paramStr, param),
                            dialog);
                    }
                }
            } else {
                // Any stat other than 1 closes the dialog and shows the server's message.
                if (task.getProgressDialog() != null) {
                    task.getProgressDialog().dismiss();
                }
                String actionMsg = param.getMsg();
                ToastUtils.showToast(outer.activity, actionMsg);
            }
        } else {
            if (task.getProgressDialog() != null) {
                task.getProgressDialog().dismiss();
            }
            HttpErrorHandler.handle(outer.activity, e);
        }
    }
}
