/*
 * Runs the APK download off the main thread. It first posts what 1 so the notification shows 0%,
 * then posts what 2 when the URL is null or download returns false.
 */
package com.lanviria.hotel.task;

import android.os.Message;

import com.lanviria.hotel.utility.Logger;

final class DownloadRunnable implements Runnable {

    final DownloadApkService service;

    DownloadRunnable(DownloadApkService service) {

    	this.service = service;
    }

    @Override
	public final void run() {
    	Logger.debug("DownloadApkService", "Url:" + service.downloadUrl);
    	Message message = new Message();
    	message.what = 1;
    	service.handler.sendMessage(message);
    	if (service.downloadUrl == null || !service.download(service.downloadUrl, service.apkPath)) {
    		service.handler.sendEmptyMessage(2);
    	}
    }
}
