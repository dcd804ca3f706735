/*
 * Background task that unbinds a card: it reads the saved username from the brand web session and
 * sends it with the card number to the unbind service call, showing a progress message meanwhile.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebSession;

final class UnbindCardTask extends BaseTask {

    String cardNo;

    @Override
    protected final Object doInBackground() {
        WebSession webSession = WebSession
                .getInstance(context, BrandUtil.getBrandId(cardNo));
        String userid = webSession.loadValue("username");
        return ServiceApi.unbindCard(cardNo, userid);
    }

    public UnbindCardTask(Context context, String cardNo) {
        super(context, "正在解除绑定...");
        this.cardNo = cardNo;
    }

}
