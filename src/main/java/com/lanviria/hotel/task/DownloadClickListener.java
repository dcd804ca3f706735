package com.lanviria.hotel.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanviria.hotel.protocol.model.CheckVersionBean;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.widget.CustomAlertDialog;

/**
 * 
 * 版本升级dialog点击事件监听器
 * 
 */
final class DownloadClickListener extends com.lanviria.hotel.widget.DialogClickListener {

    final CustomAlertDialog dialog;
    final CheckVersionBean bean;
    final Context context;
    final int forceLevel;
    final com.lanviria.hotel.task.VersionChecker owner;


    DownloadClickListener(com.lanviria.hotel.task.VersionChecker versionchecker,
                          Context context1, CheckVersionBean checkversionbean,
                          CustomAlertDialog customalertdialog, int i) {
        owner = versionchecker;
        context = context1;
        bean = checkversionbean;
        dialog = customalertdialog;
        forceLevel = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(context, com.lanviria.hotel.task.DownloadApkService.class);
        intent.putExtra("bean", bean);
        context.startService(intent);
        dialog.cancel();
        if (forceLevel == 1)
        {
            // 强制升级时退出应用
            HotelApp app = HotelApp.getInstance();
            app.activityStack.finishAll();
            app.sendBroadcast(new Intent("com.openet.hotel.view.HotelApp.exit"));
        }
    }
}
