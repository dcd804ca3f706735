package com.lanviria.hotel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.UserCenterItem;
import com.lanviria.hotel.task.DownloadApkService;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.stub.backend.StandInServer;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;

/** Favourites and the More page from the user centre, the version check and update, push messages. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    final Context app = RuntimeEnvironment.getApplication();
    final StandInServer.Account user = new StandInServer.Account();

    @Before
    public void startServer() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
    }

    @After
    public void stopServer() throws Exception {
        StartTest.finishTasks();
        StandInServer.stop();
        // latestVersion is static on the server class; left raised, every later start would see an
        // update.
        StandInServer.latestVersion = "1.0.0.0";
        AppConfig.setToken("");
    }

    /** The main screen, signed in, with its user centre tab shown. */
    MainActivity userCentre() throws Exception {
        MainActivity main = new StartTest().startMain();
        user.phone = "13800002222";
        StandInServer.state().tokens.put("more-token", user);
        AppConfig.setToken("more-token");
        EventBus.getDefault().post(new LoginEvent(true));
        StartTest.settle();
        main.userCenterTab.performClick();
        StartTest.settle();
        return main;
    }

    /** Taps the user centre's row of the type and opens the screen it starts. */
    static Activity openRow(MainActivity main, String type) throws Exception {
        ViewGroup rows = main.userCenterFragment.itemViewGroup;
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            if (tag instanceof UserCenterItem && type.equals(((UserCenterItem) tag).getType())) {
                rows.getChildAt(i).performClick();
            }
        }
        // StartTest.open builds the activity from the recorded intent, so it runs with the row's
        // extras.
        Activity screen = StartTest.open(shadowOf(main).getNextStartedActivity()).get();
        StartTest.settle();
        return screen;
    }

    static CustomAlertDialog alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The isShowing check skips dialogs already closed; null means no custom dialog is up.
            if (dialog instanceof CustomAlertDialog && dialog.isShowing()) {
                return (CustomAlertDialog) dialog;
            }
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesByCityOpenTheDetailAndALongPressCancelsOne() throws Exception {
        MainActivity main = userCentre();
        // Added after sign-in but before the screen opens, so its first load includes it.
        user.favourites.add("H201");
        FavoriteActivity screen = (FavoriteActivity) openRow(main, "myhotels");
        assertEquals(View.VISIBLE, screen.favoriteList.getVisibility());
        // Favourites are grouped by city; H201 falls under Shanghai, group 0.
        assertEquals("上海", screen.favoriteListAdapter.getGroup(0));
        // Child 0 of the expandable list is the Shanghai header, child 1 its hotel row.
        View row = screen.favoriteList.getChildAt(1);
        row.performClick();
        assertEquals(HotelDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // held down: the cancel dialog, and letting go opens nothing
        shadowOf(screen).clearNextStartedActivities();
        long down = SystemClock.uptimeMillis();
        // Down at (5,5), then one second of looper time passes the long-press delay while held.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Letting go after a long press must not also count as a click.
        assertNull(shadowOf(screen).getNextStartedActivity());
        alert().findViewById(R.id.positive_btn).performClick();
        StartTest.settle();
        assertTrue(user.favourites.isEmpty());
        // With the only favourite gone, the empty layout shows and the other frame hides.
        assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());
        assertEquals(View.GONE, screen.noFavoriteFrame.getVisibility());
    }

    @Test
    public void morePageShowsTheServersRowsAndTheAppsVersion() throws Exception {
        MoreActivity screen = (MoreActivity) openRow(userCentre(), "other");
        // The server sends two rows for the More page.
        assertEquals(2, screen.contentLayout.getChildCount());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) screen.findViewById(R.id.app_version)).getText().toString());
        ((View) screen.contentLayout.findViewWithTag("link").getParent()).performClick();
        // The about page address is built on baseUrl, so it points at the local server.
        assertEquals(AppConfig.baseUrl + "/wap/about", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aTurnedPageStillGoesBackThroughItsLinksBeforeClosing() throws Exception {
        MoreActivity more = (MoreActivity) openRow(userCentre(), "other");
        ((View) more.contentLayout.findViewWithTag("link").getParent()).performClick();
        ActivityController<? extends Activity> page = StartTest.open(shadowOf(more).getNextStartedActivity());
        WebView web = page.get().findViewById(R.id.webView);
        // the page, then a link followed on it
        shadowOf(web).pushEntryToHistory(AppConfig.baseUrl + "/wap/about");
        shadowOf(web).pushEntryToHistory(AppConfig.baseUrl + "/wap/about#terms");
        // recreate runs a configuration change; the history must survive it for back to step
        // through the link.
        Activity turned = page.recreate().get();
        turned.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back steps back in the page and keeps the screen; the second, with no history
        // left, finishes it.
        assertEquals(1, shadowOf((WebView) turned.findViewById(R.id.webView)).getGoBackInvocations());
        assertFalse(turned.isFinishing());
        turned.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(turned.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedWithItsProgressInTheNotification() throws Exception {
        // Higher than the app's version, so the check offers an update.
        StandInServer.latestVersion = "1.1.0.0";
        MoreActivity screen = (MoreActivity) openRow(userCentre(), "other");
        screen.findViewById(R.id.app_version).performClick();
        StartTest.settle();
        CustomAlertDialog dialog = alert();
        assertTrue(text(dialog, R.id.content_tv).startsWith("发现新版本 1.1.0.0"));
        dialog.findViewById(R.id.positive_btn).performClick();
        Intent start = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), start.getComponent().getClassName());
        // Robolectric doesn't run started services, so the recorded start intent is run by hand
        // with flags 0 and startId 1.
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        StartTest.settle();
        // The APK lands in the cache dir under a name carrying the version.
        File apk = new File(app.getCacheDir(), "hotelApp_1.1.0.0.apk");
        assertTrue(apk.length() > 0);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        // Notification id 0 carries the download's progress and finally its done text.
        assertEquals("下载完成，点击安装", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anUpdateSentWithoutALengthIsOfferedForInstallAndAFailedOneSaysSo() throws Exception {
        StandInServer.latestVersion = "1.1.0.1";
        // A length of 0 in sendResponseHeaders makes the HTTP server send chunked with no
        // Content-Length, followed by 10000 zero bytes.
        StandInServer.addContext("/download/hotelApp_1.1.0.1.apk", ex -> {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[10000]);
            }
        });
        MoreActivity screen = (MoreActivity) openRow(userCentre(), "other");
        screen.findViewById(R.id.app_version).performClick();
        StartTest.settle();
        alert().findViewById(R.id.positive_btn).performClick();
        Intent start = shadowOf(screen.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        StartTest.settle();
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成，点击安装", shadowOf(notes).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // With the server gone the same start intent fails; the service posts the failure on the
        // same notification and stops itself.
        StandInServer.stop();
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1).get();
        StartTest.settle();
        assertEquals("下载失败", shadowOf(notes).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void thePushTokenGoesWithAuthdeviceAndAMessagesLinkOpensItsPage() throws Exception {
        new StartTest().startMain();
        // Starting the main screen registers for push and sends the token with the device sign-in;
        // some server account must hold it.
        assertFalse(AppConfig.pushToken.isEmpty());
        boolean sent = false;
        for (StandInServer.Account a : StandInServer.state().accounts) {
            sent |= AppConfig.pushToken.equals(a.pushToken);
        }
        assertTrue(sent);

        String page = AppConfig.baseUrl + "/wap/deal";
        // The message's url extra names the page its notification should open.
        MiPushClient.deliver(app, new MiPushMessage("m1", "特价房", "上海今晚特价", "{}", false,
                Collections.singletonMap("url", page)));
        StartTest.settle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("特价房", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent is unpacked into the intent it would send.
        Intent link = shadowOf(shown.contentIntent).getSavedIntent();
        // Resolved to its activity by the package manager as a tap would be; that router then
        // starts the web page marked as coming from push.
        Activity router = StartTest.open(link.setComponent(
                app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName())).get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("url"));
        assertEquals("push", next.getStringExtra("HUOLIACTIVITY_FROM_EXTRA"));
    }

    @Test
    public void aForcedUpdateFromTheHomeTabCantBeDismissedAndClosesEveryScreen() throws Exception {
        // With this version the home screen shows the forced-update dialog on start.
        StandInServer.latestVersion = "2.0.0.0";
        MainActivity main = new StartTest().startMain();
        CustomAlertDialog dialog = alert();
        assertTrue(text(dialog, R.id.content_tv).startsWith("当前版本较低"));
        // Neither back nor a tap on the backdrop closes it, and it has no negative button.
        dialog.onBackPressed();
        dialog.findViewById(R.id.backbg).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.negtive_btn).getVisibility());
        dialog.findViewById(R.id.positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming closes the main screen and starts the download service.
        assertTrue(main.isFinishing());
        assertEquals(DownloadApkService.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void failedLoadsShowTheirErrorsAndAFailedCheckItsMessage() throws Exception {
        MainActivity main = userCentre();
        // Server down before either screen opens, so both first loads fail.
        StandInServer.stop();
        FavoriteActivity favourites = (FavoriteActivity) openRow(main, "myhotels");
        assertEquals(View.VISIBLE, favourites.retryLayout.getVisibility());
        assertEquals(View.GONE, favourites.progressBar.getVisibility());
        MoreActivity more = (MoreActivity) openRow(main, "other");
        assertEquals(View.VISIBLE, more.errorLayout.getVisibility());

        // Restarted on a new port, so baseUrl must be set again before the refresh.
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        more.findViewById(R.id.refresh_btn).performClick();
        StartTest.settle();
        assertEquals(2, more.contentLayout.getChildCount());
        // With no version from the server, the check gives a toast instead of a dialog.
        StandInServer.latestVersion = null;
        more.findViewById(R.id.app_version).performClick();
        StartTest.settle();
        assertEquals("暂无版本信息", ShadowToast.getTextOfLatestToast());
    }
}
