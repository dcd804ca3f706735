/*
 * Runs on the worker thread started by the service. It fetches the update URL and sends what 1 so
 * the notification shows 0%. When a URL exists it downloads to apkPath, and it sends what 2 if the
 * download fails.
 */
package com.lanviria.hotel.pay;

import android.os.Message;

import com.lanviria.hotel.utility.Logger;

/**
 * The Class UpdateCheckTask.
 */
final class UpdateCheckTask implements Runnable {

	/** The service. */
	final DownloadAlipayService service;

	/**
	 * Instantiates a new update check task.
	 */
	UpdateCheckTask(DownloadAlipayService downloadAlipayService) {
		service = downloadAlipayService;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		String newApkdlUrl = service.getUpdateUrl();
		Logger.debug("DownloadAlipayService", "newApkdlUrl:"+newApkdlUrl);
		Message msg = new Message();
		msg.what = 1;
		service.handler.sendMessage(msg);
		
		if (newApkdlUrl != null) {
			// 执行下载支付宝安全支付
			if (!service.downloadApk(newApkdlUrl, service.apkPath)) {
				service.handler.sendEmptyMessage(2);
			}
		}
	}
	

}
