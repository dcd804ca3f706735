package com.lanviria.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.protocol.model.OrderListResult;
import com.lanviria.hotel.protocol.parser.HotelsParser;
import com.lanviria.hotel.protocol.parser.OrderListParser;
import com.lanviria.hotel.protocol.parser.ResponseParser;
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
import java.time.LocalDate;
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

    <T> T parse(JSONObject answer, ResponseParser parser) {
        return (T) parser.parse(new ByteArrayInputStream(answer.toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    String signIn(String phone) throws Exception {
        post("/user/v1/phoneauth", JSON.parseObject("{\"phone\":\"" + phone + "\"}"), null, null);
        String code = StandInServer.state().smsCodes.get(phone);
        return post("/user/v1/authphone", JSON.parseObject("{\"phone\":\"" + phone + "\",\"verify\":\"" + code + "\"}"), null, null).getString("token");
    }

    @Test
    public void searchAnswersInEachModeSortedByDistance() throws Exception {
        JSONObject q = JSON.parseObject("{\"lat\":\"31.2304\",\"lnt\":\"121.4737\",\"checkIn\":\"2026-12-18\","
                + "\"checkOut\":\"2026-12-20\",\"resultCount\":\"2\",\"p\":{\"curLat\":0}}");
        for (String mode : new String[] {null, "gzip_encrypt", "plain"}) {
            Hotels hotels = parse(post("/hotel/v1/speedsearch", q, mode, null), new HotelsParser());
            assertEquals(1, hotels.getStat());
            assertEquals(2, hotels.getHotels().size());
            assertEquals("H201", hotels.getHotels().get(0).getHid());
        }
    }

    @Test
    public void ordersArePagedAndOnlyEndedOnesDeleted() throws Exception {
        String token = signIn("13800003333");
        for (int day = 1; day <= 3; day++) {
            post("/order/v1/upload", JSON.parseObject("{\"hid\":\"H101\",\"roomtype\":\"H10101\",\"checkin\":\"" + LocalDate.now().plusDays(day)
                    + "\",\"checkout\":\"" + LocalDate.now().plusDays(5) + "\",\"roomcount\":\"2\"}"), null, token);
        }
        OrderListResult page = parse(post("/order/v1/list", JSON.parseObject("{\"sinceId\":\"0\",\"pageSize\":\"2\"}"), null, token), new OrderListParser());
        assertEquals(2, page.getOrders().size());
        page = parse(post("/order/v1/list", JSON.parseObject("{\"sinceId\":\"" + page.getSinceId() + "\",\"pageSize\":\"2\"}"), null, token), new OrderListParser());
        assertEquals("0", page.getSinceId());
        String id = page.getOrders().get(0).getOrderId();
        assertEquals(0, post("/order/v1/delete", JSON.parseObject("{\"innerId\":\"" + id + "\"}"), null, token).getIntValue("stat"));
        post("/order/v1/upload", JSON.parseObject("{\"innerId\":\"" + id + "\",\"order_status\":\"2\"}"), null, token);
        assertEquals(1, post("/order/v1/delete", JSON.parseObject("{\"innerId\":\"" + id + "\"}"), null, token).getIntValue("stat"));
    }

    @Test
    public void phoneLoginIssuesTokenForTheSmsCode() throws Exception {
        String phone = "13800001111";
        assertEquals("0", post("/user/v1/phoneauth", JSON.parseObject("{\"phone\":\"" + phone + "\"}"), null, null).getString("validateCode"));
        assertEquals(0, post("/user/v1/authphone", JSON.parseObject("{\"phone\":\"" + phone + "\",\"verify\":\"x\"}"), null, null).getIntValue("stat"));
        String token = signIn(phone);
        JSONObject user = post("/user/v1/show", new JSONObject(), null, token);
        assertEquals(phone, user.getString("phone"));
        assertTrue(post("/user/v1/show", new JSONObject(), null, "nobody").getIntValue("stat") != 1);
    }
}
