/*
 * Loads funnel filter options for the searched location in the background and hands the result and
 * any exception to FunnelActivity.onDataLoaded on completion. With no location in searchOption, no
 * request is made and the activity receives null.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/** 已定位时请求筛选选项信息 */
final class FunnelLocationTask extends BaseTask<Object> {

    final FunnelActivity activity;

    public FunnelLocationTask(FunnelActivity activity, Context ctx) {
        super(ctx, false);
        this.activity = activity;
        // A loading indicator is shown while the request runs.
        setShowLoading(true);
    }

    @Override
    protected Object doInBackground() {

        Object result = null;
        InnLocation location = activity.searchOption.loc;

        /** 如果定位成功，就返回筛选项列表；否则返回null */
        if (location != null) {
            // 获取分行政区筛选项列表信息
            result = ServiceApi.getScreening(String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()), location.getCity());
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The base closes the progress dialog.
        super.onPostExecute(result);
        // exception is the base task's field, passed along so the activity can tell a failure from
        // an empty result.
        activity.onDataLoaded(result, this.exception);
    }
}
