/*
 * Handles the result of removing a favorite from HotelDetailInfoView. Only stat 1 changes state:
 * the hotel flag is cleared and CardBrandStore records false. Another stat shows the server
 * message, and a null result goes to HttpErrorHandler. In both failure cases the flag is left as
 * it was, and nothing is redrawn here.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.data.CardBrandStore;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class InfoFavoriteRemoveCallback implements TaskCallback {

    final HotelDetailInfoView view;

    InfoFavoriteRemoveCallback(final HotelDetailInfoView viewParam) {
        super();
        this.view = viewParam;
    }

    @Override
    public final void onTaskResult(final Object result, final BaseTask task,
            final Exception exception) {

        final BaseModel model = (BaseModel) result;

        if (null != model) {

            if (model.getStat() == 1) {

                this.view.hotel.setIsFavorite(0);

                CardBrandStore.setFavorite(
                        this.view.hotel.getHid(), false);
            } else {

                ToastUtils.showToast(
                        this.view.getContext(), model.getMsg());

            }

        } else {

            HttpErrorHandler.handle(this.view.getContext(),
                    exception);

        }

    }

}
