/*
 * Runs on the worker thread. It asks the main handler to run onPreExecute, marks the task as
 * started with status 1 and lowers the thread priority. It then spins until preExecuteDone is true
 * and posts the result of runInBackground.
 */
package com.lanviria.hotel.task;

import java.util.concurrent.Callable;

/**
 * 
 *		异步加载数据的Callable接口，call()方法运行在后台线程中。
 * 
 */
final class WorkerCallable implements Callable {
	
	final AsyncTaskBase task;

	WorkerCallable(AsyncTaskBase task) {
		this.task = task;
	}
	
	@Override
	public final Object call() {
		task.preExecuteDone.set(false);
		AsyncTaskBase.mainHandler.obtainMessage(0, task).sendToTarget();	
				task.started.set(true);
				task.status = 1;
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				while (!task.preExecuteDone.get());
				return task.postResult(task.runInBackground());
	}
}
