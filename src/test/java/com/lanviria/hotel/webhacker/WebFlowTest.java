/*
 * Drives brand logins and the page bridge against BrandSite and StandInServer. Login results
 * arrive through callbacks on the main looper: each callback stores its answer in result, and
 * await turns the looper until result is set. Setup clears the process-wide TaskConfigManager,
 * WebSession and ContentFetcher state, so each test works with its own application and server. A
 * plain Activity serves as the context for sessions and as the starting point for pages the flow
 * opens.
 */
package com.lanviria.hotel.webhacker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.webhacker.fetcher.ContentFetcher;
import com.lanviria.stub.backend.BrandSite;
import com.lanviria.stub.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** Brand logins and the page bridge, against the brand site and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WebFlowTest {

    Activity activity;
    /**
     * Null means no callback has answered yet. login resets it, and await polls it.
     */
    Object[] result;

    @Before
    public void start() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        BrandSite.install();
        // the process-wide instances of an earlier test hold that test's application
        TaskConfigManager.instance = null;
        // The static field is private, so reflection is used to clear it.
        java.lang.reflect.Field sessions = WebSession.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        sessions.set(null, null);
        ContentFetcher.reset(HotelApp.getInstance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    /** Turns the main looper until the callback has answered. */
    void await() throws InterruptedException {
        // Up to 400 rounds, about 8 s of real time. On timeout result stays null, and callers then
        // fail when they index it.
        for (int i = 0; i < 400 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    Object[] login(String passwd) throws InterruptedException {
        result = null;
        // The session must hold the credentials before the login starts, because the login reads
        // them from there.
        WebSession.getInstance(activity, 1).saveValue("username", "13800000000");
        WebSession.getInstance(activity, 1).saveValue("passwd", passwd);
        new LoginManager(activity, 1).loginWithCallback(null, new LoginCallback() {
            @Override
            public void onLoginResult(BaseTask task, Map<String, Object> params, boolean isLogin, String msg) {
                // Stored in the order isLogin, msg, params, which is how the tests index the
                // array.
                result = new Object[]{isLogin, msg, params};
            }
        }, null, true, false);
        await();
        return result;
    }

    @Test
    public void brandLoginWithRightAndWrongPassword() throws Exception {
        Object[] wrong = login("654321");
        assertEquals(false, wrong[0]);
        assertEquals("用户名或密码错误", wrong[1]);
        // After the wrong password the session holds no valid member login.
        assertFalse(WebSession.getInstance(activity, 1).isLoginValid("member"));

        Object[] right = login("123456");
        assertEquals(true, right[0]);
        assertTrue(WebSession.getInstance(activity, 1).isLoginValid("member"));
        assertEquals("金卡会员", WebSession.getInstance(activity, 1).getValue("session.userrank"));
        // the flow was reported to the backend, without the password
        String report = StandInServer.state().reports.toString();
        // The reports are checked as text: the flow name must appear and the password must not.
        assertTrue(report.contains("login") && !report.contains("123456"));
    }

    @Test
    public void aBlockingLoginReturnsAlsoWhenItsResultCameBeforeItsWait() throws Exception {
        WebSession.getInstance(activity, 1).saveValue("username", "13800000000");
        WebSession.getInstance(activity, 1).saveValue("passwd", "123456");
        LoginManager manager = new LoginManager(activity, 1, null, true, null);
        LoginResult granted = new LoginResult();
        // Daemon thread, so a caller stuck in its wait can't keep the test JVM alive.
        Thread caller = new Thread(() -> manager.doLogin(true, granted));
        caller.setDaemon(true);
        // the caller can't reach its wait until the login has answered on the main looper
        synchronized (manager.lock) {
            caller.start();
            // The main looper is turned while the lock is held, until the login has filled
            // loginType.
            for (int i = 0; i < 400 && granted.loginType == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        // join times out after 5 s, and isAlive then shows whether doLogin returned.
        caller.join(5000);
        assertFalse(caller.isAlive());
        assertEquals("member", granted.loginType);
    }

    @Test
    public void loginPageHandsItsFormToTheFlow() throws Exception {
        WebFlowTask task = WebFlowTask.create(activity, "loginwithui", 1);
        task.setListener(new TaskResultCallback() {
            @Override
            public void onResult(Map<String, Object> map, BaseTask t, int code, String msg) {
                result = new Object[]{code, map};
            }
        });
        com.lanviria.hotel.task.TaskExecutor.execute(task);
        Intent opened = null;
        // Polls until the flow has asked for its login page, up to 200 rounds.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        // The page is built from the recorded intent, since Robolectric never launches it.
        Activity page = Robolectric.buildActivity(com.lanviria.hotel.view.WebViewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView web = page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/brand001/login"));
        // what the page's submit script sends back through the lanviria:// scheme
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "lanviria://localgetparam?localparam=username:13800000000,passwd:123456&localAction=submit");
        await();
        // A code of 1 comes with logintype "member", and the username has been saved to the
        // session.
        assertEquals(1, result[0]);
        assertEquals("member", ((Map) result[1]).get("logintype"));
        assertEquals("13800000000", WebSession.getInstance(activity, 1).loadValue("username"));
    }
}
