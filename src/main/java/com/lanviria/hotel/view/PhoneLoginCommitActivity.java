/*
 * Drives a two-step phone login in which one EditText first takes the phone number and then the
 * 4-digit SMS code. tipText, sendText and countdownButton are switched between the two steps by
 * showPhoneInput and showCodeInput. Codes are requested through SendCodeTask, login goes through
 * VerifyLoginTask, and WeChat login runs WxLoginTask when a WxAuthToken event arrives. A
 * successful UserAuthResult stores the token, saves the phone in preferences and posts a
 * LoginEvent, which this activity receives itself to set the "logined" flag and finish. The
 * "AuthPicRight" extra skips the phone step; "UpDatePhone" changes the title and leaves the WeChat
 * and licence links unshown.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.UserAuthResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.SendCodeTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.task.VerifyLoginTask;
import com.lanviria.hotel.task.WxLoginTask;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.wxapi.WxAuthToken;
import com.lanviria.hotel.widget.CountdownButton;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.CustomProgressDialog;
import com.lanviria.hotel.widget.TitleBar;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;

/**
 * 手机登录、验证码页面
 *
 */
public class PhoneLoginCommitActivity extends InnActivity implements View.OnClickListener, TaskCallback {
  @InjectView(id = R.id.code_et)
  EditText codeEdit;
  @InjectView(id = R.id.send_tv)
  TextView sendText;
  @InjectView(id = R.id.sendManual_tv)
  TextView sendManualText;
  @InjectView(id = R.id.tip_tv)
  TextView tipText;
  @InjectView(id = R.id.getCode_tv)
  CountdownButton countdownButton;
  @InjectView(id = R.id.login_weixin)
  TextView weixinText;
  @InjectView(id = R.id.licence_tv)
  TextView licenceText;
  
  /**
   * Phone from the launching intent, kept so that sendVerifyCode can restore it when hasAuthPic is
   * set, even after phone was replaced.
   */
  String originPhone;
  String phone;
  boolean hasAuthPic;
  /**
   * Copied from hasAuthPic in onCreate; while true, the send button tells the phone step from the
   * code step by the length of its label.
   */
  boolean authPicPassed;
  boolean isUpdatePhone;
  int countdownSeconds = 10;
  boolean showCountdown = true;
  /**
   * Consumed by onResume, which clears it and then calls requestLogin(true).
   */
  boolean pendingSend;
  
  /**
   * Set by onCountdownFinished; the send button makes sendManualText visible only once this is
   * true.
   */
  boolean codeRequested;
  int retryCount;
  
  LoginEvent loginEvent;
  
  /**
   * Saved in onSaveInstanceState; on restore the value goes into countdownButton.currentSecond.
   */
  int currentSecond;
  CustomProgressDialog loadingDialog;
  Timer countdownTimer;
  Handler handler = new PhoneLoginHandler(this);
  
  static String timestampText() {
    return "" + StringUtils.getTimestamp();
  }
  
  /**
   * Creates a new Timer on each call and runs CountdownTimerTask at once, then every 1000 ms;
   * finishSelf cancels only the timer stored last.
   */
  static void startTimer(PhoneLoginCommitActivity activity) {
    activity.countdownTimer = new Timer();
    CountdownTimerTask timerTask = new CountdownTimerTask(activity);
    activity.countdownTimer.schedule(timerTask, 0L, 1000L);
  }
  
