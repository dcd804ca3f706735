package com.lanviria.hotel.task;

import com.lanviria.hotel.protocol.model.CheckVersionBean;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.ToastUtils;

final class VersionCallback implements com.lanviria.hotel.task.TaskCallback {

    final com.lanviria.hotel.task.VersionChecker owner;
    VersionCallback(com.lanviria.hotel.task.VersionChecker versionchecker) {
        owner = versionchecker;
    }

    @Override
    public final void onTaskResult(Object obj, BaseTask task, Exception exception) {
        CheckVersionBean checkversionbean = (CheckVersionBean)obj;
        if (checkversionbean == null || checkversionbean.getStat() != 1 )
        {
            if (owner.showMessage){
                String msg = exception != null ? exception.getMessage() : checkversionbean.getMsg();
                ToastUtils.makeText(owner.context, msg, ToastUtils.LENGTH_SHORT).show();
            }
        }else{
	        if (StringUtils.compareVersion(checkversionbean.server_version, checkversionbean.client_version) > 0 || owner.forceDialog)
	        {
	            // 升级软件
	            int i = Integer.parseInt(checkversionbean.force);
	            owner.dialog = new CustomAlertDialog(owner.context);
	            String force_desc = "";
	            if (checkversionbean.force_desc != null)
	                force_desc = "\n" + checkversionbean.force_desc;
	            if (i == 1)
	            {
	                owner.setupDialog(owner.dialog, i, checkversionbean, owner.context);
	                owner.dialog.setCancelable(false);
	                owner.dialog.showContent((new StringBuilder("当前版本较低,不升级将不能正常使用\n" +
	                        "最新版本:")).append(checkversionbean.server_version).append(force_desc).toString());
	            } else
	            {
	                owner.setupDialog(owner.dialog, i, checkversionbean, owner.context);
	                owner.dialog.setNegativeButton("稍后再说", new com.lanviria.hotel.task.DismissListener(owner));
	                owner.dialog.showContent((new StringBuilder("发现新版本 ")).append(checkversionbean.server_version).append(force_desc).toString());
	            }
	            owner.dialog.show();
	        } else
	        if (owner.showMessage)
	            ToastUtils.makeText(owner.context, "已是最新版本", ToastUtils.LENGTH_SHORT).show();
        }
    }
}
