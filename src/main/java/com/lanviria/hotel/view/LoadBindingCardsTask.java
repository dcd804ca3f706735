/*
 * Fetches the user's bound cards from the service in the background and marks each returned card
 * as bound before handing the result on; a null result or an empty binding list passes through
 * unchanged.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.model.CardListResult;
import com.lanviria.hotel.task.BaseTask;

public final class LoadBindingCardsTask extends BaseTask {

    @Override
    protected final Object doInBackground() {
        CardListResult stat = ServiceApi.getBoundCards();
        if (stat != null) {
            if (stat.getBinding() != null) {
                if (stat.getBinding().size() > 0) {
                    for (HotelCard card : stat.getBinding()) {
                        card.setBind(true);
                    }
                }
            }
        }
        return stat;
    }

    public LoadBindingCardsTask(Context context) {
        // The progress message shown while loading comes from the wait_content string resource.
        super(context, context.getString(R.string.wait_content));
    }

}
