/*
 * Stand-in for hotel brands' own websites (brands 1 and 2, configs "001" and "002"; the real sites can't
 * be had here), which the app's web-session engine drives: member login and registration (a session
 * cookie), the member page, room prices for a stay, and orders (create, look up, cancel, pay link), under
 * /brand001/ and /brand002/ on the backend stand-in's server, each site with its own members. It also hands
 * the backend the brand configs (stubs/webcfg/001.json, and the same with the other site's paths) that
 * /webcfg/v1/update and /webcfg/v1/down serve.
 */
package com.lanviria.stub.backend;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.stub.backend.StandInData.Hotel;
import com.lanviria.stub.backend.StandInData.Room;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BrandSite {

    /** A member of the site: password, name, rank, card number, mobile and points. */
    static final class Member {
        String passwd, name, rank = "普通会员", cardno, mobile = "", point = "0";
    }

    /** An order: who, where, when, how many, and its status (0 confirmed, 2 cancelled). */
    static final class Order {
        String id, username, hid, roomType, in, out, guest, phone;
        int rooms, total, status;
    }

    /** Members by site key and username ("001" + "13800000000"). */
    static final Map<String, Member> members = new HashMap<>();
    static final Map<String, String> sessions = new HashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();

    private BrandSite() {
    }

    /** Opens both sites on the started backend stand-in, each with one member (13800000000 / 123456), and publishes the configs. */
    public static synchronized void install() throws IOException {
        members.clear();
        sessions.clear();
        orders.clear();
        String text = new String(Files.readAllBytes(Paths.get("stubs/webcfg/001.json")), StandardCharsets.UTF_8);
        for (String rule : new String[] {"001", "002"}) {
            Member m = new Member();
            m.passwd = "123456";
            m.name = "张三";
            m.rank = rule.equals("001") ? "金卡会员" : "银卡会员";
            m.cardno = rule + "0001";
            m.mobile = "13800000000";
            m.point = rule.equals("001") ? "1200" : "800";
            members.put(rule + "13800000000", m);
            String config = text.replace("/brand001/", "/brand" + rule + "/");
            StandInServer.state().configs.put(rule, StandInServer.obj("version", JSONObject.parseObject(config).getString("version"), "text", config));
            StandInServer.addContext("/brand" + rule + "/", BrandSite::handle);
        }
    }

    /** The key of the site a request is for ("001"). */
    private static String rule(HttpExchange ex) {
        return ex.getHttpContext().getPath().substring(6, 9);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String rule = rule(ex);
        String path = ex.getRequestURI().getPath().substring("/brand001".length());
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String sid = cookie == null || !cookie.contains("SID=") ? "" : cookie.replaceAll(".*SID=([^;]*).*", "$1");
        Member me = members.get(rule + sessions.get(sid));
        String user = sessions.get(sid);
        try {
            if (path.equals("/login") && "POST".equals(ex.getRequestMethod())) {
                Member m = members.get(rule + q.get("username"));
                if (m == null || !m.passwd.equals(q.get("passwd"))) {
                    send(ex, loginPage(rule, "用户名或密码错误"));
                } else {
                    signIn(ex, q.get("username"));
                }
            } else if (path.equals("/login")) {
                send(ex, loginPage(rule, ""));
            } else if (path.equals("/register")) {
                if (members.containsKey(rule + q.get("username")) || empty(q.get("username")) || empty(q.get("passwd"))) {
                    send(ex, page("<p class=\"error\">该账号不能注册</p>"));
                } else {
                    Member m = new Member();
                    m.passwd = q.get("passwd");
                    m.name = q.getOrDefault("name", "");
                    m.mobile = q.getOrDefault("mobile", "");
                    m.cardno = rule + String.format("%04d", 1 + members.size());
                    members.put(rule + q.get("username"), m);
                    signIn(ex, q.get("username"));
                }
            } else if (path.equals("/rooms")) {
                stay(ex, path, q, user, me);
            } else if (me == null) {
                send(ex, page("<p class=\"error\" data-action=\"Login\">请先登录</p>"));
            } else if (path.equals("/member")) {
                send(ex, page("<div id=\"member\"><span id=\"name\">" + me.name + "</span><span id=\"rank\">" + me.rank
                        + "</span><span id=\"cardno\">" + me.cardno + "</span><span id=\"mobile\">" + me.mobile
                        + "</span><span id=\"point\">" + me.point + "</span></div>"));
            } else if (path.equals("/price") || path.equals("/order/create")) {
                stay(ex, path, q, user, me);
            } else {
                Order o = orders.get(q.get("order_id"));
                if (o == null || !o.username.equals(user)) {
                    send(ex, page("<p class=\"error\">没有查到该订单</p>"));
                } else if (path.equals("/order/cancel")) {
                    o.status = 2;
                    send(ex, page("<p id=\"cancelled\">订单已取消</p>"));
                } else if (path.equals("/pay")) {
                    send(ex, page("<span id=\"pay_url\">" + base(ex) + "/wap/pay?order=" + o.id + "&way=" + q.get("way")
                            + "&amount=" + ("1".equals(q.get("first")) ? o.total / StandInServer.nights(o.in, o.out).size() : o.total) + "</span>"));
                } else {
                    send(ex, page("<span id=\"order_status\">" + o.status + "</span><span id=\"order_status_desc\">"
                            + (o.status == 0 ? "已确认" : "已取消") + "</span><span id=\"need_pay\">" + (o.status == 0 ? 2 : 1)
                            + "</span><span id=\"pay_type\">1,2</span><span id=\"pay_total_price\">" + o.total
                            + "</span><span id=\"pay_first_price\">" + o.total / StandInServer.nights(o.in, o.out).size()
                            + "</span><span id=\"pay_support_cancel\">"
                            + (o.status == 0 ? 1 : 0) + "</span><span id=\"price_list\">" + priceList(o) + "</span>"
                            + "<span id=\"notice\">请于入住日18:00前到店</span>"));
                }
            }
        } catch (StandInServer.Fail f) {
            send(ex, page("<p class=\"error\">" + f.getMessage() + "</p>"));
        }
    }

    /** Prices of a stay, the brand's rooms of a hotel, or a new order for the stay. */
    private static void stay(HttpExchange ex, String path, Map<String, String> q, String user, Member me) throws IOException {
        Hotel h = StandInData.hotel(q.get("hotelid"));
        if (h == null || !h.brand.rule().equals(rule(ex))) {
            throw new StandInServer.Fail("没有找到该酒店");
        }
        List<Date> nights = StandInServer.nights(q.get("checkin"), q.get("checkout"));
        if (path.equals("/rooms")) {
            StringBuilder sb = new StringBuilder("<ul id=\"rooms\">");
            for (Room r : h.rooms) {
                sb.append("<li>").append(r.name).append(' ').append(StandInServer.total(r, nights)).append("</li>");
            }
            send(ex, page(sb.append("</ul>").toString()));
            return;
        }
        Order o = new Order();
        o.hid = h.hid;
        o.roomType = q.get("roomtype");
        o.in = q.get("checkin");
        o.out = q.get("checkout");
        o.rooms = Math.max(1, Integer.parseInt(q.getOrDefault("roomcount", "1").isEmpty() ? "1" : q.get("roomcount")));
        Room room = StandInServer.room(h, o.roomType);
        int taken = 0;
        for (Order other : orders.values()) {
            if (other.status == 0 && other.hid.equals(o.hid) && other.roomType.equals(o.roomType)
                    && other.in.compareTo(o.out) < 0 && other.out.compareTo(o.in) > 0) {
                taken += other.rooms;
            }
        }
        if (room.count - taken < o.rooms) {
            send(ex, page("<p class=\"error\" data-action=\"RoomOut\">房型已满</p>"));
            return;
        }
        o.total = StandInServer.total(room, nights) * o.rooms;
        if (path.equals("/price")) {
            send(ex, page("<span id=\"price_total\">" + o.total + "</span><span id=\"price_list\">" + priceList(o)
                    + "</span><span id=\"rank\">" + me.rank + "</span><span id=\"notice\">请于入住日18:00前到店</span>"));
            return;
        }
        if (empty(q.get("guestname")) || !String.valueOf(q.get("contactphone")).matches("\\d{11}")) {
            send(ex, page("<p class=\"error\">请填写入住人和11位手机号</p>"));
            return;
        }
        o.id = "B" + rule(ex) + (100001 + orders.size());
        o.username = user;
        o.guest = q.get("guestname");
        o.phone = q.get("contactphone");
        orders.put(o.id, o);
        send(ex, page("<span id=\"order_id\">" + o.id + "</span>"));
    }

    private static String priceList(Order o) {
        Room room = StandInServer.room(StandInData.hotel(o.hid), o.roomType);
        StringBuilder sb = new StringBuilder();
        for (Date d : StandInServer.nights(o.in, o.out)) {
            sb.append(sb.length() > 0 ? "###" : "").append(new SimpleDateFormat("yyyy-MM-dd").format(d)).append('`')
                    .append('\uffe5').append(StandInServer.price(room, d) * o.rooms);
        }
        return sb.toString();
    }

    private static void signIn(HttpExchange ex, String username) throws IOException {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, username);
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
        ex.getResponseHeaders().set("Location", "/brand" + rule(ex) + "/member");
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static String loginPage(String rule, String error) {
        return page((error.isEmpty() ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form id=\"loginform\" action=\"/brand" + rule + "/login\" method=\"post\"><input id=\"username\" name=\"username\">"
                + "<input id=\"passwd\" name=\"passwd\" type=\"password\"><button type=\"submit\">登录</button></form>");
    }

    private static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"><title>会员中心</title></head><body>" + body + "</body></html>";
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
