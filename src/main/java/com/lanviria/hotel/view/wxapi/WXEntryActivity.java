/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to the SDK, which then calls
 * onReq or onResp on this activity. A successful authorization is passed on as a WxAuthToken event
 * on the default EventBus. Failures and successful shares are shown as toasts. Every path ends by
 * finishing the activity, which shows nothing of its own.
 */
package com.lanviria.hotel.view.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanviria.hotel.utility.WechatLogin;
import com.lanviria.hotel.widget.ToastUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, WechatLogin.APP_ID, false);
		// handleIntent returns false when the intent holds nothing the SDK can dispatch; no
		// callback would come to close the activity, so it finishes here.
		if (!api.handleIntent(getIntent(), this)) { 
			finish(); 
		}
	}
	
	@Override
	public void onReq(BaseReq req) { 
		finish(); 
	}
	
	@Override
	public void onResp(BaseResp resp) {
		if(resp!=null){
			switch (resp.getType()) {
				case 1:// 微信授权的返回结果
					if(resp.errCode == 0){
						SendAuth.Resp authResp = (SendAuth.Resp) resp;
						if(authResp != null){
							WxAuthToken tokenObj = new WxAuthToken();
							tokenObj.token = authResp.token;
							EventBus.getDefault().post(tokenObj);
						}
					}else{
						String msg = resp.errStr;
						if(TextUtils.isEmpty(msg)){
							msg = "您取消了微信授权~";
						}
						ToastUtils.makeText(this,msg,ToastUtils.LENGTH_LONG).show();
					}
					break;
				case 2:// 微信分享的返回结果
					if (resp.errCode == 0) {
						ToastUtils.makeText(this, "分享成功~", ToastUtils.LENGTH_LONG).show();
					}
					break;
				default:
					break;
			}
		}
		finish();
	}
}
