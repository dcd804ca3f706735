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

    public VersionChecker(Context context1, boolean flag, boolean flag1) {
        context = context1;
        showLoading = flag;
        showMessage = flag1;
        CheckVersionTask defaulttask = new CheckVersionTask(context, "获取更新中...");
        defaulttask.showLoading = showLoading;
        TaskExecutor.getInstance();
        TaskExecutor.execute(defaulttask);
        defaulttask.setTaskCallback(new VersionCallback(this));
    }

    final void setupDialog(CustomAlertDialog customalertdialog, int i, CheckVersionBean checkversionbean, Context context1) {
        customalertdialog.setTitle("软件升级");
        customalertdialog.setPositiveButton("马上更新", new com.lanviria.hotel.task.DownloadClickListener(this, context1, checkversionbean, customalertdialog, i));
    }
}
