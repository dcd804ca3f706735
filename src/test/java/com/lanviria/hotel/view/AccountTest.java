/*
 * Drives the account flows from the user centre: phone-code, picture-code and WeChat login,
 * profile editing, and logout. It runs against a StandInServer whose state the tests both read and
 * seed. Each test starts MainActivity through StartTest.startMain. Afterwards it finishes tasks,
 * stops the server, clears the token and drops EventBus's default instance by reflection. The
 * helpers open the user centre or login screen, type into the login screen, sign in without the
 * UI, find a row by type, read the next started screen and answer as WeChat. StartTest.settle
 * follows each action so queued work finishes first.
 */
package com.lanviria.hotel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.UserCenterItem;
import com.lanviria.hotel.order.OrderListActivity;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.stub.backend.StandInServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The account jobs from the user centre (main tab 3): phone, picture-code and WeChat login, and the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The application context is what PrefUtil reads saved values from.
     */
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void start() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        main = new StartTest().startMain();
    }

    @After
    public void stop() throws Exception {
        StartTest.finishTasks();
        StandInServer.stop();
        AppConfig.setToken("");
        // this test's screens stay subscribed (they are not destroyed): the next test gets a bus of its own
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    UserCenterActivity userCentre() throws Exception {
        // Tapping the tab shows the fragment, and settle lets it load before the fragment is
        // returned.
        main.userCenterTab.performClick();
        StartTest.settle();
        return main.userCenterFragment;
    }

    /** The login screen that the user centre's header opens for a signed-out user. */
    ActivityController<? extends Activity> loginScreen() throws Exception {
        userCentre().userInfoView.performClick();
        // StartTest.open builds the activity from the intent the user centre started and returns
        // its controller.
        return StartTest.open(shadowOf(main).getNextStartedActivity());
    }

    /** Types into the login screen's one field (number, then code) and taps its button. */
    static void enter(PhoneLoginCommitActivity login, String text) throws Exception {
        // The same field takes the phone number and then the code, and sendText submits whichever
        // step is showing.
        login.codeEdit.setText(text);
        login.sendText.performClick();
        StartTest.settle();
    }

    static StandInServer.Account signIn(String phone) {
        StandInServer.Account account = new StandInServer.Account();
        account.phone = phone;
        StandInServer.state().tokens.put("t-" + phone, account);
        AppConfig.setToken("t-" + phone);
        return account;
    }

    static View row(UserCenterActivity centre, String type) {
        // Only rows tagged with a UserCenterItem are matched, so the separator lines are skipped.
        // An unknown type returns null.
        for (int i = 0; i < centre.itemViewGroup.getChildCount(); i++) {
            Object tag = centre.itemViewGroup.getChildAt(i).getTag();
            if (tag instanceof UserCenterItem && type.equals(((UserCenterItem) tag).getType())) {
                return centre.itemViewGroup.getChildAt(i);
            }
        }
        return null;
    }

    String nextScreen(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call reads
        // the next screen started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** What the WeChat stand-in opens in answer to the app's request: the app's WXEntryActivity, with a code. */
    void answerFromWeChat() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartTest.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get().isFinishing());
        StartTest.settle();
    }

    @Test
    public void userCentreListsItsItemsAndOpensThoseNeedingAnAccountAfterLogin() throws Exception {
        UserCenterActivity centre = userCentre();
        assertEquals("登录", centre.nameText.getText().toString());
        assertEquals(6 + 5, centre.itemViewGroup.getChildCount()); // six rows, a line between each two
        // "other" opens MoreActivity with no account. "myorders" sends a signed-out user to login
        // first.
        row(centre, "other").performClick();
        assertEquals(MoreActivity.class.getName(), nextScreen(main));

        row(centre, "myorders").performClick();
        assertEquals(PhoneLoginCommitActivity.class.getName(), nextScreen(main));
        signIn("13800001111");
        // After the login event the screen that was held back, the order list, opens.
        EventBus.getDefault().post(new LoginEvent(true));
        StartTest.settle();
        assertEquals(OrderListActivity.class.getName(), nextScreen(main));
        // The header shows the phone with its middle four digits masked.
        assertEquals("138****1111", centre.nameText.getText().toString());
    }

    @Test
    public void aPhoneNumberGetsACodeThatLogsInAndTheProfileOpens() throws Exception {
        ActivityController<? extends Activity> screen = loginScreen();
        PhoneLoginCommitActivity login = (PhoneLoginCommitActivity) screen.get();
        enter(login, "13800002222");
        // The accepted number switches the button to the code step and shows the countdown.
        assertEquals("完成", login.sendText.getText().toString());
        assertEquals(View.VISIBLE, login.countdownButton.getVisibility());

        // turned (state saved, screen made again): still the code step for that number
        login = (PhoneLoginCommitActivity) screen.recreate().get();
        assertEquals("完成", login.sendText.getText().toString());
        enter(login, StandInServer.state().smsCodes.get("13800002222"));
        assertTrue(login.isFinishing());
        assertEquals("13800002222", StandInServer.state().tokens.get(AppConfig.authToken).phone);
        // The token is saved under "token" in the "user" preferences, so the sign-in outlives the
        // process.
        assertEquals(AppConfig.authToken, PrefUtil.getString(app, "user", "token", ""));
        // Logging in from the header goes on to the profile.
        assertEquals(UserInfoActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void aCorrectedNumberGetsTheCodeAndAfterTheCountdownTheManualSmsLogsIn() throws Exception {
        ActivityController<? extends Activity> screen = loginScreen();
        PhoneLoginCommitActivity login = (PhoneLoginCommitActivity) screen.get();
        enter(login, "13800003333");
        // The title bar's back button returns to the number step and keeps the number typed.
        login.findViewById(R.id.titlebar_left).performClick();
        assertEquals("13800003333", login.codeEdit.getText().toString());
        enter(login, "13800004444");
        assertTrue(StandInServer.state().smsCodes.containsKey("13800004444"));

        // Sixty seconds of main-looper time run the countdown out, and the button then offers to
        // send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", login.countdownButton.getText().toString());
        // the link shows some seconds after the countdown (a timer of its own)
        for (int i = 0; i < 150 && login.sendManualText.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        login.sendManualText.performClick();
        StartTest.settle();
        Intent sms = shadowOf(login).getNextStartedActivity();
        // The manual SMS goes to a fixed number, and its body ends with the field's current text.
        assertEquals("smsto:10694444", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith(login.codeEdit.getText().toString()));
        // Pausing and resuming stands for returning from the messaging app. On resume the sign-in
        // completes for the corrected number.
        screen.pause().resume();
        StartTest.settle();
        assertEquals("13800004444", StandInServer.state().tokens.get(AppConfig.authToken).phone);
    }

    @Test
    public void aShortNumberAndAWrongCodeAreRefused() throws Exception {
        PhoneLoginCommitActivity login = (PhoneLoginCommitActivity) loginScreen().get();
        // Seven digits are refused with a toast, and the button stays on the number step.
        enter(login, "1380000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("下一步", login.sendText.getText().toString());

        enter(login, "13800005555");
        enter(login, "0000");
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        // A wrong code neither signs in nor closes the screen.
        assertFalse(AppConfig.isLoggedIn() || login.isFinishing());
    }

    @Test
    public void theThirdCodeAsksForAPictureWhoseWrongAnswerBringsANewOne() throws Exception {
        PhoneLoginCommitActivity login = (PhoneLoginCommitActivity) loginScreen().get();
        enter(login, "13800006666");
        // Each pass waits out a 61-second countdown and sends again. The third code for the number
        // opens the picture-code screen.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            login.countdownButton.performClick();
            StartTest.settle();
        }
        AuthPic pic = HotelDetailTest.started(login, AuthPic.class);
        StartTest.settle();
        // The picture has loaded once the progress bar is gone.
        assertEquals(View.GONE, pic.progressBar.getVisibility());

        pic.codeInput.setText("abcd");
        pic.commitButton.performClick();
        StartTest.settle();
        assertEquals("图片验证码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(pic.isFinishing());
        pic.codeInput.setText(StandInServer.state().captchas.values().iterator().next());
        pic.commitButton.performClick();
        StartTest.settle();
        // The right answer returns to login on the code step, with an SMS code now stored for the
        // number.
        login = HotelDetailTest.started(pic, PhoneLoginCommitActivity.class);
        assertEquals("完成", login.sendText.getText().toString());
        assertTrue(StandInServer.state().smsCodes.containsKey("13800006666"));
    }

    @Test
    public void weChatLoginGoesThroughWeChatAndKeepsTheToken() throws Exception {
        PhoneLoginCommitActivity login = (PhoneLoginCommitActivity) loginScreen().get();
        // Tapping WeChat sends the request that answerFromWeChat then answers.
        login.weixinText.performClick();
        StartTest.settle();
        answerFromWeChat();
        assertTrue(login.isFinishing());
        // The account behind the new token now has a WeChat id, and the token is saved.
        assertNotNull(StandInServer.state().tokens.get(AppConfig.authToken).wxId);
        assertEquals(AppConfig.authToken, PrefUtil.getString(app, "user", "token", ""));
    }

    @Test
    public void theProfileBindsAndUnbindsWeChat() throws Exception {
        StandInServer.Account account = signIn("13800007777");
        userCentre().userInfoView.performClick();
        UserInfoActivity profile = HotelDetailTest.started(main, UserInfoActivity.class);
        profile.weixinItem.performClick();
        answerFromWeChat();
        // Binding shows the account's WeChat nickname.
        assertEquals(account.wxNick, profile.weixinNum.getText().toString());

        profile.weixinItem.performClick();
        // Tapping the bound item again asks for confirmation, and the positive button unbinds.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        StartTest.settle();
        assertNull(account.wxId);
        assertEquals("", profile.weixinNum.getText().toString());
    }

    @Test
    public void theProfileLoadsTheUserSavesNameAndIdAndLogsOut() throws Exception {
        UserCenterActivity centre = userCentre();
        // signed in, with no user stored yet
        StandInServer.Account account = signIn("13800008888");
        centre.userInfoView.performClick();
        UserInfoActivity profile = HotelDetailTest.started(main, UserInfoActivity.class);
        StartTest.settle();
        assertEquals("138****8888", profile.phoneText.getText().toString());
        profile.nameEdit.setText("李四");
        // The id number ends in X, and it must be stored as typed.
        profile.idcardEdit.setText("11010119900307123X");
        profile.findViewById(R.id.userinfo_commit).performClick();
        StartTest.settle();
        assertTrue(profile.isFinishing());
        assertEquals("11010119900307123X", account.idcard);
        assertEquals("李四", PrefUtil.getUser().getName());

        centre.userInfoView.performClick();
        profile = HotelDetailTest.started(main, UserInfoActivity.class);
        ((ViewGroup) profile.findViewById(R.id.titlebar_right)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        StartTest.settle();
        // Logout removes the token on both sides, forgets the stored user, and finishes main so
        // that it starts again signed out.
        assertFalse(AppConfig.isLoggedIn() || StandInServer.state().tokens.containsKey("t-13800008888"));
        assertNull(PrefUtil.getUser());
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(profile));
    }
}
