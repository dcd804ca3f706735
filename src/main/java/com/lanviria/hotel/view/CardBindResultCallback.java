/*
 * Handles the server's answer to a card bind. A null result goes to the shared HTTP error handler,
 * stat 1 means success, and any other stat shows the server's message as a toast. What success
 * does depends on the activity's mode.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class CardBindResultCallback implements TaskCallback {
    final CardBindCallback parent;

    CardBindResultCallback(CardBindCallback cardBindCallback) {
        this.parent = cardBindCallback;
    }

    @Override
    public final void onTaskResult(Object obj, BaseTask baseTask, Exception exception) {
        HotelCard hotelCard = (HotelCard) obj;
        if (hotelCard == null) {
            HttpErrorHandler.handle(this.parent.activity, exception);
        } else if (hotelCard.getStat() == 1) {
            // Mode 1 keeps the screen open: the bound card drops out of unBindCards, and the list
            // redraws if its adapter exists.
            if (this.parent.activity.mode == 1) {
                this.parent.activity.unBindCards.remove(this.parent.card);
                if (this.parent.activity.adapter != null) {
                    this.parent.activity.adapter.notifyDataSetChanged();
                }
            } else {
                // Other modes mark the returned card as bound, pass it back as the "card" extra
                // with RESULT_OK, and close the screen.
                hotelCard.setBind(true);
                Intent intent = new Intent();
                intent.putExtra("card", hotelCard);
                this.parent.activity.setResult(Activity.RESULT_OK, intent);
                this.parent.activity.finishSelf();
            }
        } else {
            ToastUtils.showToast(this.parent.activity, hotelCard.getMsg());
        }
    }
}
