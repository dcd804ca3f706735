package com.lanviria.hotel.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.R;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLEncoder;
import java.util.Map;

public class MessageReceiver extends PushMessageReceiver {
	
	
	/**
	 * 透传消息
	 */
	@Override
	public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
		if (miPushMessage != null) {
		Logger.debug("push", "receive msg : " + (miPushMessage != null ? miPushMessage.getContent() : "null"));
		StringBuffer builder = new StringBuffer();
		// The scheme and host are fixed, and only the query varies with the extras.
		builder.append("lanviria://inmall?");
		if(miPushMessage != null && miPushMessage.getExtra() != null){
			int i = 0;
			for(Map.Entry<String, String> entry: miPushMessage.getExtra().entrySet()){
				if(entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
					if (i!=0) {
						builder.append("&");
					}
					builder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue()));
					i++;
				}
			}
		}else{
			Logger.debug("push", "miPushMessage.getExtra() == null");
		}
		String target = builder.toString();
		Logger.debug("push", "build message:" + target);
		
		if(!TextUtils.isEmpty(target)) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The deep link is sent as an ACTION_VIEW intent, so whichever activity handles
				// that URI opens.
				intent.setData(Uri.parse(target));
				// NEW_TASK is needed because a receiver context has no activity task to start
				// from.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A notified message opens the link straight away; any other message gets its own
				// notification whose PendingIntent wraps the same intent.
				if(miPushMessage.isNotified()){
					context.startActivity(intent);
				}else{
					Logger.debug("push", "message, title:" + miPushMessage.getTitle() + ", content:" + miPushMessage.getContent());
		        	NotificationManager notificationManager = (NotificationManager) HotelApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		        	PendingIntent pendingIntent = PendingIntent.getActivity(HotelApp.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
		        	String alertTextContent = miPushMessage.getDescription();
		        	String header = miPushMessage.getTitle();
		        	// The title falls back to the app name, and the body falls back from the
		        	// description to the raw content.
		        	if(TextUtils.isEmpty(header)) {
		        		header = HotelApp.getInstance().getString(R.string.app_name);
		        	}
		        	if(TextUtils.isEmpty(alertTextContent)) {
		        		alertTextContent = miPushMessage.getContent();
		        	}
		        	// Below Jelly Bean the legacy Notification fields are filled in by hand; newer
		        	// versions use Notification.Builder with BigTextStyle so long text can expand.
		        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			        	Notification notification = new Notification();
			            notification.icon = R.drawable.logo;
			            notification.when = System.currentTimeMillis();
			            notification.flags = Notification.FLAG_AUTO_CANCEL;
			            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
			            notification.tickerText = alertTextContent;
			            notification.setLatestEventInfo(HotelApp.getInstance(), header, alertTextContent, pendingIntent);
			            // The id is the current time cast to int, so a new notification normally
			            // does not replace an earlier one.
			            notificationManager.notify((int)System.currentTimeMillis(), notification);
		        	}else {
		    			Notification notification = new Notification.Builder(context)
		    					.setWhen(System.currentTimeMillis())
		    					.setSmallIcon(R.drawable.logo)
		    			  		.setTicker(alertTextContent)
		    			  		.setContentTitle(header)
		    			  		.setContentIntent(pendingIntent)
		    			  		.setPriority(Notification.PRIORITY_HIGH)
		    			  		.setDefaults(Notification.DEFAULT_ALL)
		    			  		.setStyle(new Notification.BigTextStyle().bigText(alertTextContent))
		    			  		.setAutoCancel(true)
		    			  		.build();
		        		
		    			notificationManager.notify((int)System.currentTimeMillis(), notification);            		
		        	}
				}
			} catch (Exception e) {
			}
		}
		
		// Runs for every non-null message, whether it was opened directly, notified, or threw
		// inside the try.
		MiPushClient.reportMessageClicked(context, miPushMessage.getMessageId());
		}
	}

	/**
	 * 命令结果回调: 注册成功时保存推送token, 由 /user/v1/authdevice 发送
	 */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    	Logger.debug("push", message != null ? message.toString() : "");
    	// Only a register command with result code 0 is used; its first command argument is taken
    	// as the token.
    	if (message != null && MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0) {
    		AppConfig.pushToken = message.getCommandArguments().get(0);
    	}
    }

}
