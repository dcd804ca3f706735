package com.lanviria.hotel.report;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.stub.backend.StandInServer;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportSenderTest {

    private final String baseUrl = AppConfig.baseUrl;

    @After
    public void stop() {
        StandInServer.stop();
        AppConfig.baseUrl = baseUrl;
    }

    @Test
    public void aCrashReportReachesTheBackendsCrashLog() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        CrashReportData report = new CrashReportData();
        report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");
        report.put(ReportField.BRAND, "robolectric");

        new CrashReportSender(AppConfig.url(AppConfig.crashLogUrl)).send(report);

        JSONObject received = (JSONObject) StandInServer.state().reports.get(StandInServer.state().reports.size() - 1);
        assertEquals("java.lang.IllegalStateException: boom", received.getString("STACK_TRACE"));
        assertEquals("robolectric", received.getString("BRAND"));
    }
}
