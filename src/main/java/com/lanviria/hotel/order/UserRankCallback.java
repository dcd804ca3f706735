/*
 * Fills the order's user rank after the verify_order web flow. It uses the server's
 * session.userrank first, and otherwise the value saved in the brand's web session.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.DialogActionCallback;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebSession;

import java.util.Map;

final class UserRankCallback implements DialogActionCallback {

    final BookingFlow outer;

    UserRankCallback(BookingFlow outer) {
        this.outer = outer;
    }

    @Override
    public final void onDialogAction(Map<String, Object> serverParams,
        WebFlowTask task,
        int action) {
        // Only action 1 is handled. The fallback runs only when the server value was absent or
        // empty. Any exception, including one from a null parameter map, is swallowed.
        if (action == 1) {
            try {
                if (serverParams.containsKey("session.userrank")) {
                    outer.order.setUserRank(
                        serverParams.get("session.userrank").toString());
                }
                if (TextUtils.isEmpty(outer.order.getUserRank())) {
                    WebSession session =
                        WebSession.getInstance(HotelApp.getInstance(),
                            BrandUtil.getBrandId(outer.hotel.getGroupId()));
                    outer.order.setUserRank(session
                        .getValue("session.userrank"));
                }
            }
            catch (Exception e) {
            }
        }
    }

}
