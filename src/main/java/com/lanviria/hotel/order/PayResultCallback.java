/*
 * Acts on the result of a payment web flow. Only errno 1 with a non-empty pay_url does anything.
 * Pay type 0 hands that value to the Alipay wallet through a VIEW intent. Pay type 1 opens the
 * app's pay page in WebViewActivity with the value URL-encoded as content. All other results are
 * ignored.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.data.AppConfig;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanviria.hotel.pay.DownloadAlipayService;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.WebViewActivity;
import com.lanviria.hotel.webhacker.TaskResultCallback;
import com.lanviria.hotel.widget.ToastUtils;

import java.net.URLEncoder;
import java.util.Map;

final class PayResultCallback implements TaskResultCallback {
		
		final PayMethodClickListener parent;
		final int payType;
		
		PayResultCallback(PayMethodClickListener listener,int payType){
			this.parent = listener;
			this.payType = payType;
		}

		@Override
		public void onResult(Map<String, Object> data, BaseTask task,
				int errno, String message) {
			if(errno == 1){
				String payInfo = StringUtils.getString(data,"pay_url");
				if(!TextUtils.isEmpty(payInfo)){
					if(payType == 0){
						try{
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(Uri.parse("alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&?_s=web-other&qrcode="+payInfo));
							// Pinning the package makes startActivity throw
							// ActivityNotFoundException when the wallet is not installed, and the
							// catch below turns that into a toast.
							intent.setPackage("com.eg.android.AlipayGphone");
							parent.activity.startActivity(intent);
						}catch(ActivityNotFoundException ex){
							ToastUtils.showToast(parent.activity, "还没有安装支付宝钱包，你还可以选择其他支付方式~");
							// without the wallet the secure-pay plugin is fetched and offered for install
							parent.activity.startService(new Intent(parent.activity, DownloadAlipayService.class));
						}
					}
					else if(payType == 1){
						WebViewActivity.start(parent.activity, AppConfig.url(AppConfig.payPageUrl) + "?toAliPay&content="+URLEncoder.encode(payInfo));
					}
					// payPending is set after either branch, including when the wallet was missing
					// and the download service was started instead.
					parent.activity.payPending = true;
				}
				else{
					ToastUtils.showToast(parent.activity, "");
				}
			}
		}
		
	}
