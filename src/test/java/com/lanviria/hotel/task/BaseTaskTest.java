/*
 * Runs a BaseTask through TaskExecutor and checks what each of its two callbacks receives. The
 * task callback gets the result, the task and the error; the result callback gets the result and
 * the error. FixedTask either returns "done" or throws the exception it was built with. runToEnd
 * registers both callbacks, starts the task, then pumps Robolectric's main looper until the task
 * reports status 2, because work posted to the main thread runs only when the looper is idled.
 */
package com.lanviria.hotel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTaskTest {

    /** Returns "done", or throws the failure it was given. */
    private static final class FixedTask extends BaseTask<String> {
        /**
         * A null failure makes the task succeed. Any other value is thrown unchanged from
         * doInBackground.
         */
        private final Exception failure;

        FixedTask(Context context, Exception failure) {
            super(context, "loading");
            this.failure = failure;
        }

        @Override
        protected String doInBackground() throws Exception {
            if (failure != null) {
                throw failure;
            }
            return "done";
        }
    }

    /**
     * delivered holds result, task and error from the task callback. workerResult holds result and
     * error from the result callback.
     */
    private final Object[] delivered = new Object[3];
    private final Object[] workerResult = new Object[2];

    private void runToEnd(BaseTask<?> task) throws InterruptedException {
        task.setTaskCallback((result, t, e) -> {
            delivered[0] = result;
            delivered[1] = t;
            delivered[2] = e;
        });
        task.setTaskResultCallback((result, e) -> {
            workerResult[0] = result;
            workerResult[1] = e;
        });
        TaskExecutor.execute(task);
        long end = System.currentTimeMillis() + 5000;
        // Status 2 is treated as finished. Each pass idles the main looper so posted callbacks
        // run, sleeps briefly so the worker thread can progress, and gives up after five seconds.
        while (task.getStatus() != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(2, task.getStatus());
    }

    @Test
    public void successReachesBothCallbacksWithoutError() throws Exception {
        FixedTask task = new FixedTask(RuntimeEnvironment.getApplication(), null);
        runToEnd(task);
        assertEquals("done", delivered[0]);
        assertSame(task, delivered[1]);
        assertNull(delivered[2]);
        assertEquals("done", workerResult[0]);
        assertNull(workerResult[1]);
    }

    @Test
    public void errorReachesBothCallbacksWithoutResult() throws Exception {
        Exception failure = new Exception("房间已订完");
        FixedTask task = new FixedTask(RuntimeEnvironment.getApplication(), failure);
        runToEnd(task);
        assertNull(delivered[0]);
        assertSame(task, delivered[1]);
        // The exact exception object arrives, not a wrapper.
        assertSame(failure, delivered[2]);
        assertNull(workerResult[0]);
        assertSame(failure, workerResult[1]);
    }
}
