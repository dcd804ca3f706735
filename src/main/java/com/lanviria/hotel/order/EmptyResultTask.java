/*
 * A BaseTask whose background step does no work and yields a null result.
 */
package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.task.BaseTask;

public final class EmptyResultTask extends BaseTask {

    @Override
    protected final Object doInBackground() {
        return null;
    }

    public EmptyResultTask(Context context) {
        super(context);
    }
}
