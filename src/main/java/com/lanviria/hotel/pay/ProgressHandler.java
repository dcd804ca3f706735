/*
 * Turns messages from the download thread into updates of the service's one notification. A what
 * of 1 shows 0%, and 2 shows failure and stops the service. Any other what reads a percentage from
 * obj: below 100 it updates the text, and at 100 or more it prepares and launches installation of
 * the file at apkPath.
 */
package com.lanviria.hotel.pay;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * The Class ProgressHandler.
 */
final class ProgressHandler extends Handler {
	
	/** The service. */
	final DownloadAlipayService service;

	/**
	 * Instantiates a new progress handler.
	 */
	ProgressHandler(DownloadAlipayService downloadAlipayService) {
		service = downloadAlipayService;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		int process = msg.what;
		if (process == 1) {
			service.notification.setLatestEventInfo(service, "下载支付宝快捷支付", "0%", null);
			service.notificationManager.notify(0, service.notification);
		} else if (process == 2) {
			service.notification.setLatestEventInfo(service, "下载支付宝快捷支付", "下载失败", null);
			service.notificationManager.notify(0, service.notification);
			service.stopSelf();
		} else {
			// Progress messages from downloadFile leave what at 0, so they land here with an
			// Integer percent in obj.
			process = Integer.parseInt(String.valueOf(msg.obj));
			if (process >= 100) {
				try {
					// Makes the cached file readable by other apps, such as the package installer
					// started below, since the cache directory is private to the app.
					String command = "chmod 644 " + service.apkPath;
					Runtime.getRuntime().exec(command);
				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Needed because the activity is started from a Service context, which has no task
				// of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + service.apkPath),
						"application/vnd.android.package-archive");

				PendingIntent appIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_ONE_SHOT);
				service.notification.setLatestEventInfo(service, "下载支付宝快捷支付", "下载完成，点击安装",
						appIntent);
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notificationManager.notify(0, service.notification);
				

				service.startActivity(intent);
			} else {
				String text = process + "%";
				service.notification.setLatestEventInfo(service, "下载支付宝快捷支付", text, null);
				service.notificationManager.notify(0, service.notification);
			}
		}
	}
}
