package com.lanviria.hotel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.stub.backend.StandInData;
import com.lanviria.stub.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PullListManagerTest {

    /**
     * The flag is volatile because the event may be posted from a worker thread while the polling
     * loop reads it.
     */
    private volatile boolean refreshed;

    /**
     * greenrobot's EventBus finds this handler by its name onEvent, so registering the test is
     * enough to receive RefreshEvent.
     */
    public void onEvent(RefreshEvent event) {
        refreshed = true;
    }

    @Test
    public void unreadServiceMessageBadgesTheUserCentreUntilSeen() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        EventBus.getDefault().register(this);
        try {
            AppConfig.setToken(ServiceApi.authDevice().getToken());
            JSONObject message = new JSONObject();
            message.put("from", "service");
            message.put("status", 0);
            // The message is planted straight into the account behind the current token, with
            // status 0 and from "service", so it counts as one unread service message.
            StandInServer.state().tokens.get(AppConfig.authToken).messages.add(message);

            PullListManager pullList = PullListManager.getInstance();
            pullList.load("customservice");
            long end = System.currentTimeMillis() + 5000;
            // The main looper is idled so the manager's posted work and event delivery can run,
            // with a five-second cap.
            while (!refreshed && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(refreshed);
            assertEquals("1", pullList.getBadgeText());
            // the web tab's packages: one a brand, none of whose cards this user has bound
            assertEquals(StandInData.BRANDS.size(), pullList.getPullModel("activity").getCount());
            // The text shown for the entry is built from the unread count, here one.
            assertEquals("1条新消息", pullList.getValue("customservice"));

            // the refresh that a RefreshEvent's subscriber runs pulls again only once the pull has expired
            refreshed = false;
            pullList.refresh();
            // The wait gives any background pull time to run, and the idle then flushes whatever
            // it posted before refreshed is checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(refreshed);

            pullList.clearBadge("customservice");
            // Clearing the badge empties its text and removes the entry's value.
            assertEquals("", pullList.getBadgeText());
            assertNull(pullList.getValue("customservice"));
        } finally {
            // Unregistering in finally keeps the default bus from holding this test after it ends,
            // even when an assertion fails.
            EventBus.getDefault().unregister(this);
            AppConfig.setToken("");
            StandInServer.stop();
        }
    }
}
