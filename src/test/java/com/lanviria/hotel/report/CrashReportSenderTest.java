package com.lanviria.hotel.report;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.stub.backend.StandInServer;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportSenderTest {

    /**
     * The base URL as it was before the test is captured when the instance is created, so stop can
     * put it back for later tests.
     */
    private final String baseUrl = AppConfig.baseUrl;

    @After
    public void stop() {
        StandInServer.stop();
        AppConfig.baseUrl = baseUrl;
    }

    @Test
    public void aCrashIsReportedToTheBackendInForceWhenItHappens() throws Exception {
        // the application (and its crash reporter) is created first, the backend set after, as the start command does
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);

        ACRA.getErrorReporter().handleException(new IllegalStateException("boom"));

        List<Object> reports = StandInServer.state().reports;
        // The report can arrive after handleException returns, so the loop polls up to 100 times
        // at 100 ms, about ten seconds, and stops as soon as one report exists.
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The last report is used, and its trace doubles as the assertion message so a failure
        // shows what was sent.
        String trace = ((JSONObject) reports.get(reports.size() - 1)).getString("STACK_TRACE");
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom"));
    }
}
