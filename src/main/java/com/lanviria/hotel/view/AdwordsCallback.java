/*
 * Handles the finished ad-word load for AdwordsActivity. A non-null list is handed to the
 * activity's handler as message code 2, and the search box is then opened for typing. An error
 * swaps the progress bar for a retry view.
 */
package com.lanviria.hotel.view;

import android.os.Message;
import android.view.View;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

import java.util.List;

final class AdwordsCallback implements TaskCallback {
    final AdwordsActivity activity;
    final Message message;

    AdwordsCallback(AdwordsActivity adwordsActivity, Message message) {
        this.activity = adwordsActivity;
        this.message = message;
    }

    @Override
    public final void onTaskResult(Object obj, BaseTask baseTask, Exception exception) {
        // The result is stored before the null test, so a null result also clears any earlier
        // list.
        this.activity.adResults = (List) obj;
        if (this.activity.adResults != null) {
            this.message.obj = this.activity.adResults;
            this.message.what = 2;
            this.activity.handler.sendMessage(this.message);
            this.activity.resetSearch();
            this.activity.searchEdit.addTextChangedListener(new AdwordsSearchTextWatcher(this.activity));
            this.activity.searchEdit.setEnabled(true);
        } else if (exception != null) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.retryView.setVisibility(View.VISIBLE);
            this.activity.errorInfoView.setText(exception.getMessage() == null ? "加载失败,请重试~" : exception.getMessage());
            this.activity.retryButton.setOnClickListener(new FilterToggleClickListener(this));
        }
    }
}
