/*
 * A background task that does no work: its background step returns null and completion does
 * nothing, so running it only gives the base task's lifecycle, made cancelable.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.task.BaseTask;

final class ActivityWaitTask extends BaseTask<Object> {

    final InnBaseActivity activity;

    public ActivityWaitTask(InnBaseActivity activity, Context context) {
        super(context, false);
        this.activity = activity;
        setCancelable(true);
    }

    @Override
    protected final Object doInBackground() {
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // nothing to do after completion
    }

}
