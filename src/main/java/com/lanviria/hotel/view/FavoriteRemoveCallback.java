/*
 * Handles the task result for removing the shown hotel from favorites in HotelDetailActivity. Stat
 * 1 clears the flag, redraws and records false in CardBrandStore. Any other stat, or a null
 * result, sets the flag back to favorite and redraws. It then reports the server message or the
 * exception.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.data.CardBrandStore;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class FavoriteRemoveCallback implements TaskCallback {

    final HotelDetailActivity activity;

    FavoriteRemoveCallback(final HotelDetailActivity activityParam) {
        super();
        this.activity = activityParam;
    }

    @Override
    public final void onTaskResult(final Object result, final BaseTask task,
            final Exception exception) {

        final BaseModel model = (BaseModel) result;

        if (null != model) {

            if (model.getStat() == 1) {

                this.activity.hotel.setIsFavorite(0);

                this.activity.refreshFavoriteState();

                CardBrandStore.setFavorite(this.activity.hotel
                        .getHid(), false);

            } else {

                // Failure restores 1 so the icon keeps showing the hotel as a favorite.
                this.activity.hotel.setIsFavorite(1);

                this.activity.refreshFavoriteState();

                ToastUtils.showToast(
                        this.activity, model.getMsg());

            }

        } else {

            this.activity.hotel.setIsFavorite(1);

            this.activity.refreshFavoriteState();

            HttpErrorHandler.handle(this.activity,
                    exception);

        }
    }

}
