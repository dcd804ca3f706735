/*
 * ACRA sender that flattens the report into one JSON object and posts its text through the shared
 * HttpManager, turning any failure into the exception ACRA expects from a sender.
 */
package com.lanviria.hotel.report;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.HttpManager;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import java.util.Map;

/**
 * Posts each crash report to the backend's crash-log path, as a JSON object of report fields, in the app's request protocol.
 * The address setting is resolved when a report is sent, so it follows the backend in force then.
 */
public class CrashReportSender implements ReportSender {

    private final String setting;

    public CrashReportSender(String setting) {
        this.setting = setting;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        JSONObject json = new JSONObject();
        for (Map.Entry<ReportField, String> field : report.entrySet()) {
            // Keys are the ReportField enum constant names, such as STACK_TRACE, and values are
            // the collected text unchanged.
            json.put(field.getKey().name(), field.getValue());
        }
        String url = AppConfig.url(setting);
        try {
            // The readString result is dropped; any exception from the post or from readString,
            // runtime ones included, becomes a ReportSenderException that names the address.
            HttpManager.getInstance().post(url, json.toJSONString()).readString();
        } catch (Exception e) {
            throw new ReportSenderException("crash report not sent to " + url, e);
        }
    }
}
