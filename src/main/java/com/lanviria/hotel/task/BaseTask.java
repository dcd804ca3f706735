/*
 * Subclasses supply doInBackground and set the flags before run, because the flags are read only
 * when the dialog is shown, when work starts and in onPostExecute. run hands control to the
 * private Engine, which calls back into onPreExecute, work and onPostExecute; cancelTask or
 * onDialogDismissed cancels the engine. The exception field links work to onPostExecute: work sets
 * it, and onPostExecute reads it to choose the error prompt and to pass it to TaskCallback.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.http.exception.BadNetworkException;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.CustomProgressDialog;

/**
 * 带进度框和回调的异步任务, 由TaskExecutor执行, 引擎是AsyncTaskBase。
 * doInBackground在后台线程执行, 抛出的异常记在exception里; 结果先在后台线程交给结果回调
 * (BackgroundResultCallback), 再在主线程交给任务回调(TaskCallback)。
 */
public abstract class BaseTask<T> implements Runnable {

    /**
     * May be null; then both the network check and the progress dialog are skipped.
     */
    protected final Context context;
    /** 执行时是否显示进度框; 给了提示文字的任务默认显示 */
    public boolean showLoading;
    /** doInBackground抛出的异常, 没有时为null */
    protected Exception exception;
    private String message;
    private boolean cancelable = true;
    private boolean silent;
    private boolean detectNet = true;
    /** 出错时是否由任务提示; 默认由回调自己处理 */
    private boolean toastOnError;
    /**
     * Built on first show and reused; a dialog given through setProgressDialog is used as is, so
     * the message field never reaches it.
     */
    private CustomProgressDialog progressDialog;
    private TaskCallback callback;
    private BackgroundResultCallback resultCallback;
    /**
     * One engine per task, created with it; its single FutureTask means a second run does nothing.
     */
    private final Engine engine = new Engine();

    public BaseTask(Context context) {
        this.context = context;
    }

    /**
     * Giving a message implies a dialog: a subclass built with (context, text) shows one with that
     * text, and one built with (context) shows none.
     */
    public BaseTask(Context context, String message) {
        this(context);
        this.message = message;
        this.showLoading = true;
    }

    public BaseTask(Context context, boolean showLoading) {
        this(context);
        this.showLoading = showLoading;
    }

    /**
     * 任务执行, 在子线程执行
     */
    protected abstract T doInBackground() throws Exception;

    /**
     * 任务执行前回调, 在UI线程执行
     */
    protected void onPreExecute() {
        // A subclass that overrides this must call super to keep the dialog.
        showProgressDialog();
    }

    /**
     * 任务结束时回调, 在UI线程执行
     */
    protected void onPostExecute(T result) {
        dismissProgressDialog();
        // toastOnError is false by default, so unless a caller sets it, errors reach only the
        // callback.
        if (exception != null && toastOnError && !silent) {
            HttpErrorHandler.handle(context, exception);
        }
        if (callback != null) {
            callback.onTaskResult(result, this, exception);
        }
    }

    /**
     * Example: with no network and detectNet on, BadNetworkException is thrown before
     * doInBackground, then stored and logged, and resultCallback gets (null, that exception). Only
     * Exception is caught; an Error passes out and resultCallback is not called.
     */
    private T work() {
        T result = null;
        try {
            if (detectNet && context != null && !StringUtils.isNetworkAvailable(context)) {
                throw new BadNetworkException();
            }
            result = doInBackground();
        } catch (Exception e) {
            exception = e;
            Logger.error("BaseTask", e.toString());
        }
        // Runs on the worker thread inside work, before the result goes back to the engine.
        if (resultCallback != null) {
            resultCallback.onTaskResult(result, exception);
        }
        return result;
    }

    @Override
    public void run() {
        engine.run();
    }

    /** 在执行前就显示进度框(任务要显示进度框时) */
    public void showProgressDialog() {
        if (!showLoading || silent || context == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context, message, this);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** 进度框被关掉(如返回键)时取消任务 */
    public void onDialogDismissed() {
        cancelTask();
    }

    public void cancelTask() {
        // Cancels the engine's FutureTask with interruption; a task cancelled before run never
        // reaches doInBackground.
        engine.cancel();
    }

    public boolean isCancelled() {
        return engine.isCancelled();
    }

    /** 0: 未开始 1: 执行中 2: 已结束 */
    public int getStatus() {
        return engine.getStatus();
    }

    public void setTaskCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setTaskResultCallback(BackgroundResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** 静默: 不显示进度框, 出错也不提示 */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** 执行前先检查网络, 没有网络时不执行, exception为BadNetworkException */
    public void setDetectNet(boolean detectNet) {
        this.detectNet = detectNet;
    }

    public void setToastOnError(boolean toastOnError) {
        this.toastOnError = toastOnError;
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(CustomProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Adapts AsyncTaskBase to BaseTask. As an inner class it reaches BaseTask's hooks and fields,
     * and because its doInBackground declares no exceptions, work must catch everything that
     * BaseTask's doInBackground throws.
     */
    private final class Engine extends AsyncTaskBase<T> {
        @Override
        protected void onPreExecute() {
            BaseTask.this.onPreExecute();
        }

        @Override
        protected T doInBackground() {
            return work();
        }

        @Override
        protected void onPostExecute(T result) {
            BaseTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            dismissProgressDialog();
        }
    }
}
