/*
 * Runs task callbacks on its looper. what 0 calls onPreExecute and then sets preExecuteDone, which
 * releases the worker's wait. what 1 delivers a ResultMessage to onPostExecute, or to onCancelled
 * if the future was cancelled, and then sets status 2.
 */
package com.lanviria.hotel.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResultHandler extends Handler {

	public ResultHandler(Looper looper) {
		super(looper);
	}

    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what){
		case 0:
			AsyncTaskBase task = (AsyncTaskBase)msg.obj;
            task.onPreExecute();
            task.preExecuteDone.set(true);
            break;
		case 1:
			ResultMessage result = (ResultMessage)msg.obj;
            if (result.task.future.isCancelled()){
                result.task.onCancelled();
            } else{
            	result.task.onPostExecute(result.data);
            }
            result.task.status = 2;
            break;
		default:
			break;
        }
    }
}
