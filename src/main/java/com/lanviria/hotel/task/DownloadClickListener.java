/*
 * Handles the upgrade button. It starts DownloadApkService with the version bean and closes the
 * dialog. For a forced upgrade it also finishes every activity and broadcasts an app exit.
 */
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
    final VersionChecker owner;


    DownloadClickListener(VersionChecker owner,
                          Context context, CheckVersionBean bean,
                          CustomAlertDialog dialog, int forceLevel) {
        this.owner = owner;
        this.context = context;
        this.bean = bean;
        this.dialog = dialog;
        this.forceLevel = forceLevel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(context, DownloadApkService.class);
        // The version bean is passed to the service under the extra key "bean".
        intent.putExtra("bean", bean);
        context.startService(intent);
        dialog.cancel();
        // forceLevel is parsed from the bean's force field. Only 1 counts as forced; any other
        // value leaves the app running after the service starts.
        if (forceLevel == 1)
        {
            // 强制升级时退出应用
            HotelApp app = HotelApp.getInstance();
            app.activityStack.finishAll();
            app.sendBroadcast(new Intent("com.openet.hotel.view.HotelApp.exit"));
        }
    }
}