  @Override
  protected final String getPageName() {
    return "inputverifycode";
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts with loggedIn false; onTaskResult sets it to true on success before posting it.
    loginEvent = new LoginEvent(false);
    setContentView(R.layout.phone_login_activity);
    EventBus.getDefault().register(this);
    HotelApp.getInstance().currentActivity = this;
    
    Bundle extras = getIntent().getExtras();
    if (null != extras) {
      // phone and originPhone start equal; phone can later be replaced by the typed number.
      originPhone = phone = extras.getString("phone");
      hasAuthPic = extras.getBoolean("AuthPicRight");
      isUpdatePhone = extras.getBoolean("UpDatePhone");
      // A passed picture check lets onCreate open directly on the code step.
      if (hasAuthPic) {
        authPicPassed = true;
      }
    }
    TitleBar titleBar = (TitleBar) findViewById(R.id.phone_login_title);
    titleBar.showBackButton();
    if (isUpdatePhone) {
      titleBar.setTitle("修改手机号");
    } else {
    	titleBar.setTitle("用手机号登录");
    	
    	weixinText.setVisibility(View.VISIBLE);
    	licenceText.setVisibility(View.VISIBLE);
    	
    	//文字样式
    	SpannableString span = new SpannableString("您还可以用微信登录");
    	// Only the first 5 characters get the colour span; the rest keep the view's default
    	// colour.
    	span.setSpan(new ForegroundColorSpan(0x95FFFFFF), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	weixinText.setText(span);
    	
    	SpannableString span2 = new SpannableString("登录后即表示你同意用户使用协议");
    	// The first 9 characters are recoloured, leaving the trailing agreement words in the
    	// default colour.
    	span2.setSpan(new ForegroundColorSpan(0x95FFFFFF), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	licenceText.setText(span2);
    	licenceText.setOnClickListener(new LicenseClickListener(this));
    }
    
    titleBar.setOnBackClickListener(new CommitClickListener(this));
    sendManualText.setOnClickListener(this);
    codeEdit.addTextChangedListener(new PhoneInputWatcher(this, (byte) 0));
    // While the field is empty the button starts disabled with the grey style; later edits go to
    // PhoneInputWatcher.
    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
      sendText.setBackgroundColor(getResources().getColor(R.color.phonelogin_nor));
      sendText.setBackgroundResource(R.drawable.yellow_btn_selector_notext);
      sendText.setTextColor(getResources().getColor(R.color.white_eight));
      sendText.setEnabled(false);
    }
    // After recreation the saved phone and countdown second are restored and the code step is
    // shown.
    if (null != savedInstanceState) {
      String phoneNumber = phone = savedInstanceState.getString("phoneNumber");
      int second = savedInstanceState.getInt("currentSecond");
      
      codeEdit.setText(phoneNumber);
      countdownButton.currentSecond = second;
      
      showCodeInput();
    } else if (hasAuthPic) {
      showCodeInput();
    } else {
      codeEdit.setHint("请输入手机号");
      tipText.setText("我们将通过短信向您发送验证码");
      sendText.setText("下一步");
      sendText.setOnClickListener(new CodeResetClickListener(this, (byte) 0));
      
      weixinText.setOnClickListener(new WechatLoginClickListener(this, (byte) 0));
      
    }
  }
  
  @Override
  protected void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    // Nothing is saved before a phone is known, so recreation then falls back to the phone step or
    // to the AuthPicRight path.
    if (!TextUtils.isEmpty(phone)) {
      state.putString("phoneNumber", phone);
      state.putInt("currentSecond", currentSecond);
    }
  }
  
  @Override
  public final void onTaskResult(Object result, BaseTask task, Exception exception) {
    UserAuthResult resultData = (UserAuthResult) result;
    if (null != resultData) {
      // Success needs both a stat of 1 and a non-empty token; anything else shows the server
      // message as a toast.
      if (resultData.getStat() == 1 && !TextUtils.isEmpty(resultData.getToken())) {
        AppConfig.setToken(resultData.getToken());
        
        loginEvent.loggedIn = true;
        if (!TextUtils.isEmpty(phone)) {
        	PrefUtil.putString(this, "PHONELOGIN_PHONE", phone);
        }
        // This activity is registered itself, so the post comes back to
        // onEventMainThread(LoginEvent), which finishes it.
        EventBus.getDefault().post(loginEvent);
        
      } else {
        ToastUtils.showToast(this, resultData.getMsg());
      }
    } else {
      // A null result means the task failed, and the exception is passed to HttpErrorHandler.
      HttpErrorHandler.handle(this, exception);
    }
  }

  /**
   * The untrimmed field text is sent as the code; pending reaches VerifyLoginTask unchanged and is
   * true only when called from onResume.
   */
  private void requestLogin(boolean pending) {
  	String code = codeEdit.getText().toString();
    
    // 手机用户登录
    VerifyLoginTask task = new VerifyLoginTask(this, code, phone, pending);
    task.setTaskCallback(this);
    TaskExecutor.getInstance().execute(task);
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.sendManual_tv:
      Analytics.onEvent("loginphone_notreceived", Analytics.buildParams(new String[]{"网络分类"}));
      if (TextUtils.isEmpty(phone)) {
        ToastUtils.makeText(this, "请先输入手机号~", ToastUtils.LENGTH_SHORT).show();
      } else {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.showContent("发短信给我们，帮助我们验证您是手机的主人~");
        dialog.setCancelable(false);
        dialog.show();
        // The dialog cannot be cancelled by the user; SendSmsRunnable gets it and runs 2500 ms
        // later.
        HotelApp.getInstance().postDelayed(new SendSmsRunnable(this, dialog), 2500L);
      }
      break;
    case R.id.send_tv:
      // 1.已经发过图片验证码
      if (authPicPassed) {
        // "下一步" has 3 characters and "完成" has 2. A different number typed on the phone step sends
        // a code, and text on the code step logs in. A field still equal to phone only switches to
        // code entry, without sending.
        if (!TextUtils.equals(codeEdit.getText().toString().trim(), phone)) {
          if (sendText.getText().toString().trim().length() == 3) {
            sendVerifyCode(false);
          } else {
            requestLogin(false);
          }
        } else {
          codeEdit.setText("");
          codeEdit.setHint("4位数字短信验证码");
          tipText.setText("请查收短信,内含4位数字短信验证码");
          sendText.setText("完成");
          if (codeRequested) {
            sendManualText.setVisibility(View.VISIBLE);
          }
          countdownButton.setVisibility(View.VISIBLE);
        }
      } else {
        // Without a passed picture check, this button always logs in with the field contents.
        requestLogin(false);
      }
      Logger.info("commit", authPicPassed + "|||code_et.getText()|***|||");
      break;
    default:
      break;
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // The flag is cleared before the call, so a later resume does not repeat the login.
    if (pendingSend) {
    	pendingSend = false;
      requestLogin(true);
    }
  }
  
