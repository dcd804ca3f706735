/*
 * Reacts to the version check result. A missing bean or a stat other than 1 shows a toast with the
 * exception or server message, but only when showMessage is set. Otherwise, when the server
 * version compares higher or forceDialog is true, it builds the upgrade dialog through
 * setupDialog. A forced upgrade (force 1) cannot be cancelled and has no later button. When no
 * upgrade is needed, it can toast that the version is current.
 */
package com.lanviria.hotel.task;

import com.lanviria.hotel.protocol.model.CheckVersionBean;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.ToastUtils;

final class VersionCallback implements TaskCallback {

    final VersionChecker owner;
    VersionCallback(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception exception) {
        CheckVersionBean bean = (CheckVersionBean)result;
        if (bean == null || bean.getStat() != 1 )
        {
            if (owner.showMessage){
                String msg = exception != null ? exception.getMessage() : bean.getMsg();
                ToastUtils.makeText(owner.context, msg, ToastUtils.LENGTH_SHORT).show();
            }
        }else{
	        if (StringUtils.compareVersion(bean.server_version, bean.client_version) > 0 || owner.forceDialog)
	        {
	            // 升级软件
	            int forceLevel = Integer.parseInt(bean.force);
	            owner.dialog = new CustomAlertDialog(owner.context);
	            String forceDesc = "";
	            // force_desc is appended on its own line only when it is present.
	            if (bean.force_desc != null)
	                forceDesc = "\n" + bean.force_desc;
	            if (forceLevel == 1)
	            {
	                owner.setupDialog(owner.dialog, forceLevel, bean, owner.context);
	                owner.dialog.setCancelable(false);
	                owner.dialog.showContent((new StringBuilder("当前版本较低,不升级将不能正常使用\n" +
	                        "最新版本:")).append(bean.server_version).append(forceDesc).toString());
	            } else
	            {
	                owner.setupDialog(owner.dialog, forceLevel, bean, owner.context);
	                owner.dialog.setNegativeButton("稍后再说", new DismissListener(owner));
	                owner.dialog.showContent((new StringBuilder("发现新版本 ")).append(bean.server_version).append(forceDesc).toString());
	            }
	            owner.dialog.show();
	        } else
	        if (owner.showMessage)
	            ToastUtils.makeText(owner.context, "已是最新版本", ToastUtils.LENGTH_SHORT).show();
        }
    }
}
