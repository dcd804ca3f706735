package com.lanviria.hotel.webhacker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.stub.backend.BrandSite;
import com.lanviria.stub.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The brand configs: the bundled one, then a newer one from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskConfigManagerTest {

    @Before
    public void start() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        BrandSite.install();
        // Cleared so getInstance builds a manager for this test instead of reusing one from an
        // earlier test.
        TaskConfigManager.instance = null;
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void newerServerConfigReplacesTheBundledOne() throws Exception {
        TaskConfigManager manager = TaskConfigManager.getInstance(HotelApp.getInstance());
        assertEquals("1.0", manager.getConfig("001").getString("version"));
        // The version also sits inside the config text, so it is bumped there as well as in the
        // outer field.
        String text = StandInServer.state().configs.get("001").getString("text").replace("\"1.0\"", "\"1.1\"");
        StandInServer.state().configs.put("001", new JSONObject()
                .fluentPut("version", "1.1").fluentPut("text", text));
        manager.requestUpdate();
        // Polls up to 200 rounds (20 ms real, 50 ms of looper). String.valueOf turns a missing
        // version into "null" instead of throwing.
        for (int i = 0; i < 200 && !"1.1".equals(String.valueOf(manager.getConfig("001").get("version"))); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("1.1", manager.getConfig("001").getString("version"));
    }
}
