/*
 * Asks the update server whether the payment plugin must be downloaded and, if so, saves it to the
 * app cache while showing progress in one notification with id 0. onStartCommand sets the path and
 * the notification, then hands the work to UpdateCheckTask on a new thread. That thread calls
 * getUpdateUrl and downloadApk, which use HttpHelper, and progress messages come back through
 * handler. ProgressHandler reads the notification, notificationManager and apkPath fields, so they
 * must be set before the thread starts.
 */
package com.lanviria.hotel.pay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAlipayService extends Service {
	NotificationManager notificationManager = null;
	Notification notification = null;
	String apkPath;
	private Intent contentIntent = null;
	private PendingIntent pendingIntent = null;
	/**
	 * Created during field initialisation, so the handler binds to the looper of the thread that
	 * constructs the service, and the notification updates run there instead of on the worker
	 * thread.
	 */
	Handler handler = new ProgressHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		apkPath = getCacheDir().getAbsolutePath() + "/temp.apk";
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.contentIntent = PendingIntent.getActivity(DownloadAlipayService.this, 0, new Intent(), 0);
	
	    notification.icon = R.drawable.logo;                    //主窗口下拉的图标
	    notification.tickerText = "开始下载";
		notification.setLatestEventInfo(this, "下载支付宝快捷支付", "正在准备下载...", null);
		notificationManager.notify(0, notification);
		// Started only after the fields above are set, because the worker's messages make
		// ProgressHandler use notification and apkPath.
		new Thread(new UpdateCheckTask(this)).start();

		return START_NOT_STICKY;
	}

	/**
	 * 获取更新地址，返回null代表无需更新
	 */
	public final String getUpdateUrl(){
		String url = null;
		// Any exception, including one from a missing or incomplete server reply, is caught here,
		// so the caller gets null.
		try {
			JSONObject result = requestUpdateInfo("1.0.0");
			if (result.getString("needUpdate").equalsIgnoreCase("true")) {
				url = result.getString("updateUrl");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 请求更新信息
	 * @return 服务器返回的结果，失败时为null
	 */
	private JSONObject requestUpdateInfo(String initVer) {
		JSONObject obj = null;
		try {
			// Builds a body shaped as
			// {"action":"update","data":{"platform":"android","version":initVer,"partner":...}}.
			JSONObject reqData = new JSONObject();
			reqData.put("action", "update");
			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", initVer);
			data.put("partner", "");
			reqData.put("data", data);
			obj = postRequest(reqData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}
	
	private JSONObject postRequest(String requestData) {
		HttpHelper helper = new HttpHelper(this);
		String url = AppConfig.url(AppConfig.alipayUpdateUrl);
		JSONObject result = null;
		String dataStr = null;
		try {
			synchronized (helper) {
				dataStr = helper.postForm(requestData, url);
			}
			// A null or non-JSON reply makes this throw, and the catch leaves result null, so
			// callers see a failure as null.
			result = new JSONObject(dataStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result!=null){
			Logger.debug("DownloadAlipayService", result.toString());
		}
		return result;
	}
	
	
	/**
	 * 下载最新的支付宝快捷支付
	 * @return 是否下载成功
	 */
	public final boolean downloadApk(String apkUrl, String filePath) {
		boolean result = false;
		try {
			HttpHelper client = new HttpHelper(this);
			// handler receives the percentage messages from the copy loop; any exception gives
			// false.
			result = client.downloadFile(apkUrl, filePath, handler);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
