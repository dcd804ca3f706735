/*
 * Wraps a task's callable. Once the callable finishes or is cancelled, the future posts the
 * outcome only when the task's started flag is false, since a started callable posts its own
 * result.
 */
package com.lanviria.hotel.task;

import com.lanviria.hotel.utility.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {

	final AsyncTaskBase task;

	TaskFuture(AsyncTaskBase task, Callable callable) {
		super(callable);
		this.task = task;
	}

	@Override
	protected final void done()
    {
        try
        {
            Object result = get();      
            if (!task.started.get())
                task.postResult(result);
        }
        catch (InterruptedException e)
        {
        	Logger.error("BaseTask", e.toString());
        }
        catch (ExecutionException e)
        {
            // A failure inside the callable is rethrown with its original cause, unwrapped from
            // the ExecutionException.
            throw new RuntimeException("An error occured while executing doTask()", e.getCause());
        }
        catch (CancellationException e)
        {
            // A task cancelled before it started still gets a null result posted.
            if (!task.started.get())
                task.postResult(null);
        }
        catch (Throwable t)
        {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
    }
}