  @Override
  public final void finishSelf() {
    super.finishSelf();
    
    // Users who logged in before report "其他"; first-time users report "第一次登录", and the
    // phone-change flow reports nothing.
    if (PrefUtil.hasFlag(this, "logined")) {
      Analytics.onEvent("signExit", Analytics.buildParams("situation", "其他"));
    } else if (!isUpdatePhone) {
      Analytics.onEvent("signExit", Analytics.buildParams("situation", "第一次登录"));
    }
    // Posts a new event with loggedIn false, so this activity's own LoginEvent handler does not
    // finish it again.
    EventBus.getDefault().post(new LoginEvent(false));
    // The timer is null unless startTimer ran.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    ActivityTransition.apply(this);
  }
  
  public static void start(Context context) {
    Intent intent = new Intent(context, PhoneLoginCommitActivity.class);
    context.startActivity(intent);
    ActivityTransition.apply(context);
  }
  
  final void sendVerifyCode(boolean sendWithoutPic) {
    // The intent phone wins when hasAuthPic is set. Otherwise the typed number is used unless
    // sendWithoutPic is true, which keeps the current phone.
    if (hasAuthPic) {
      phone = originPhone;
    } else if (!sendWithoutPic) {
      phone = codeEdit.getText().toString().trim();
    }
    
    Analytics.onEvent("loginphone_verifycode");
    SendCodeTask sendCodeTask = new SendCodeTask(this, "正在请求发送验证码...", phone, null);
    sendCodeTask.showProgressDialog();
    // The result goes to PhoneLoginVerifyCallback, not to onTaskResult.
    sendCodeTask.setTaskCallback(new PhoneLoginVerifyCallback(this));
    TaskExecutor.getInstance().execute(sendCodeTask);
  }
  
  /**
   * Turns the shared field into code entry, hides the WeChat and licence links, routes sendText
   * back to onClick, then starts the countdown and attaches its listener.
   */
  final void showCodeInput() {
    weixinText.setVisibility(View.GONE);
    licenceText.setVisibility(View.GONE);
    
  	codeEdit.setText("");
    codeEdit.setHint("4位数字短信验证码");
    tipText.setText("请查收短信,内含4位数字短信验证码");
    sendText.setText("完成");
    countdownButton.setBackgroundColor(getResources().getColor(R.color.transparent));
    countdownButton.setVisibility(View.VISIBLE);
    sendText.setOnClickListener(this);
    countdownButton.startCountdown();
    countdownButton.listener = new CountdownListener(this);
  }

  /**
   * The countdown timer ran out: a code was asked for long enough, so the manual-SMS link may show.
   */
  final void onCountdownFinished() {
    codeRequested = true;
  }

  /**
   * Reverses showCodeInput's field, label and visibility changes, refilling the field with phone;
   * the countdown is not stopped and the WeChat links stay as they are.
   */
  final void showPhoneInput() {
    sendText.setOnClickListener(this);
    tipText.setText("我们将通过短信向您发送验证码");
    sendText.setText("下一步");
    codeEdit.setText(phone);
    sendManualText.setVisibility(View.GONE);
    countdownButton.setVisibility(View.GONE);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      // Back on the code step (authPicPassed and a label that is not 3 characters long) returns to
      // the phone step instead of leaving.
      if (authPicPassed && sendText.getText().toString().trim().length() != 3) {
        showPhoneInput();
      } else {
        finishSelf();
      }
    }
    // Returning true for every key marks each key event as handled here.
    return true;
  }
  
  /**
   * 微信注册登录回调函数
   */
  public void onEventMainThread(final WxAuthToken event) {
  	if (event != null) {
	    // Empty tokens are ignored; otherwise WxLoginTask runs behind a non-cancellable progress
	    // dialog and reports to UserAuthCallback.
	    if (!TextUtils.isEmpty(event.token)) {
	      WxLoginTask task = new WxLoginTask(this, event.token);
	      task.setShowLoading(true);
	      task.setCancelable(false);
	      task.showProgressDialog();
	      task.setTaskCallback(new UserAuthCallback(this));
	      TaskExecutor.getInstance().execute(task);
	    }
  	}
  }
  
  public void onEventMainThread(final LoginEvent event) {
  	// Only successful events finish; the loggedIn false event from finishSelf is ignored.
  	if (event.loggedIn) {
  		PrefUtil.setFlag(this, "logined");
  		finish();
  	}
  }
}
