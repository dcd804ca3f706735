/*
 * Starts a version check as soon as it is constructed. It holds the state that the listeners and
 * the callback share: the context, the message flags and the current dialog, which VersionCallback
 * fills and DismissListener closes.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.model.CheckVersionBean;
import com.lanviria.hotel.widget.CustomAlertDialog;

/**
 * 版本升级
 * 
 */
public final class VersionChecker {
    CustomAlertDialog dialog;
    Context context;
    boolean showMessage;
    boolean showLoading;
    boolean forceDialog = false;

    public VersionChecker(Context context, boolean showLoading, boolean showMessage) {
        this.context = context;
        this.showLoading = showLoading;
        this.showMessage = showMessage;
        CheckVersionTask task = new CheckVersionTask(context, "获取更新中...");
        task.showLoading = showLoading;
        TaskExecutor.execute(task);
        task.setTaskCallback(new VersionCallback(this));
    }

    /**
     * Sets the title and adds an upgrade button. The button's listener receives the dialog, the
     * bean and the force level it needs to start the download.
     */
    final void setupDialog(CustomAlertDialog dialog, int forceLevel, CheckVersionBean bean, Context context) {
        dialog.setTitle("软件升级");
        dialog.setPositiveButton("马上更新", new DownloadClickListener(this, context, bean, dialog, forceLevel));
    }
}
