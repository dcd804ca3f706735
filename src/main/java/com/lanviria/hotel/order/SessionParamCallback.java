/*
 * Receives the order-submit task's result and stores a single server-provided session value in the
 * brand's web session. Only a result with stat 1 is used, and the brand is derived from the
 * hotel's hid.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.model.KeyValueModel;
import com.lanviria.hotel.task.BackgroundResultCallback;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebSession;

import java.util.Iterator;

final class SessionParamCallback implements BackgroundResultCallback {

    final BookingFlow outer;

    SessionParamCallback(BookingFlow outer) {
        this.outer = outer;
    }

    @Override
    public final void onTaskResult(Object result, Exception e) {
        ActionParam param = (ActionParam) result;
        if ((param != null) && (param.getStat() == 1)
            && (param != null)) {
            int brand =
                BrandUtil.getBrandId(HotelBoundsUtils
                    .getGroupIdByHid(outer.hotel.getHid()));
            Iterator<KeyValueModel> it =
                param.getParams().iterator();
            // Entries whose key lacks the session. prefix, or whose value is null, are skipped.
            // The loop stops after the first stored entry, so later session entries are ignored.
            while (it.hasNext()) {
                KeyValueModel kv = it.next();
                if (!kv.getKey().startsWith("session.")) {
                    continue;
                }
                if (kv.getValue() == null) {
                    continue;
                }
                WebSession session =
                    WebSession.getInstance(HotelApp.getInstance(),
                        brand);
                session.putValue(kv.getKey(), kv.getValue()
                    .toString());
                break;
            }
        }
    }

}
