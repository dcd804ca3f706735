/*
 * Receives the login result for one card during the points loop: on success it copies the
 * session's user point onto the card and onto the first bound card of the same brand, then
 * refreshes the list. On every outcome it wakes the thread waiting on the task's lock so the loop
 * can go on.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.webhacker.LoginCallback;

import java.util.Map;

final class CardPointsCallback implements LoginCallback {

    final LoadCardPointsTask owner;
    final HotelCard card;

    CardPointsCallback(LoadCardPointsTask owner, HotelCard card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public final void onLoginResult(BaseTask task,
            Map<String, Object> params, boolean isLogin, String errmsg) {
        // Points are applied only when login succeeded, the task is not cancelled and the point
        // key is present; otherwise control falls straight to the notify.
        if (isLogin && !owner.isCancelled() && params != null
                && params.containsKey("session.userpoint")) {
            card.setPoint(params.get("session.userpoint").toString());
            if (StringUtils.sizeOf(owner.activity.boundCards) > 0) {
                for (int i = 0; i < owner.activity.boundCards.size(); i++) {
                    HotelCard c = owner.activity.boundCards.get(i);
                    if (TextUtils.equals(card.getBrandType(), c.getBrandType())) {
                        if (c.isBind()) {
                            c.setPoint(card.getPoint());
                        }
                        if (owner.activity.adapter != null) {
                            owner.activity.adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
        // This notify must run on every path, failures included, or the loop in LoadCardPointsTask
        // stays blocked in wait.
        synchronized (owner.lock) {
            try {
                owner.lock.notifyAll();
            } catch (Exception e) {
            }
        }
    }

}
