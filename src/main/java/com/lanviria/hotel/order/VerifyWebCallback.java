/*
 * Takes the web layer's verify result and either writes it into the BookingFlow's order and
 * forwards it to the BookingCallback, or hands the error to WebErrorHelper. It reads the flow's
 * order, hotel and activity, so those must be set before a result arrives.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.TaskResultCallback;
import com.lanviria.hotel.webhacker.WebErrorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * End of the verify_order flow: on success the order gets its form groups, its web info (what the
 * brand site answered, later sent with create_order and query_order) and the total the site priced for
 * the rooms chosen, and the callback goes on; otherwise the site's error is shown.
 */
final class VerifyWebCallback implements TaskResultCallback {

    final BookingFlow outer;
    final BookingCallback callback;
    final HashMap<String, Object> args;

    VerifyWebCallback(BookingFlow outer, BookingCallback callback, HashMap<String, Object> args) {
        this.outer = outer;
        this.callback = callback;
        this.args = args;
    }

    @Override
    public final void onResult(Map<String, Object> result, BaseTask task, int code, String message) {
        // Success needs both code 1 and a non-null map; code 1 with a null result goes to
        // showError together with that null result.
        if (code == 1 && result != null) {
            // Shallow copy, so the map the order keeps and passes on is not the caller's own map
            // object.
            HashMap<String, Object> map = new HashMap<String, Object>(result);
            OrderFormBuilder.buildRoomFormGroups(outer.order, map);
            outer.order.setWebOrderInfo(map);
            // Without price_total, the order keeps the total it had before this verify.
            if (map.containsKey("price_total")) {
                outer.order.setTotalPrice(map.get("price_total").toString());
            }
            callback.onConfirm(outer.order, outer.hotel, map, true);
        } else {
            WebErrorHelper.showError(outer.activity, message, result);
        }
    }
}
