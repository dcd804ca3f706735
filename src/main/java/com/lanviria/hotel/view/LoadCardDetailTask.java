/*
 * Background task that fetches one member card's detail from the service by card number, showing
 * the wait_content message while it runs.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

final class LoadCardDetailTask extends BaseTask {

    String cardNo;

    @Override
    protected final Object doInBackground() {
        return ServiceApi.getMyCard(cardNo);
    }

    public LoadCardDetailTask(Context context, String cardNo) {
        super(context, context.getString(R.string.wait_content));
        this.cardNo = cardNo;
    }

}
