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
            Object obj = get();      
            if (!task.started.get())
                task.postResult(obj);
        }
        catch (InterruptedException interruptedexception)
        {
        	Logger.error("BaseTask", interruptedexception.toString());
        }
        catch (ExecutionException executionexception)
        {
            throw new RuntimeException("An error occured while executing doTask()", executionexception.getCause());
        }
        catch (CancellationException cancellationexception)
        {
            if (!task.started.get())
                task.postResult(null);
        }
        catch (Throwable throwable)
        {
            throw new RuntimeException("An error occured while executing doInBackground()", throwable);
        }
    }
}
