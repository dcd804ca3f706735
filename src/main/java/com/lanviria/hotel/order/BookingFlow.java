/*
 * Drives the online booking of one room: it submits the order, then verifies it through the
 * brand's web flow. startOrderTask runs OrderSubmitTask, whose result goes to SessionParamCallback
 * and VerifyResultCallback. VerifyResultCallback calls verifyOrder either directly or after a
 * login handled by LoginResultCallback. verifyOrderWithCallback sends the order fields plus the
 * server's parameters to verify_order, and UserRankCallback fills in the user rank. The callbacks
 * read the order, hotel and activity through their outer reference.
 */
package com.lanviria.hotel.order;

import android.app.Activity;

import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.task.OrderSubmitTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.view.LoginEvent;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.widget.CustomProgressDialog;
import com.lanviria.hotel.data.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public final class BookingFlow {

    Order order;
    Activity activity;
    Hotel hotel;
    /**
     * Left null by the constructor. When it is non-null, VerifyResultCallback only copies order
     * fields and does not check login or verify.
     */
    BookingCallback callback;

    public BookingFlow(Activity activity, Order order, Hotel hotel) {
        this.hotel = hotel;
        this.order = order;
        this.activity = activity;
        this.callback = null;
    }

    /**
     * Restarts the submit task only when the event reports a login and AppConfig agrees. It
     * unregisters after the first event either way, so a later login event cannot restart booking.
     */
    public final void onEventMainThread(LoginEvent event) {
        if (event.loggedIn && AppConfig.isLoggedIn()) {
            startOrderTask();
        }
        EventBus.getDefault().unregister(BookingFlow.this);
    }

    public final void startOrderTask() {
        OrderSubmitTask task = new OrderSubmitTask(activity, order);
        // This progress dialog is the one that VerifyResultCallback later hands to verifyOrder
        // through task.getProgressDialog().
        task.showProgressDialog();
        task.setTaskResultCallback(new SessionParamCallback(this));
        task.setTaskCallback(new VerifyResultCallback(this));
        TaskExecutor.getInstance().execute(task);
    }

    public final void verifyOrder(ActionParam param,
        CustomProgressDialog dialog) {
        // Booking type is reset to 0 before every verification started here, whatever setRoomInfo
        // copied from the room.
        this.order.setBookingType(0);
        verifyOrderWithCallback(param, dialog,
            new ConfirmCallback(this, param));
    }

    public final void verifyOrderWithCallback(ActionParam param,
        CustomProgressDialog dialog, BookingCallback callback) {
        int brandId = BrandUtil.getBrandId(this.hotel.getGroupId());
        WebFlowTask task =
            WebFlowTask.create(this.activity, "verify_order", brandId);
        task.setProgressDialog(dialog);
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("hotelid", this.order.getWebHotelId());
        args.put("checkin", this.order.getCheckIn());
        args.put("checkout", this.order.getCheckOut());
        args.put("roomcount", String.valueOf(this.order.getRoomNum()));
        args.put("hotelname", this.order.getHotelName());
        args.put("roomtypename", this.order.getRoomTypeName());
        // Server parameters are merged after the order fields, so a server-supplied key such as
        // hotelid replaces the order's own value.
        if (param != null && param.getParams() != null) {
            HashMap<String, Object> h = param.getParamMap();
            args.putAll(h);
        }
        // selectCoupon defaults to "1" and is also written into param (when there is one), so both
        // hold the same default.
        if(!args.containsKey("selectCoupon")){
        	args.put("selectCoupon", "1");
        	if (param != null) {
        		param.put("selectCoupon", "1");
        	}
        }
        task.addParams(args);
        task.setResultListener(new UserRankCallback(this));
        task.setListener(new VerifyWebCallback(this, callback, args));
        TaskExecutor.getInstance().execute(task);
    }

}
