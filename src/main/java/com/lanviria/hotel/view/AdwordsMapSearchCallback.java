/*
 * Handles a map ad search result by tagging every item with source "map" and handing the bean to
 * the activity's handler as message 1, but only while the search box holds text; a null result
 * sends nothing.
 */
package com.lanviria.hotel.view;

import android.os.Message;

import com.lanviria.hotel.model.SearchAdBean;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

final class AdwordsMapSearchCallback implements TaskCallback {

    final AdwordsActivity activity;
    final Message message;

    AdwordsMapSearchCallback(AdwordsActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception e) {
        if (result != null) {
            SearchAdBean map = (SearchAdBean) result;
            for (SearchAdBean.Items items : map.result) {
                items.source = "map";
            }
            message.obj = map;
            message.what = 1;
            // With an empty search box the message is not sent and pendingKeyword keeps its old
            // value.
            if (activity.searchEdit.getText().length() > 0) {
                activity.handler.sendMessage(message);
                activity.pendingKeyword = "byMap";
            }
        }
    }

}
