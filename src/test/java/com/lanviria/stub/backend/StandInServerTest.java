package com.lanviria.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.utility.CipherUtil;
import com.lanviria.hotel.utility.CodecUtil;
import com.lanviria.hotel.utility.DigestUtil;
import com.lanviria.hotel.utility.EncryptUtil;
import com.lanviria.hotel.utility.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in backend answers requests encoded the way HttpManager encodes them. */
public class StandInServerTest {
    int port;

    @Before
    public void start() throws Exception {
        port = StandInServer.start(0);
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    /** Posts like HttpManager.request (time, sign, data, mode) and decodes like HttpManager.decryptResponse. */
    JSONObject post(String path, JSONObject body, String mode, String token) throws Exception {
        String json = body.toJSONString();
        String data = "plain".equals(mode) ? json : new String(CodecUtil.encode(CipherUtil.encrypt(
                "gzip_encrypt".equals(mode) ? StringUtils.gzip(json) : json.getBytes(), EncryptUtil.getKey())));
        String time = String.valueOf(System.currentTimeMillis());
        String form = "time=" + time + "&sign=" + DigestUtil.hash(data + time + "happycity").substring(5, 10)
                + "&data=" + URLEncoder.encode(data, "UTF-8") + (mode == null ? "" : "&mode=" + mode);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!"plain".equals(mode)) {
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(
                    CipherUtil.decrypt(CodecUtil.decode(answer), EncryptUtil.getKey())));
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return JSON.parseObject(answer);
    }

    @Test
    public void searchAnswersInEachModeSortedByDistance() throws Exception {
        JSONObject q = JSON.parseObject("{\"lat\":\"31.2304\",\"lnt\":\"121.4737\",\"checkIn\":\"2026-12-18\","
                + "\"checkOut\":\"2026-12-20\",\"resultCount\":\"2\",\"p\":{\"curLat\":0}}");
        for (String mode : new String[] {null, "gzip_encrypt", "plain"}) {
            JSONObject a = post("/hotel/v1/speedsearch", q, mode, null);
            assertEquals(1, a.getIntValue("stat"));
            assertEquals(2, a.getJSONArray("hotels").size());
            assertEquals("H201", a.getJSONArray("hotels").getJSONObject(0).getString("hid"));
        }
    }

    @Test
    public void phoneLoginIssuesTokenForTheSmsCode() throws Exception {
        String phone = "13800001111";
        assertEquals("0", post("/user/v1/phoneauth", JSON.parseObject("{\"phone\":\"" + phone + "\"}"), null, null).getString("validateCode"));
        assertEquals(0, post("/user/v1/authphone", JSON.parseObject("{\"phone\":\"" + phone + "\",\"verify\":\"x\"}"), null, null).getIntValue("stat"));
        String code = StandInServer.state().smsCodes.get(phone);
        String token = post("/user/v1/authphone", JSON.parseObject("{\"phone\":\"" + phone + "\",\"verify\":\"" + code + "\"}"), null, null).getString("token");
        JSONObject user = post("/user/v1/show", new JSONObject(), null, token);
        assertEquals(phone, user.getString("phone"));
        assertTrue(post("/user/v1/show", new JSONObject(), null, "nobody").getIntValue("stat") != 1);
    }
}
