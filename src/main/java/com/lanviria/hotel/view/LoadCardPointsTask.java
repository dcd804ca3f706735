/*
 * Refreshes points for each bound card in turn: for every card it starts a brand login with a
 * CardPointsCallback, then blocks on lock until that callback notifies it, and stops early once
 * the task is cancelled. Both activity and lock must be set before the task runs.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.LoginManager;

import java.util.ArrayList;

final class LoadCardPointsTask extends BaseTask {

    MemberCardActivity activity;
    Object lock;

    protected LoadCardPointsTask() {
        super(null);
    }

    @Override
    protected final Object doInBackground() {
        // Iterating over a copy keeps the loop independent of later changes to the activity's list
        // while cards are processed one at a time.
        ArrayList<HotelCard> list = new ArrayList<HotelCard>(activity.boundCards.size());
        list.addAll(activity.boundCards);
        for (HotelCard card : list) {
            LoginManager login = new LoginManager(activity, BrandUtil.getBrandId(card.getBrandType()));
            login.loginWithCallback(null, new CardPointsCallback(this, card), null, true, false);
            // wait until the login callback has handled this card
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (Exception e) {
                }
            }
            if (isCancelled()) {
                break;
            }
        }
        return null;
    }

}
