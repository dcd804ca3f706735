package com.lanviria.hotel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.data.CardDatabase;
import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.stub.backend.StandInServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** The app's start, from the manifest's launcher, with the backend stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
    }

    @After
    public void stopServer() throws Exception {
        finishTasks();
        StandInServer.stop();
    }

    /**
     * Runs the main looper until the app's task pool has no running task: a task's worker waits for its
     * onPreExecute on the main looper, which Robolectric only runs when told, and drops at the test's end.
     */
    public static void finishTasks() throws Exception {
        // The pool is a private static field read by reflection; field.get(null) works only
        // because it is static. A null pool ends the loop at once.
        Field field = TaskExecutor.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        // At most 500 rounds of 20 ms real time, about 10 s. On timeout it returns silently, with
        // tasks possibly still active.
        for (int i = 0; i < 500 && pool != null && pool.getActiveCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Has no exit condition: always 40 rounds, about 2 s of real time and 4 s of main-looper time.
     * Work slower than that is not waited for.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The intent must name an explicit component, or getComponent() is null and this throws.
     * setup() takes the activity through create, start and resume.
     */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Launches the manifest's launcher and returns the screen the splash opens. */
    ActivityController<? extends Activity> start() throws Exception {
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        settle();
        // The splash must have finished within settle's time, or the test fails here.
        assertTrue(splash.isFinishing());
        // Robolectric records but never launches a started activity, so the recorded intent is
        // built into a fresh activity.
        return open(shadowOf(splash).getNextStartedActivity());
    }

    public MainActivity startMain() throws Exception {
        // Without a stored lastversion the splash opens WelcomeActivity, as the first test shows,
        // and this cast would fail.
        PrefUtil.putString(app, PrefUtil.DEFAULT_FILE, "lastversion", "1.0.0.0");
        MainActivity main = (MainActivity) start().get();
        settle();
        return main;
    }

    @Test
    public void firstStartShowsTheIntroWhoseLastPageOpensTheMainScreenFromThenOn() throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) start().get();
        // The city table already exists once the splash has passed.
        assertTrue(CityDbUtils.tableExists(app, "city"));
        assertNotEquals(View.VISIBLE, welcome.loginButton.getVisibility());
        // Moving to the last intro page is what makes the login button visible.
        welcome.pager.setCurrentItem(WelcomeActivity.welcomeIcons.length - 1);
        assertEquals(View.VISIBLE, welcome.loginButton.getVisibility());
        welcome.loginButton.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // A second launch now lands on MainActivity, so the click left something persistent
        // behind.
        assertTrue(start().get() instanceof MainActivity);
    }

    @Test
    public void tabsShowHomeWebPageAndUserCentre() throws Exception {
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.sceneGroup.getVisibility());
        // the home tab's banner and bottom view slide in, then the tab bar
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());

        // the first start's promotion popup leads to the web tab
        ShadowDialog.getLatestDialog().findViewById(R.id.get_btn).performClick();
        settle();
        assertEquals(View.GONE, main.sceneGroup.getVisibility());
        assertEquals(View.VISIBLE, main.webGroup.getVisibility());
        assertEquals(AppConfig.url(AppConfig.webTabUrl), shadowOf(main.webFragment.webView).getLastLoadedUrl());

        main.userCenterTab.performClick();
        settle();
        assertEquals(View.VISIBLE, main.userGroup.getVisibility());
        assertEquals("登录", main.userCenterFragment.nameText.getText().toString());

        // No settle needed: switching back to the search tab shows the scene group at once.
        main.searchTab.performClick();
        assertEquals(View.VISIBLE, main.sceneGroup.getVisibility());
        assertTrue(main.webFragment.isHidden() && main.userCenterFragment.isHidden());
    }

    @Test
    public void aClosedMainScreenLetsGoOfItsWebPageAndUserCentre() throws Exception {
        PrefUtil.putString(app, PrefUtil.DEFAULT_FILE, "lastversion", "1.0.0.0");
        ActivityController<? extends Activity> screen = start();
        MainActivity main = (MainActivity) screen.get();
        // Both tabs are opened so both fragments exist and have registered with EventBus before
        // the screen is destroyed.
        main.promotionTab.performClick();
        main.userCenterTab.performClick();
        settle();
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main.webFragment));
        assertFalse(EventBus.getDefault().isRegistered(main.userCenterFragment));
    }

    @Test
    public void loginLoadsTheUser() throws Exception {
        startMain();
        StandInServer.Account account = new StandInServer.Account();
        account.phone = "13800001111";
        account.name = "张三";
        StandInServer.state().tokens.put("t1", account);
        AppConfig.setToken("t1");
        EventBus.getDefault().post(new LoginEvent(true));
        settle();
        assertEquals("张三", PrefUtil.getUser().getName());
    }

    @Test
    public void exitBroadcastClosesTheScreens() throws Exception {
        MainActivity main = startMain();
        // One idle delivers the broadcast, and MainActivity finishes on it.
        app.sendBroadcast(new Intent("com.openet.hotel.view.HotelApp.exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void webSessionsAreLoggedOutAfterSixMinutesAway() throws Exception {
        PrefUtil.putString(app, PrefUtil.DEFAULT_FILE, "lastversion", "1.0.0.0");
        ActivityController<? extends Activity> main = start();
        WebSession session = WebSession.getInstance(app, 1);
        session.login("member");
        // A pause followed straight away by a resume leaves the login valid.
        main.pause().resume();
        assertTrue(session.isLoginValid("member"));

        main.pause();
        // The background time is moved 7 × 60 × 1000 = 420000 ms back, beyond six minutes, so the
        // next resume logs the session out.
        PrefUtil.putString(app, "web_common", "backgroundtime",
                String.valueOf(System.currentTimeMillis() - 7 * 60 * 1000));
        main.resume();
        assertFalse(session.isLoginValid("member"));
    }

    @Test
    public void aFailedLoadShowsTheErrorWhoseRetryReloads() throws Exception {
        // With the server down, the search fails and the error view shows.
        StandInServer.stop();
        CardDatabase.getInstance(app).clear(); // no search answered from an earlier test's memory
        HotelSearchActivity screen = Robolectric.buildActivity(HotelSearchActivity.class,
                HotelSearchTest.search("travel", "2", "上海", 31.2330, 121.4760)).setup().get();
        View error = screen.findViewById(R.id.netbase_error);
        CustomerServiceAndShareTest.settleUntil(error::isShown);
        assertEquals(View.VISIBLE, screen.netContainer.getVisibility());
        assertEquals(app.getString(R.string.error_network),
                ((TextView) screen.findViewById(R.id.netbase_error_tv)).getText().toString());

        // The restarted server may bind another port, so the base URL is set again before the
        // retry.
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        error.performClick();
        CustomerServiceAndShareTest.settleUntil(() -> !screen.netContainer.isShown());
        assertEquals(View.GONE, screen.netContainer.getVisibility());
        assertEquals(3, ((HotelListFragment) screen.fragments[0]).adapter.getCount());
    }
}
