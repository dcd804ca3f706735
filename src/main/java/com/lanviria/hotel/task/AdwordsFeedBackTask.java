/*
 * Sends one AdwordsFeedBack's eight fields to ServiceApi.submitFeedback from a background task.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.model.AdwordsFeedBack;
import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 上报目的地搜索的选择(/hotelsearch/v1/feedback), 后台静默执行
 */
public final class AdwordsFeedBackTask extends BaseTask {
    private final AdwordsFeedBack feedBack;

    public AdwordsFeedBackTask(Context context, AdwordsFeedBack feedBack) {
        super(context);
        this.feedBack = feedBack;
        // Silent means no progress dialog and no error prompt, even if toastOnError is set later;
        // the one-argument constructor already leaves showLoading off.
        setSilent(true);
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.submitFeedback(feedBack.curcity, feedBack.city, feedBack.source, feedBack.keyword,
                feedBack.keywordlist, feedBack.result, feedBack.index, feedBack.uuid);
    }
}
