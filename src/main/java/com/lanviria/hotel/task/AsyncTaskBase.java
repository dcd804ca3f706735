/*
 * Engine under BaseTask. The constructor wraps a worker Callable in a FutureTask; run executes
 * that future on the calling thread, cancel cancels it with interruption, and postResult stores a
 * result and posts it to a handler on the main looper. One FutureTask is built per instance and a
 * FutureTask runs only once, so each instance runs at most once.
 */
package com.lanviria.hotel.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务基类
 */
public abstract class AsyncTaskBase<Result> implements TaskContract<Result> {
	
	 /**
	  * Static, so every task shares one handler on the main looper; the first task constructed
	  * creates it.
	  */
	 static Handler mainHandler;
	 final FutureTask<Result> future;
	 final AtomicBoolean started = new AtomicBoolean();
	 final AtomicBoolean preExecuteDone;
	 final private Callable<Result> worker;
	 // 0:未开始 1:执行中 2:已结束
	 int status = 0;
	 private int progress = 0;
	 private Result result;

	public AsyncTaskBase() {
		preExecuteDone = new AtomicBoolean();
		mainHandler = (mainHandler == null) ? new ResultHandler(
				Looper.getMainLooper()) : mainHandler;		
		worker = new WorkerCallable(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * 任务执行前回调,在UI线程执行
	 */
	protected abstract void onPreExecute();
	
	/**
	 * 任务执行,在子线程执行
	 * 
	 */
	protected abstract Result doInBackground();
	
	 /**
     * onPreExecute方法在主线程执行完成后,runInBackground方法才会在后台线程执行
     */
    public final Result runInBackground()
    {
    	result = doInBackground();
        return result;
    }
	

	/**
	 * 任务结束时回调,在UI线程执行
	 * 
	 * @param result
	 */
	protected abstract void onPostExecute(Result result);
	
	/**
	 * 任务被取消时回调,在UI线程执行
	 */
	protected void onCancelled()
    {
    }
	
	final Result postResult(Result result)
    {
        this.result = result;
        // The message carries the task together with its result, so the one shared handler knows
        // which task to deliver to.
        mainHandler.obtainMessage(0x00000001, new ResultMessage<Result>(this, result)).sendToTarget();
        return result;
    }
	
	 @Override
	 public int getProgress()
	    {
	        return progress;
	    }
	 
	 public final void cancel()
	    {
	        future.cancel(true);
	    }
	    
	    public final boolean isCancelled()
	    {
	        return future.isCancelled();
	    }
	    
	    @Override
	    public void run()
	    {
	        future.run();
	    }
	    
	    public final int getStatus()
	    {
	        return status;
	    }
}
