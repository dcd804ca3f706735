/*
 * Started service that downloads an update package into the cache directory and shows a
 * notification with id 0. onStartCommand reads the CheckVersionBean from the "bean" extra, fixes
 * the target path, and starts a DownloadRunnable thread. The runnable calls download(), which
 * hands the work to HttpHelper.downloadFile and passes the handler for progress.
 */
package com.lanviria.hotel.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanviria.hotel.protocol.model.CheckVersionBean;
import com.lanviria.hotel.view.R;

public class DownloadApkService extends Service {
	String downloadUrl;
	String apkPath;
	NotificationManager notificationManager = null;
	Notification notification = null;
	/**
	 * Set to true when a download starts; read at the next start command.
	 */
	private boolean downloading = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a download runs is ignored, so two downloads never write one file.
		if (downloading) {
			return START_NOT_STICKY;
		}
		downloading = true;
		CheckVersionBean checkVersion = (CheckVersionBean) intent
				.getSerializableExtra("bean");
		downloadUrl = checkVersion.url;
		// For example, server_version "3.2" gives <cacheDir>/hotelApp_3.2.apk, so each version
		// gets its own file.
		apkPath = getCacheDir().getAbsolutePath() + "/hotelApp_"
				+ checkVersion.server_version + ".apk";
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		notification.contentIntent = contentIntent;
		notification.icon = R.drawable.logo;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(DownloadApkService.this, "下载更新包",
				"正在准备下载...", null);
		notificationManager.notify(0, notification);

		// 开始下载
		new Thread(new DownloadRunnable(this)).start();
		// With NOT_STICKY the system does not recreate the service after a kill, so no restart
		// arrives with a null intent.
		return START_NOT_STICKY;
	}

	/**
	 * Created during field initialization, which for a service runs on the main thread, so
	 * progress sent from the download thread is handled there.
	 */
	Handler handler = new DownloadProgressHandler(this);

	/**
	 * Returns the downloader's result, or false if it throws. Progress is sent to handler; the
	 * caller reports false as message 2.
	 */
	public final boolean download(String url, String path) {
		try {
			com.lanviria.hotel.pay.HttpHelper downloader = new com.lanviria.hotel.pay.HttpHelper(this);
			return downloader.downloadFile(url, path, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
