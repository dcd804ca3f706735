/*
 * Turns download progress messages into updates of a single notification with id 0. what 1 shows
 * 0%. what 2 shows a failure and stops the service. Any other what carries a percentage in obj. At
 * 100 or more, the handler makes the APK file readable, points the notification at the package
 * installer and opens the install screen directly.
 */
package com.lanviria.hotel.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class DownloadProgressHandler extends Handler {

	final DownloadApkService service;

	DownloadProgressHandler(DownloadApkService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			service.notification.setLatestEventInfo(service, "下载HotelHub ", "0%", null);
			service.notificationManager.notify(0, service.notification);
		} else if (message.what == 2) {
			service.notification.setLatestEventInfo(service, "下载HotelHub", "下载失败", null);
			service.notificationManager.notify(0, service.notification);
			service.stopSelf();
		} else {
			// obj is converted to a string and then parsed, so an Integer and a numeric string
			// both work; for example, 42 shows "42%". A non-numeric obj throws
			// NumberFormatException.
			int percent = Integer.parseInt(String.valueOf(message.obj));
			if (percent >= 100) {
				try {
					// chmod 644 lets the package installer, which runs as a separate app, read the
					// downloaded file.
					String[] command = { "chmod", "644", service.apkPath };
					Runtime.getRuntime().exec(command);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse((new StringBuilder("file://"))
						.append(service.apkPath).toString()),
						"application/vnd.android.package-archive");
				PendingIntent pendingintent = PendingIntent.getActivity(
						service, 0, intent, PendingIntent.FLAG_ONE_SHOT);
				service.notification.setLatestEventInfo(service, "下载HotelHub", "下载完成，点击安装",
						pendingintent);
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notificationManager.notify(0, service.notification);
				service.startActivity(intent);
				try {
					service.stopSelf();

				} catch (Exception e) {

				}
			} else {

				String text = (new StringBuilder(String.valueOf(percent))).append("%")
						.toString();
				service.notification.setLatestEventInfo(service, "下载HotelHub", text, null);
				service.notificationManager.notify(0, service.notification);
			}
		}
	}
}
