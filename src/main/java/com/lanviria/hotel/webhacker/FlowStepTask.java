/*
 * Wraps WebFlowTask.runStep in an executor task so the flow's own thread can wait on a shared
 * holder. The holder carries back any thrown exception and is notified when the step ends.
 */
package com.lanviria.hotel.webhacker;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.task.AsyncTaskBase;

/**
 * Runs one step of a flow off the caller's thread. A failure is handed back through holder.error
 * rather than thrown.
 */
final class FlowStepTask extends AsyncTaskBase {
    final WebFlowTask owner;
    final JSONObject step;
    final ExceptionHolder holder;

    FlowStepTask(WebFlowTask owner, JSONObject step, ExceptionHolder holder) {
        this.owner = owner;
        this.step = step;
        this.holder = holder;
    }

    /**
     * Both UI-thread hooks stay empty, because the step's outcome lives in the flow's own fields.
     */
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onPostExecute(Object result) {
    }

    @Override
    protected final Object doInBackground() {
        try {
            owner.runStep(this.step);
        } catch (Exception e) {
            // Writing under the holder's lock makes the error visible to the waiter once it wakes.
            synchronized (this.holder) {
                this.holder.error = e;
            }
        }
        // Notifies even after a failure, so a waiter is always released. The waiter must check
        // holder.error after waking.
        synchronized (this.holder) {
            try {
                this.holder.notifyAll();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
