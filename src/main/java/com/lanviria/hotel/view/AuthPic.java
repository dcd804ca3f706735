/*
 * Shows a picture verification code before an SMS code is requested for a phone number. onCreate
 * reads the number and an update flag, then loads the picture through AuthPicUrlTask, whose result
 * goes to AuthPicUrlCallback. The commit button starts disabled and PinTextWatcher watches the
 * input. Tapping the picture is handled by AuthPicResendClickListener. Commit sends SendCodeTask
 * with the number and the typed code, and VerifyPhoneCallback receives the outcome.
 */
package com.lanviria.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lanviria.hotel.task.AuthPicUrlTask;
import com.lanviria.hotel.task.SendCodeTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.widget.InnEditText;
import com.lanviria.hotel.widget.RemoteImageView;
import com.lanviria.hotel.widget.TitleBar;

/**
 * 图形验证码页面
 * 
 */
public class AuthPic extends InnActivity implements View.OnClickListener {

	// view
	RemoteImageView authPicView;
	InnEditText codeInput;
	Button commitButton;
	TitleBar titleBar;
	ProgressBar progressBar;

	/**
	 * Read from the "UpDatePhone" extra, defaulting to false.
	 */
	boolean updatePhone;
	String phoneNum;

	/**
	 * Created with the instance and bound to this activity.
	 */
	Handler handler = new AuthPicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		updatePhone = intent.getBooleanExtra("UpDatePhone", false);

		setContentView(R.layout.activity_auth_pic);
		titleBar = (TitleBar) findViewById(R.id.authpic_title);
		codeInput = (InnEditText) findViewById(R.id.code_et);
		authPicView = (RemoteImageView) findViewById(R.id.auth_pic);
		commitButton = (Button) findViewById(R.id.commit);
		progressBar = (ProgressBar) findViewById(R.id.auth_progress);

		titleBar.setTitle("输入验证码");
		titleBar.showBackButton();
		titleBar.setOnBackClickListener(new AuthPicRefreshClickListener(this));
		CharSequence verifyCode = codeInput.getText();
		// The button is disabled with its no-text background only while the input is empty at
		// start. The watcher added next handles later edits.
		if (TextUtils.isEmpty(verifyCode)) {
			commitButton.setEnabled(false);
			commitButton.setBackgroundResource(R.drawable.yellow_btn_selector_notext);
		}
		codeInput.addTextChangedListener(new PinTextWatcher(this));
		commitButton.setOnClickListener(this);
		authPicView.setOnClickListener(new AuthPicResendClickListener(this));
		loadAuthPic();
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	final void loadAuthPic() {
		AuthPicUrlTask task = new AuthPicUrlTask(this);
		task.setDetectNet(false);
		task.setTaskResultCallback(new AuthPicUrlCallback(this));
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
	}

	/**
	 * Only commitButton registers this listener, so every call is a commit. The typed code is
	 * trimmed before it is sent.
	 */
	@Override
	public void onClick(View v) {
		// 请求发送验证码
		SendCodeTask task = new SendCodeTask(this, "正在请求发送验证码...",
				phoneNum, codeInput.getText().toString().trim());
		task.showProgressDialog();
		task.setTaskCallback(new VerifyPhoneCallback(this));
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);

	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.slideLeft(this);
	}
}
