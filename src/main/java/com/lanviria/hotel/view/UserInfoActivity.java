/*
 * Shows and edits the logged-in user's profile: name, masked ID card and phone, a wx nick note and
 * avatar, with a title-bar "退出" button that confirms before logging out. onCreate binds the user
 * stored in PrefUtil, or loads one through LoadUserTask when none is stored or the isGoToUserInfo
 * extra is true. saveUserInfo compares pendingName and pendingIdcard with the bound values and
 * either closes or submits a ModifyInfoTask, whose result returns to onTaskResult. A WxAuthToken
 * posted on EventBus starts a WxLoginTask.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.User;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.LoadUserTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.task.WxLoginTask;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.wxapi.WxAuthToken;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.InnEditText;
import com.lanviria.hotel.widget.RemoteImageView;
import com.lanviria.hotel.widget.TitleBar;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

public class UserInfoActivity extends InnActivity implements View.OnClickListener,TaskCallback{
	
	/**
	 * 当前User
	 */
	static User currentUser;

	/**
	 * 名字
	 */
	String name;

	/**
	 * 身份证
	 */
	String idcard;

	/**
	 * 手机
	 */
	String phone;

	/**
	 * 微信昵称
	 */
	String wxNick;

	/**
	 * 微信头像地址
	 */
	String wxHeadImg;

	WxAuthToken wxAuthToken;
	
	/**
	 * Read from the isGoToUserInfo extra; when true, the stored user is not bound and a fresh load
	 * runs instead.
	 */
	boolean goToUserInfo;
	
	@Override
	protected final String getPageName() {
	    return "profile";
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		 	// Registration lets onEventMainThread(WxAuthToken) receive tokens posted on the
		 	// default bus.
		 	EventBus.getDefault().register(this);		
			currentUser = PrefUtil.getUser();	
			goToUserInfo=getIntent().getBooleanExtra("isGoToUserInfo", false);
		
		if (currentUser != null) {
			Logger.debug("onCreate", currentUser.getPhone());
		}
		titleBar = (TitleBar) findViewById(R.id.userinfo_title);
		titleBar.setTitle("个人资料");
		titleBar.setOnBackClickListener(new UserInfoClickListener(this));
		TextView rightView=new TextView(this);
		rightView.setFocusable(true);
		rightView.setBackgroundColor(getResources().getColor(R.color.transparent));
		rightView.setTextColor(Color.rgb(255, 255, 255));
		rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		rightView.setText("退出");
		titleBar.addRightView(rightView);
		// In this code onClick is attached only to this "退出" view, so onClick always opens the
		// logout confirmation.
		rightView.setOnClickListener(this);
		
		nameEdit = (InnEditText) findViewById(R.id.userinfo_name);
		phoneText = (TextView) findViewById(R.id.userinfo_number);
		idcardEdit = (InnEditText) findViewById(R.id.userinfo_idcard);
		weixinItem = findViewById(R.id.weixin_item);
		headImage = (RemoteImageView) findViewById(R.id.userinfo_header);
		weixinNum = (TextView) findViewById(R.id.weixin_num);
		loginTag = (TextView) findViewById(R.id.islogin_tag);
		commitButton = (TextView) findViewById(R.id.userinfo_commit);
		
		//修改手机
		phoneText.setOnClickListener(new ProfileItemClickListener(this, (byte) 0));
		//姓名
		nameEdit.addTextChangedListener(new EmptyTextWatcher(this, (byte) 0));
		//微信
		weixinItem.setOnClickListener(new ProfileItemClickListener(this, (byte) 0));

		User user = currentUser;
		// A stored user is bound directly. Otherwise a LoadUserTask loads one, skipped while
		// loading is set.
		if (user != null && !goToUserInfo) {
			bindUser(user);
		} else {
			if (!loading) {
				loadUser();
			}
		}
		
		idcardEdit.setTag(2);
		nameEdit.setTag(0);
		commitButton.setOnClickListener(new UserInfoSaveClickListener(this));
	}


	final void loadUser() {
		LoadUserTask task = new LoadUserTask(this);
		task.setTaskCallback(new UserLoadCallback(this));
		TaskExecutor.ensureStarted();
		TaskExecutor.execute(task);
	}

	final void bindUser(User user) {

		// An empty name or ID card becomes "", so the unchanged check in saveUserInfo compares
		// against "" rather than null.
		name = TextUtils.isEmpty(user.getName()) ? "" : user.getName();
		idcard = TextUtils.isEmpty(user.getIdcard()) ? "" : user.getIdcard();
		wxNick = user.getWxNick();
		wxNickNote=user.wxNickNote;
		phone = user.getPhone();

		nameEdit.setText(name);
		phoneText.setText(StringUtils.maskPhone(phone));
		// Only the masked ID card is displayed, while idcard keeps the full value for the
		// unchanged check.
		idcardEdit.setText(StringUtils.maskIdcard(idcard));
		weixinNum.setText(wxNickNote);
		wxHeadImg = user.getWxHeadImg();
		if (!TextUtils.isEmpty(wxHeadImg)) {
			headImage.clear();
			headImage.setImageUrl(wxHeadImg);
		} else {
			headImage.setImageResource(R.drawable.usercenter_head);
		}
		// The phone becomes clickable only when a phone is displayed and getBindingPhoneAndWx() is
		// 1 or 3.
		if(!TextUtils.isEmpty(phoneText.getText())&&(user.getBindingPhoneAndWx()==1||user.getBindingPhoneAndWx()==3)){
			phoneText.setClickable(true);
		}
		// The wx nick is written into loginTag only when a nick note is present.
		if(!TextUtils.isEmpty(weixinNum.getText())&&!TextUtils.isEmpty(wxNickNote)){
			loginTag.setText(wxNick);
		}
	}

	public void onEventMainThread(WxAuthToken wxToken) {
	    // Null or empty tokens are ignored; a valid token goes to WxLoginTask, and the result goes
	    // to WeixinAuthCallback, which is also given the token.
	    if (wxToken != null && !TextUtils.isEmpty(wxToken.token)) {
	        WxLoginTask task = new WxLoginTask(this, wxToken.token);
	        task.setShowLoading(false);
	        task.showProgressDialog();
	        task.setTaskCallback(new WeixinAuthCallback(this, wxToken));
	        TaskExecutor.ensureStarted();
	        TaskExecutor.execute(task);
        }
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	InnEditText nameEdit;
	TextView phoneText;
	InnEditText idcardEdit;
	View weixinItem;

	private String wxNickNote;
	RemoteImageView headImage;
	TextView weixinNum;
	private TextView loginTag;

	private TextView commitButton;
	private TitleBar titleBar;

	boolean loading;

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.apply(this);
	}

	/**
	 * Starts with no extras, so isGoToUserInfo is false and a stored user is bound directly.
	 */
	public static final void start(Context context) {
		Intent it = new Intent(context, UserInfoActivity.class);
		context.startActivity(it);
		ActivityTransition.apply(context);
	}

	@Override
	public void onClick(View v) {
		CustomAlertDialog dialog=new CustomAlertDialog(UserInfoActivity.this);
		dialog.setTitle("退出登录");
		dialog.showContent("您确认退出登录吗？");
		dialog.setNegativeButton("取消", new CloseDialogListener(this));
		dialog.setPositiveButton("确认", new ReloadDialogListener(this));		
		dialog.show();
	}

	/**
	 * 姓名和身份证未改动时直接关闭,否则提交修改
	 */
	void saveUserInfo() {
		// Example: bound name "Li", pendingName "Li" and both ID cards "" closes the screen
		// without any request.
		if (TextUtils.equals(name, pendingName) && TextUtils.equals(pendingIdcard, idcard)) {
			finishSelf();
		} else {
			ModifyInfoTask task = new ModifyInfoTask(this, this, pendingName, pendingIdcard);
			task.setTaskCallback(this);
			TaskExecutor.ensureStarted();
			TaskExecutor.execute(task);
		}
	}

	/**
	 * 微信解绑确认框
	 */
	void showUnbindWeixinDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("微信解绑");
		dialog.showContent("您确认解绑微信吗？");
		dialog.setNegativeButton("取消", new CloseDialogListener(this));
		dialog.setPositiveButton("确认", new UnbindClickListener(this));
		dialog.show();
	}

	/**
	 * 退出登录
	 */
	void logout() {
		// Logout runs through LogoutTask with the message "正在退出~"; LogoutCallback is set as its
		// callback, and the analytics event is sent when the task is started.
		LogoutTask task = new LogoutTask(this, this, "正在退出~");
		TaskExecutor.ensureStarted();
		TaskExecutor.execute(task);
		task.setTaskCallback(new LogoutCallback(this));
		Analytics.onEvent("profile_Cancellation", Analytics.buildParams("", ""));
	}

	String pendingName;

	String pendingIdcard;

	String pendingWxNick;

	@Override
	public final void onTaskResult(Object result, BaseTask task, Exception ex) {
		BaseModel model = (BaseModel) result;
		if (model != null) {
			// stat 1 means saved: the pending name and ID card are copied into currentUser,
			// persisted through PrefUtil, and the screen closes; any other stat only shows the
			// server message.
			if (model.getStat() == 1) {
				ToastUtils.makeText(HotelApp.getInstance(),"恭喜,修改成功!", ToastUtils.LENGTH_SHORT)
						.show();
				Analytics.onEvent("profile_Modifysuccess", Analytics.buildParams("", ""));
				currentUser.setName(pendingName);
				currentUser.setIdcard(pendingIdcard);
				PrefUtil.saveUser(currentUser);
				finishSelf();
			}else{
				ToastUtils.makeText(HotelApp.getInstance(),model.getMsg(), ToastUtils.LENGTH_SHORT)
				.show();
				Analytics.onEvent("profile_Modifyfailure", Analytics.buildParams("", ""));
			}
		} else {
			
			// A null result gets a generic retry toast and a failure event, and the screen stays
			// open.
			ToastUtils.makeText(HotelApp.getInstance(),"服务器出了点小错,请重试~", ToastUtils.LENGTH_SHORT).show();
			Analytics.onEvent("profile_Modifyfailure", Analytics.buildParams("", ""));
		}
	}
}
