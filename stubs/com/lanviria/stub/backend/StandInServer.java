/*
 * Stand-in for the hotel backend (the real one can't be had here): a small HTTP server on 127.0.0.1 that
 * speaks the app's protocol (form fields time/sign/data/mode, data AES-encrypted and Base64-coded with the
 * app's key, gzip when mode says so; answers {"stat":1,"msg":..,...} as Base64(AES(gzip(json)))) and answers
 * every path the app calls from StandInData and from the state it keeps (users and tokens, SMS codes,
 * favourites, member cards, orders, messages, reports). It also serves the place search the destination
 * screen calls, generated PNG images and the crash-log path. Other stand-ins add pages with addContext.
 */
package com.lanviria.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.utility.CipherUtil;
import com.lanviria.hotel.utility.CodecUtil;
import com.lanviria.hotel.utility.EncryptUtil;
import com.lanviria.stub.backend.StandInData.Brand;
import com.lanviria.stub.backend.StandInData.City;
import com.lanviria.stub.backend.StandInData.Hotel;
import com.lanviria.stub.backend.StandInData.Place;
import com.lanviria.stub.backend.StandInData.Room;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** One user: a device (no phone, no WeChat) until it signs in. */
    public static final class Account {
        public String phone;
        public String name = "";
        public String idcard = "";
        public String wxId;
        public String wxNick;
        public String wxHeadImg;
        /** The push token the device last sent with /user/v1/authdevice. */
        public String pushToken;
        public final Set<String> favourites = new LinkedHashSet<>();
        public final Map<String, JSONObject> cards = new LinkedHashMap<>();
        public final List<JSONObject> messages = new ArrayList<>();

        boolean signedIn() {
            return phone != null || wxId != null;
        }

        int binding() {
            return (phone != null ? 1 : 0) + (wxId != null ? 2 : 0);
        }
    }

    /** Everything the server keeps; tests read it through state(). */
    public static final class State {
        public final Map<String, Account> tokens = new HashMap<>();
        public final List<Account> accounts = new ArrayList<>();
        /** SMS codes issued per phone, and phones that said they sent an up-SMS with their own code. */
        public final Map<String, String> smsCodes = new HashMap<>();
        public final Set<String> upSms = new LinkedHashSet<>();
        final Map<String, Integer> smsRequests = new HashMap<>();
        /** Picture captchas issued per Authorization token ("" without one). */
        public final Map<String, String> captchas = new HashMap<>();
        public final TreeMap<Integer, JSONObject> orders = new TreeMap<>();
        /** Web reports, search feedback and crash logs as received. */
        public final List<Object> reports = new ArrayList<>();
        /** Brand-site configs by key ("001"): {"version":..,"text":..}; the brand-site stand-in fills it. */
        public final Map<String, JSONObject> configs = new LinkedHashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
        int nextId = 1000;
    }

    /** The app version the server offers; checkversion compares the client's with it (null: it has none). */
    public static String latestVersion = "1.0.0.0";
    /** The quick-pay plugin version the Alipay update check (/msp/x.htm) offers. */
    static final String PAY_PLUGIN_VERSION = "1.0.0";

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static final Map<String, HttpHandler> EXTRA = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    private static State state = new State();
    private static HttpServer server;

    interface Endpoint {
        JSONObject answer(Req r) throws Exception;
    }

    /** A failed request: answered with stat 0 and the message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** One decoded request: its JSON body (named values plus "p"), its caller and its base URL. */
    static final class Req {
        JSONObject body = new JSONObject();
        Map<String, String> query = new HashMap<>();
        String token = "";
        Account account;
        String base;

        String s(String k) {
            String v = body.getString(k);
            return v != null ? v : query.get(k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (RuntimeException e) {
                JSONObject p = body.getJSONObject("p");
                Double v = p == null ? null : p.getDouble(k.equals("lat") ? "curLat" : "curLnt");
                return v == null ? 0 : v;
            }
        }

        Account user() {
            if (account == null || !account.signedIn()) {
                throw new Fail("请先登录");
            }
            return account;
        }
    }

    /** Answers are computed one at a time; not the class's lock, which stop() holds while it waits for requests. */
    private static final Object ANSWERING = new Object();

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        state = new State();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        for (Map.Entry<String, HttpHandler> e : EXTRA.entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Adds pages under a path (kept for later starts); the longest matching path wins. */
    public static synchronized void addContext(String path, HttpHandler handler) {
        EXTRA.put(path, handler);
        if (server != null) {
            server.createContext(path, handler);
        }
    }

    public static State state() {
        return state;
    }

    // ---------------------------------------------------------------- protocol

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            r.query = form(ex.getRequestURI().getRawQuery());
            byte[] raw = read(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            if (path.startsWith("/wap/")) {
                String page = "<html><head><title>Lanviria</title></head><body><h1>" + path.substring(5)
                        + "</h1><p>" + StandInData.HOTELS.size() + "家酒店 " + StandInData.BRANDS.size() + "个品牌</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", path.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean encrypted = false;
            if (type != null && type.startsWith("multipart/form-data")) {
                r.body = multipart(raw, type.substring(type.indexOf("boundary=") + 9), r);
            } else if (raw.length > 0 && raw[0] == '{') {
                r.body = JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
            } else if (raw.length > 0) {
                Map<String, String> f = form(new String(raw, StandardCharsets.UTF_8));
                String data = f.get("data");
                String mode = f.get("mode");
                if (data != null && f.containsKey("sign")) {
                    encrypted = !"plain".equals(mode);
                    r.body = JSON.parseObject(encrypted ? decrypt(data, "gzip_encrypt".equals(mode)) : data);
                } else {
                    r.body.putAll(f);
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.token = auth == null ? "" : auth;
            r.account = state.tokens.get(r.token);
            Endpoint e = ENDPOINTS.get(path);
            if (e == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer;
            synchronized (ANSWERING) {
                try {
                    answer = e.answer(r);
                } catch (Fail f) {
                    answer = fail(f.getMessage());
                }
            }
            String json = answer.toJSONString();
            send(ex, 200, "text/plain; charset=utf-8", encrypted ? encrypt(json) : json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String decrypt(String data, boolean gzip) throws Exception {
        byte[] plain = CipherUtil.decrypt(CodecUtil.decode(data), EncryptUtil.getKey());
        if (gzip) {
            plain = read(new GZIPInputStream(new ByteArrayInputStream(plain)));
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** As HttpManager.decryptResponse reads it: Base64(AES(gzip(json))). */
    private static byte[] encrypt(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return CodecUtil.encode(CipherUtil.encrypt(bytes.toByteArray(), EncryptUtil.getKey()));
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    /** Text fields of a multipart body; a file part is kept as an upload under /img/msg/. */
    private static JSONObject multipart(byte[] raw, String boundary, Req r) {
        JSONObject fields = new JSONObject();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                String key = "/img/msg/" + (state.nextId++) + ".png";
                state.uploads.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                fields.put(name, r.base + key);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    /** A small PNG of one colour taken from the path (or the bytes uploaded under it). */
    private static byte[] image(String path) throws IOException {
        byte[] up = state.uploads.get(path);
        if (up != null) {
            return up;
        }
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 48);
        if (path.startsWith("/img/captcha/")) {
            // a captcha shows its code
            g.setColor(Color.WHITE);
            g.drawString(path.substring(13, path.length() - 4), 12, 30);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static JSONObject ok(JSONObject body) {
        JSONObject o = ok();
        o.putAll(body);
        o.put("stat", 1);
        return o;
    }

    static JSONObject ok(Object... kv) {
        JSONObject o = obj(kv);
        o.put("stat", 1);
        o.putIfAbsent("msg", "");
        return o;
    }

    static JSONObject fail(String msg) {
        return obj("stat", 0, "msg", msg);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, a);
        return token;
    }

    private static String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static Account findAccount(String phone, String wxId) {
        for (Account a : state.accounts) {
            if ((phone != null && phone.equals(a.phone)) || (wxId != null && wxId.equals(a.wxId))) {
                return a;
            }
        }
        Account a = new Account();
        a.phone = phone;
        state.accounts.add(a);
        return a;
    }

    // ---------------------------------------------------------------- hotels, rooms, prices

    private static final String DAY = "yyyy-MM-dd";

    /** The nights of a stay; a bad or empty range fails. */
    static List<Date> nights(String in, String out) {
        List<Date> list = new ArrayList<>();
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(DAY).parse(in));
            Date end = new SimpleDateFormat(DAY).parse(out);
            while (c.getTime().before(end) && list.size() < 60) {
                list.add(c.getTime());
                c.add(Calendar.DATE, 1);
            }
        } catch (Exception e) {
            throw new Fail("入住日期有误");
        }
        if (list.isEmpty()) {
            throw new Fail("离店日期须晚于入住日期");
        }
        return list;
    }

    /** A night's price: Friday and Saturday nights cost a fifth more. */
    static int price(Room room, Date night) {
        Calendar c = Calendar.getInstance();
        c.setTime(night);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.FRIDAY || dow == Calendar.SATURDAY ? room.price * 6 / 5 : room.price;
    }

    static int total(Room room, List<Date> nights) {
        int sum = 0;
        for (Date d : nights) {
            sum += price(room, d);
        }
        return sum;
    }

    /** Rooms left: the room count less the rooms of live orders that share a night with the stay. */
    static int roomsLeft(Hotel h, Room room, String in, String out) {
        int left = room.count;
        for (JSONObject o : state.orders.values()) {
            int st = o.getIntValue("status");
            if (h.hid.equals(o.getString("hid")) && room.id.equals(o.getString("roomType")) && (st == 0 || st == 5)
                    && o.getString("checkIn").compareTo(out) < 0 && o.getString("checkOut").compareTo(in) > 0) {
                left -= Math.max(1, o.getIntValue("roomNum"));
            }
        }
        return left;
    }

    /** An image URL on this server; a name that isn't plain ASCII is replaced by its hash. */
    static String img(Req r, String kind, String name) {
        String file = name.matches("[\\w.-]+") ? name : Integer.toHexString(name.hashCode());
        return r.base + "/img/" + kind + "/" + file + ".png";
    }

    static JSONObject hotelRow(Req r, Hotel h, String in, String out, double lat, double lng) {
        Integer min = null;
        boolean free = false;
        for (Room room : h.rooms) {
            int p = total(room, nights(in, out)) / nights(in, out).size();
            min = min == null ? p : Math.min(min, p);
            free |= room.bookingStatus == 1 && roomsLeft(h, room, in, out) > 0;
        }
        return obj("hid", h.hid, "name", h.name, "shortName", h.name.substring(h.name.indexOf('-') + 1),
                "address", h.address, "region", h.region, "lat", h.lat, "lnt", h.lng, "brand", h.brand.name,
                "groupId", h.brand.id, "hotelGroupName", h.brand.name, "logo", img(r, "logo", h.brand.rule()),
                "score", h.score, "minPriceDesc", "\uffe5" + min + "\u8d77", "phone", h.phone, "sv", "1",
                "distance", lat == 0 && lng == 0 ? 0 : (int) StandInData.distance(lat, lng, h.lat, h.lng),
                "isFavorite", r.account != null && r.account.favourites.contains(h.hid) ? 1 : 0,
                "status", free ? 1 : 0, "act", "", "city", h.city);
    }

    static Hotel hotel(Req r) {
        Hotel h = StandInData.hotel(r.s("hid"));
        if (h == null) {
            throw new Fail("没有找到该酒店");
        }
        return h;
    }

    static List<Hotel> hotelsOf(String city) {
        List<Hotel> list = new ArrayList<>();
        for (Hotel h : StandInData.HOTELS) {
            if (city == null || city.startsWith(h.city)) {
                list.add(h);
            }
        }
        return list;
    }

    static String at(double lat, double lng) {
        return lat + "," + lng;
    }

    static JSONObject search(Req r) {
        final double lat = r.d("lat"), lng = r.d("lnt");
        String in = r.s("checkIn"), out = r.s("checkOut");
        nights(in, out);
        List<Hotel> near = new ArrayList<>();
        for (Hotel h : StandInData.HOTELS) {
            if (StandInData.distance(lat, lng, h.lat, h.lng) <= 50000) {
                near.add(h);
            }
        }
        near.sort((a, b) -> Double.compare(StandInData.distance(lat, lng, a.lat, a.lng), StandInData.distance(lat, lng, b.lat, b.lng)));
        JSONArray rows = new JSONArray();
        for (Hotel h : near.subList(0, Math.min(near.size(), r.i("resultCount", 10)))) {
            rows.add(hotelRow(r, h, in, out, lat, lng));
        }
        return ok("hotels", rows, "sh", rows.size() > 5 ? "list" : "map");
    }

    static JSONObject hotelInfo(Req r, Hotel h) {
        JSONArray imgs = new JSONArray();
        for (String part : new String[] {"外观", "大堂", "客房"}) {
            imgs.add(obj("url", img(r, "hotel", h.hid + "_" + imgs.size()), "name", part, "clipHeight", 48));
        }
        JSONObject row = hotelRow(r, h, today(0), today(1), 0, 0);
        row.putAll(obj("fullName", h.name, "group", h.brand.id, "detailChangeTime", "1",
                "hotelImg", obj("hotelImgs", imgs), "service", "免费WiFi###停车场###24小时热水",
                "commentDetail", "评分" + h.score + "分",
                "share", obj("weiboMessage", "我在" + h.name + "订房 " + h.address, "weixin", h.address,
                        "weixintitle", h.name, "weixinurl", r.base + "/wap/hotel/" + h.hid)));
        return row;
    }

    static JSONObject roomGroup(Req r, Hotel h, String in, String out) {
        List<Date> nights = nights(in, out);
        JSONArray rooms = new JSONArray();
        int status = 0;
        for (Room room : h.rooms) {
            int left = roomsLeft(h, room, in, out);
            int avg = total(room, nights) / nights.size();
            int st = left <= 0 ? 0 : room.bookingStatus;
            status = Math.max(status, st == 1 ? 1 : 0);
            JSONArray members = new JSONArray();
            for (Brand b : StandInData.BRANDS) {
                if (b == h.brand) {
                    members.add(obj("member", b.cardName, "price", "\uffe5" + avg * 9 / 10));
                }
            }
            rooms.add(obj("roomName", room.name, "roomImg", img(r, "room", room.id),
                    "description", obj("roomTips", left > 0 ? "剩余" + left + "间" : "已满房",
                            "roomDescriptions", kv(room.description.split("[:#]+"))),
                    "booking", obj("status", st, "roomId", room.id, "bookingType", 0, "ratePlanId", room.id + "-RP",
                            "tels", kv("前台", h.phone), "roomPrice", obj("symbol", "\uffe5", "price", String.valueOf(avg),
                                    "priceMarket", String.valueOf(room.marketPrice), "member", h.brand.cardName,
                                    "memberPrices", members))));
        }
        return obj("status", status, "checkIn", in, "checkOut", out, "hdRooms", rooms,
                "roomStatusChangeTime", String.valueOf(state.orders.isEmpty() ? 0 : state.orders.lastKey()), "dataStatus", 1);
    }

    static String today(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    static JSONObject detail(Req r) {
        Hotel h = hotel(r);
        String in = r.s("checkIn") == null ? today(0) : r.s("checkIn");
        String out = r.s("checkOut") == null ? today(1) : r.s("checkOut");
        JSONObject o = ok();
        if (!"2".equals(r.s("type"))) {
            o.put("detail", hotelInfo(r, h));
        }
        if (!"1".equals(r.s("type"))) {
            o.put("roomGroup", roomGroup(r, h, in, out));
        }
        o.put("grab", grab(h, in, out));
        return o;
    }

    /** The brand-site reads a hotel needs: one per brand whose site config is registered. */
    static JSONArray grab(Hotel h, String in, String out) {
        JSONArray list = new JSONArray();
        if (state.configs.containsKey(h.brand.rule())) {
            list.add(obj("action", "query_room", "rule", h.brand.rule(), "params", kv("hotelid", h.hid, "checkin", in, "checkout", out)));
        }
        return list;
    }

    static JSONArray kv(String... pairs) {
        JSONArray a = new JSONArray();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            a.add(obj("key", pairs[i], "value", pairs[i + 1]));
        }
        return a;
    }

    static JSONObject screening(Req r) {
        City c = StandInData.city(r.s("city"));
        if (c == null) {
            c = StandInData.nearestCity(r.d("lat"), r.d("lnt"));
        }
        JSONArray brands = new JSONArray();
        brands.add(obj("key", "", "value", "不限", "type", 1));
        Set<Brand> seen = new LinkedHashSet<>();
        int max = 0;
        for (Hotel h : hotelsOf(c.name)) {
            if (seen.add(h.brand)) {
                brands.add(obj("key", h.brand.id, "value", h.brand.name, "type", 1, "mutiChoise", true));
            }
            max = Math.max(max, h.rooms.get(0).price);
        }
        JSONArray prices = new JSONArray();
        prices.add(obj("key", "", "value", "不限", "type", 2));
        for (int lo = 0; lo < max; lo += 100) {
            prices.add(obj("key", lo + "-" + (lo + 100), "value", "\uffe5" + lo + "-" + (lo + 100), "type", 2));
        }
        return ok("contitions", obj("1", obj("type", 1, "title", "品牌", "normalicon", img(r, "icon", "brand"),
                "clickicon", img(r, "icon", "brand_on"), "condition", brands), "2", obj("type", 2, "title", "价格",
                "normalicon", img(r, "icon", "price"), "clickicon", img(r, "icon", "price_on"), "condition", prices)), "city", c.name);
    }

    // ---------------------------------------------------------------- destinations

    /** Places and hotels of a city whose name holds the keyword (any with an empty keyword). */
    static JSONArray sites(String city, String keyword) {
        JSONArray a = new JSONArray();
        String k = keyword == null ? "" : keyword.trim();
        for (Place p : StandInData.PLACES) {
            if ((city == null || city.startsWith(p.city)) && p.name.contains(k)) {
                a.add(obj("sitename", p.name, "tag", "biz".equals(p.kind) ? "商圈" : "景点", "location", at(p.lat, p.lng), "city", p.city));
            }
        }
        for (Hotel h : hotelsOf(city)) {
            if (h.name.contains(k) || h.region.contains(k)) {
                a.add(obj("sitename", h.name, "tag", "酒店", "location", at(h.lat, h.lng), "city", h.city));
            }
        }
        return a;
    }

    static JSONObject initSearch(Req r) {
        City c = StandInData.city(r.s("city"));
        if (c == null) {
            throw new Fail("暂不支持该城市");
        }
        JSONArray groups = new JSONArray();
        for (String[] kind : new String[][] {{"biz", "商圈"}, {"viewp", "景点"}}) {
            JSONArray results = new JSONArray();
            for (Place p : StandInData.PLACES) {
                if (p.city.equals(c.name) && p.kind.equals(kind[0])) {
                    JSONArray items = new JSONArray();
                    for (Hotel h : hotelsOf(c.name)) {
                        if (StandInData.distance(p.lat, p.lng, h.lat, h.lng) < 3000) {
                            items.add(obj(h.name, at(h.lat, h.lng)).toJSONString());
                        }
                    }
                    results.add(obj("name", p.name, "location", at(p.lat, p.lng), "items", items));
                }
            }
            groups.add(obj("title", kind[1], "normalicon", img(r, "icon", kind[0]), "clickicon", img(r, "icon", kind[0] + "_on"), "results", results));
        }
        return ok("result", groups);
    }

    static JSONObject biz(Req r) {
        City c = StandInData.city(r.s("city"));
        String kind = "biz".equals(r.s("stype")) ? "biz" : "viewp";
        JSONArray images = new JSONArray(), results = new JSONArray();
        for (Place p : StandInData.PLACES) {
            if (c != null && p.city.equals(c.name) && p.kind.equals(kind)) {
                images.add(img(r, "place", p.city + p.name));
                results.add(obj("name", p.name, "location", at(p.lat, p.lng)));
            }
        }
        return ok("result", obj("images", images, "results", results));
    }

    /** The map place search the destination screen calls (GET keyword, boundary=region(city,1), paging). */
    static JSONObject placeSearch(Req r) {
        String boundary = r.s("boundary");
        String city = boundary != null && boundary.startsWith("region(") ? boundary.substring(7, boundary.indexOf(',') < 0 ? boundary.length() - 1 : boundary.indexOf(',')) : null;
        JSONArray data = new JSONArray();
        for (Object o : sites(StandInData.city(city) == null ? null : city, r.s("keyword"))) {
            JSONObject s = (JSONObject) o;
            String[] ll = s.getString("location").split(",");
            data.add(obj("title", s.getString("sitename"), "category", "地点:" + s.getString("tag"), "address", s.getString("city"),
                    "location", obj("lat", Double.parseDouble(ll[0]), "lng", Double.parseDouble(ll[1]))));
        }
        int size = r.i("page_size", 20), page = Math.max(1, r.i("page_index", 1));
        int from = Math.min(data.size(), (page - 1) * size);
        return obj("status", 0, "message", "query ok", "count", data.size(),
                "data", new JSONArray(data.subList(from, Math.min(data.size(), from + size))));
    }

    static final String CITY_VERSION = "2026-12-01";

    static JSONObject cityList(Req r) {
        JSONArray cities = new JSONArray();
        for (City c : StandInData.CITIES) {
            StringBuilder py = new StringBuilder();
            for (String part : c.pinyin.split("(?<=[aeiou]n?g?)(?=[^aeioung])")) {
                py.append(part.charAt(0));
            }
            cities.add(obj("cityName", c.name, "pinyin", c.pinyin, "PY_Sample", py.toString(), "header", c.letter,
                    "latitude", String.valueOf(c.lat), "longitude", String.valueOf(c.lng), "isProvCapital", 1, "hot", 1));
        }
        // a client that holds this version gets no list (nothing to update)
        return CITY_VERSION.equals(r.s("versionDate")) ? ok("versionDate", CITY_VERSION) : ok("versionDate", CITY_VERSION, "cities", cities);
    }

    static JSONObject homepage(Req r) {
        City c = StandInData.nearestCity(r.d("lat"), r.d("lnt"));
        JSONArray pics = new JSONArray();
        for (Place p : StandInData.PLACES) {
            if (p.city.equals(c.name)) {
                pics.add(obj("picUrl", img(r, "home", p.city + p.name), "url", r.base + "/wap/place/" + p.name));
            }
        }
        return ok("hpPics", pics, "city", c.name);
    }

    // ---------------------------------------------------------------- users

    static JSONObject phoneAuth(Req r) {
        String phone = r.s("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        String pic = r.s("validateCode");
        if (pic == null) {
            if (state.smsRequests.merge(phone, 1, Integer::sum) > 2) {
                return ok("validateCode", "1");
            }
        } else if (!pic.equalsIgnoreCase(state.captchas.remove(r.token))) {
            return ok("validateCode", "1", "msg", "图片验证码有误");
        }
        state.smsCodes.put(phone, code(4));
        // the SMS a phone would get, shown to whoever runs the stand-in
        System.out.println("[stand-in backend] SMS to " + phone + ": 验证码 " + state.smsCodes.get(phone));
        return ok("validateCode", "0", "msg", "验证码已发送");
    }

    static JSONObject captcha(Req r) {
        String c = code(4);
        state.captchas.put(r.token, c);
        return ok("result", obj("codeUrl", img(r, "captcha", c)));
    }

    static JSONObject authPhone(Req r) {
        String phone = r.s("phone"), verify = r.s("verify");
        boolean sent = verify != null && verify.equals(state.smsCodes.get(phone));
        boolean up = verify != null && verify.matches("\\d{4,}") && state.upSms.contains(phone);
        if (!sent && !up) {
            throw new Fail("验证码有误");
        }
        state.smsCodes.remove(phone);
        state.upSms.remove(phone);
        state.smsRequests.remove(phone);
        Account a;
        if (r.account != null && r.account.signedIn()) {
            a = r.account;
            a.phone = phone;
        } else {
            a = findAccount(phone, null);
        }
        if (r.s("name") != null) {
            a.name = r.s("name");
        }
        if (r.s("idcard") != null) {
            a.idcard = r.s("idcard");
        }
        return ok("token", newToken(a));
    }

    static JSONObject authWx(Req r) {
        String wx = r.s("code");
        if (wx == null || wx.isEmpty()) {
            throw new Fail("微信授权失败");
        }
        Account a;
        if (r.account != null && r.account.signedIn() && r.account.wxId == null) {
            a = r.account;
        } else {
            a = findAccount(null, wx);
        }
        a.wxId = wx;
        a.wxNick = "微信用户" + wx.substring(Math.max(0, wx.length() - 4));
        a.wxHeadImg = img(r, "wx", wx);
        return ok("token", a == r.account ? r.token : newToken(a));
    }

    static JSONObject user(Req r) {
        Account a = r.user();
        return ok("name", a.name, "phone", a.phone == null ? "" : a.phone, "idcard", a.idcard,
                "wxNick", a.wxNick == null ? "" : a.wxNick, "wxHeadImg", a.wxHeadImg == null ? "" : a.wxHeadImg,
                "wxNickNote", a.wxNick == null ? "" : a.wxNick, "bindingPhoneAndWx", a.binding());
    }

    static JSONObject unbindWx(Req r) {
        Account a = r.user();
        if (a.phone == null) {
            throw new Fail("请先绑定手机号");
        }
        a.wxId = null;
        a.wxNick = null;
        a.wxHeadImg = null;
        return ok("token", r.token);
    }

    static JSONObject homeInfo(Req r) {
        boolean in = r.account != null && r.account.signedIn();
        JSONArray items = new JSONArray();
        String[][] rows = {{"我的会员卡", "mycards", "native"}, {"我的订单", "myorders", "native"},
                {"我收藏的酒店", "myhotels", "native"}, {"我的优惠券", "mycoupons", "wap"}, {"在线客服", "feedback", "native"},
                {"更多", "other", "native"}};
        int[] counts = in ? new int[] {r.account.cards.size(), ordersOf(r.account).size(), r.account.favourites.size()} : new int[0];
        for (int i = 0; i < rows.length; i++) {
            String name = i < counts.length && counts[i] > 0 ? rows[i][0] + "(" + counts[i] + ")" : rows[i][0];
            items.add(obj("name", name, "type", rows[i][1], "itemtype", rows[i][2], "logo", img(r, "icon", rows[i][1]),
                    "url", "wap".equals(rows[i][2]) ? r.base + "/wap/" + rows[i][1] : ""));
        }
        return ok("items", items);
    }

    static JSONObject about(Req r) {
        String app = r.base + "/download/hotelApp_" + latestVersion + ".apk";
        JSONArray share = new JSONArray();
        share.add(obj("name", "分享给好友", "type", "share", "param", "",
                "weixin", obj("data", "订酒店，上Lanviria", "title", "Lanviria酒店", "url", app),
                "sms", "订酒店，上Lanviria " + app, "weibo", "订酒店，上Lanviria " + app));
        share.add(obj("name", "给我们评分", "type", "review", "param", ""));
        JSONArray other = new JSONArray();
        other.add(obj("name", "意见反馈", "type", "feedback", "param", ""));
        other.add(obj("name", "关于我们", "type", "link", "param", r.base + "/wap/about"));
        JSONArray items = new JSONArray();
        items.add(share);
        items.add(other);
        return ok("result", obj("items", items));
    }

    static int[] version(String v) {
        String[] p = (v == null ? "0" : v).split("\\.");
        int[] n = new int[4];
        for (int i = 0; i < n.length && i < p.length; i++) {
            n[i] = p[i].matches("\\d+") ? Integer.parseInt(p[i]) : 0;
        }
        return n;
    }

    static JSONObject checkVersion(Req r) {
        if (latestVersion == null) {
            throw new Fail("暂无版本信息");
        }
        JSONObject p = r.body.getJSONObject("p");
        String client = p == null || p.getString("version") == null ? "" : p.getString("version");
        boolean force = !client.isEmpty() && version(client)[0] < version(latestVersion)[0];
        return ok("server_version", latestVersion, "client_version", client, "force", force ? "1" : "0",
                "force_desc", force ? "旧版本已停止服务" : "", "url", r.base + "/download/hotelApp_" + latestVersion + ".apk");
    }

    static JSONObject pullList(Req r) {
        int unread = 0;
        if (r.account != null) {
            for (JSONObject m : r.account.messages) {
                unread += "service".equals(m.getString("from")) && m.getIntValue("status") == 0 ? 1 : 0;
            }
        }
        boolean in = r.account != null && r.account.signedIn();
        int coupons = 0;
        if (in) {
            for (JSONObject c : r.account.cards.values()) {
                coupons += c.getIntValue("coupon");
            }
        }
        int cards = in ? r.account.cards.size() : 0;
        JSONArray pulls = new JSONArray();
        // the web tab's packages: a brand's member price, for each brand whose card isn't bound yet
        pulls.add(obj("subject", "activity", "count", StandInData.BRANDS.size() - cards, "hint", ""));
        pulls.add(obj("subject", "coupon", "count", coupons, "hint", coupons > 0 ? coupons + "张可用" : ""));
        pulls.add(obj("subject", "customservice", "count", unread, "hint", unread > 0 ? unread + "条新消息" : ""));
        pulls.add(obj("subject", "card", "count", 0, "hint", cards > 0 ? "已绑定" + cards + "张" : ""));
        return ok("pulls", pulls);
    }

    // ---------------------------------------------------------------- favourites, cards, messages

    static JSONObject favourites(Req r) {
        Map<String, JSONArray> byCity = new LinkedHashMap<>();
        for (String hid : r.user().favourites) {
            Hotel h = StandInData.hotel(hid);
            byCity.computeIfAbsent(h.city, k -> new JSONArray()).add(obj("hid", h.hid, "name", h.name,
                    "sname", h.brand.name, "address", h.address, "score", h.score,
                    "sv", "1", "logo", img(r, "logo", h.brand.rule())));
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byCity.entrySet()) {
            groups.add(obj("group", e.getKey(), "hotels", e.getValue()));
        }
        return ok("result", groups);
    }

    static JSONObject favourite(Req r, boolean add) {
        Hotel h = hotel(r);
        if (add) {
            r.user().favourites.add(h.hid);
        } else if (!r.user().favourites.remove(h.hid)) {
            throw new Fail("该酒店不在收藏中");
        }
        return ok("isFavorite", add ? 1 : 0);
    }

    static Brand brand(Req r) {
        Brand b = StandInData.brand(r.s("brandType"));
        if (b == null) {
            throw new Fail("不支持该品牌");
        }
        return b;
    }

    /** A brand's card as the app shows it: bound with the user's values, or offered for binding. */
    static JSONObject card(Req r, Brand b, JSONObject bound) {
        JSONArray children = new JSONArray();
        children.add(obj("name", b.name, "ico", img(r, "logo", b.rule())));
        JSONArray equities = new JSONArray();
        equities.add(obj("title", "会员价", "info", JSONArray.parseArray(JSON.toJSONString(new String[] {"房费" + b.discount, "积分可抵房费"}))));
        JSONObject c = obj("brandType", b.id, "brandName", b.name, "cardName", b.cardName, "discount", b.discount,
                "unit", "分", "backColor", b.color, "backImg", img(r, "card", b.rule()), "logo", img(r, "logo", b.rule()),
                "detailLogo", img(r, "logo", b.rule() + "_big"), "status", 1, "hint", "", "bind", bound != null, "nobind_desc", "绑定" + b.cardName + "，订房享" + b.discount,
                "child_items", children, "equities", equities, "notify_items", new JSONArray(),
                "bind_params", obj("type", "native", "url", ""), "couponUrl", r.base + "/wap/coupons?brand=" + b.id);
        if (bound != null) {
            c.putAll(bound);
        }
        return c;
    }

    static JSONObject boundList(Req r) {
        Account a = r.user();
        JSONArray binding = new JSONArray(), can = new JSONArray();
        for (Brand b : StandInData.BRANDS) {
            JSONObject bound = a.cards.get(b.id);
            (bound != null ? binding : can).add(card(r, b, bound));
        }
        return ok("binding", binding, "canbinding", can, "newbinding",
                obj("text1", "已绑定" + binding.size() + "张会员卡", "text2", can.isEmpty() ? "" : "还可绑定" + can.size() + "张"));
    }

    static JSONObject bind(Req r) {
        Account a = r.user();
        Brand b = brand(r);
        String user = r.s("username");
        if (user == null || user.isEmpty()) {
            throw new Fail("会员账号不能为空");
        }
        int points = r.i("userpoint", 0);
        JSONObject bound = obj("username", user, "cardNo", r.s("cardNo") == null ? user : r.s("cardNo"),
                "cardName", r.s("cardName"), "phone", r.s("mobile"), "point", String.valueOf(points),
                "cash", String.valueOf(points / 100), "coupon", String.valueOf(points / 500), "name", r.s("name"),
                "idcard", r.s("idcard"), "email", r.s("email"));
        a.cards.put(b.id, bound);
        return ok(card(r, b, bound));
    }

    static JSONObject myCard(Req r) {
        Brand b = brand(r);
        return ok(card(r, b, r.user().cards.get(b.id)));
    }

    static JSONObject unbind(Req r) {
        Brand b = brand(r);
        JSONObject bound = r.user().cards.get(b.id);
        if (bound == null || (r.s("loginName") != null && !r.s("loginName").equals(bound.getString("username")))) {
            throw new Fail("该会员卡未绑定");
        }
        r.user().cards.remove(b.id);
        return ok();
    }

    static JSONObject cardPassword(Req r) {
        Brand b = brand(r);
        JSONObject bound = r.user().cards.get(b.id);
        if (bound == null) {
            throw new Fail("该会员卡未绑定");
        }
        return ok("brandType", b.id, "username", bound.getString("username"), "passwd", "");
    }

    static JSONObject message(Account a, String from, String type, String text, String image, String guid) {
        JSONObject m = obj("msgid", String.valueOf(state.nextId++), "msgguid", guid, "msgtype", type, "from", from,
                "text", text, "image", image, "time", System.currentTimeMillis(), "status", "user".equals(from) ? 1 : 0);
        a.messages.add(m);
        return m;
    }

    static JSONObject newMessages(Req r) {
        long since = r.s("timeline") == null ? 0 : Long.parseLong("0" + r.s("timeline").replaceAll("\\D", ""));
        JSONArray list = new JSONArray();
        long timeline = since;
        for (JSONObject m : r.user().messages) {
            if (m.getLongValue("time") > since) {
                list.add(m);
                timeline = Math.max(timeline, m.getLongValue("time"));
            }
        }
        return ok("msgs", list, "timeline", String.valueOf(timeline));
    }

    static JSONObject updateMessages(Req r) {
        Set<String> ids = new LinkedHashSet<>(java.util.Arrays.asList(String.valueOf(r.s("msgids")).split(",")));
        int op = r.i("optype", 1);
        r.user().messages.removeIf(m -> ids.contains(m.getString("msgid")) && op == 2);
        for (JSONObject m : r.user().messages) {
            if (ids.contains(m.getString("msgid"))) {
                m.put("status", 1);
            }
        }
        return ok();
    }

    /** A user's message (text or picture); the service side answers with a receipt naming it. */
    static JSONObject uploadMessage(Req r) {
        Account a = r.user();
        String image = r.s("image");
        String text = r.s("text") == null ? "" : r.s("text");
        JSONObject m = message(a, "user", r.s("msgtype"), text, image, r.s("msgguid"));
        message(a, "service", "1", "已收到您的" + (image != null ? "图片" : "留言：" + text) + "，客服会尽快回复", null, null);
        return ok(m);
    }

    static JSONObject sendSms(Req r) {
        String phone = r.s("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        state.upSms.add(phone);
        return ok("upnumber", "1069" + phone.substring(7), "content", "Lanviria登录验证码{{vcode}}");
    }

    // ---------------------------------------------------------------- orders

    static Room room(Hotel h, String roomId) {
        Room room = h.room(roomId);
        if (room == null) {
            throw new Fail("没有找到该房型");
        }
        return room;
    }

    static JSONObject translate(Req r) {
        Hotel h = hotel(r);
        Room room = room(h, r.s("roomId"));
        String in = r.s("checkIn"), out = r.s("checkOut");
        int left = roomsLeft(h, room, in, out);
        if (left <= 0) {
            throw new Fail("该房型已满房");
        }
        // no extra form rows: the app's own 入住人 / 联系电话 rows carry what the brand site's create_order takes
        return ok("action", "verify_order", "rule", h.brand.rule(), "weborderForms", new JSONArray(), "params",
                kv("logintype", "member", "hotelid", h.hid, "roomtype", room.id, "checkin", in, "checkout", out,
                        "price_total", String.valueOf(total(room, nights(in, out))), "roomNum", String.valueOf(Math.min(left, 5)),
                        "ifCustomer", "1", "ratePlanId", r.s("ratePlanId") == null ? "" : r.s("ratePlanId")));
    }

    static JSONObject verify(Req r) {
        Hotel h = hotel(r);
        Room room = room(h, r.s("roomType"));
        String in = r.s("checkIn"), out = r.s("checkOut");
        List<Date> nights = nights(in, out);
        int num = Math.max(1, r.i("roomNum", 1));
        if (roomsLeft(h, room, in, out) < num) {
            throw new Fail("房间数量不足");
        }
        StringBuilder list = new StringBuilder();
        for (Date d : nights) {
            list.append(list.length() > 0 ? "###" : "").append(new SimpleDateFormat(DAY).format(d)).append('`').append("\uffe5").append(price(room, d) * num);
        }
        int total = Math.max(0, total(room, nights) * num - Math.max(0, r.i("coupon", 0)));
        String tips = "请于入住日18:00前到店###" + nights.size() + "晚" + num + "间";
        return ok("tips", tips, "orderId", obj("channelName", h.brand.name + "官网", "userRank", r.s("userRank"),
                "fnPrice", String.valueOf(price(room, nights.get(0)) * num), "totalPrice", String.valueOf(total), "tips", tips,
                "priceDetail", obj("price_list", list.toString(), "coupon_list", r.i("coupon", 0) > 0 ? "优惠券`-\uffe5" + r.i("coupon", 0) : "")));
    }

    static List<JSONObject> ordersOf(Account a) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : state.orders.descendingMap().values()) {
            if (o.get("owner") == a) {
                list.add(o);
            }
        }
        return list;
    }

    /** The order of this id that belongs to the caller. */
    static JSONObject order(Req r) {
        JSONObject o = state.orders.get(r.i("innerId", -1));
        if (o == null || o.get("owner") != r.user()) {
            throw new Fail("没有找到该订单");
        }
        return o;
    }

    static String desc(int status) {
        return status == 0 ? "已预订" : status == 5 ? "已确认" : status == 4 ? "已完成" : "已取消";
    }

    /** An order as list and detail send it: stays ended are finished; live orders can't be deleted. */
    static JSONObject orderView(JSONObject o) {
        int st = o.getIntValue("status");
        if ((st == 0 || st == 5) && o.getString("checkOut").compareTo(today(0)) <= 0) {
            o.put("status", st = 4);
            o.put("statusDesc", desc(4));
        }
        boolean live = st == 0 || st == 5;
        JSONObject v = new JSONObject(true);
        v.putAll(o);
        v.remove("owner");
        v.put("canDel", live ? 0 : 1);
        v.put("delDesc", live ? "订单未完成，不能删除~" : "");
        // the detail's rows: number and amount, and a pay row while the brand site asks for payment
        JSONObject info = o.getJSONObject("webOrderInfo");
        JSONArray rows = new JSONArray();
        rows.add(obj("type", "basic", "key", "订单编号", "value", o.getString("outOid")));
        rows.add(obj("type", "basic", "key", "订单金额", "value", "\uffe5" + o.getString("totalPrice")));
        if (live && "2".equals(info.getString("need_pay"))) {
            rows.add(obj("type", "pay", "key", "在线支付", "value", "\uffe5" + info.getString("pay_total_price"), "righttext", "去支付"));
        }
        v.put("orderFormItemGroups", new JSONArray(List.of(obj("groupName", "订单信息", "items", rows))));
        return v;
    }

    static JSONObject upload(Req r) {
        Account a = r.user();
        JSONObject b = r.body;
        JSONObject o = b.getString("innerId") == null || b.getString("innerId").isEmpty() ? null : order(r);
        if (o == null) {
            Hotel h = StandInData.hotel(b.getString("hid") != null ? b.getString("hid") : b.getString("hotelid"));
            if (h == null) {
                throw new Fail("没有找到该酒店");
            }
            Room room = room(h, b.getString("roomtype"));
            String in = b.getString("checkin"), out = b.getString("checkout");
            int num = Math.max(1, b.getIntValue("roomcount"));
            if (roomsLeft(h, room, in, out) < num) {
                throw new Fail("该房型已满房");
            }
            int id = state.nextId++;
            o = obj("owner", a, "orderId", String.valueOf(id), "innerId", String.valueOf(id), "hid", h.hid,
                    "hotelName", h.name, "hotelAddress", h.address, "hotelTel", h.phone, "tel400", "400-000-" + h.brand.rule(),
                    "lat", h.lat, "lnt", h.lng, "roomType", room.id, "roomTypeName", room.name, "roomNum", num,
                    "checkIn", in, "checkOut", out, "bookingType", 0, "webHotelId", h.hid, "hotelBrand", h.brand.id,
                    "totalPrice", b.getString("price_total") != null ? b.getString("price_total") : String.valueOf(total(room, nights(in, out)) * num),
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "webOrderInfo", obj("rule", h.brand.rule()));
            state.orders.put(id, o);
        }
        o.getJSONObject("webOrderInfo").putAll(b.fluentRemove("p"));
        int status = b.getString("order_status") != null && b.getString("order_status").matches("\\d+")
                ? b.getIntValue("order_status") : o.getIntValue("status");
        o.putAll(obj("status", status, "statusDesc", b.getString("order_status_desc") != null ? b.getString("order_status_desc") : desc(status),
                "outOid", b.getString("order_id") != null ? b.getString("order_id") : o.getString("outOid"),
                "guestName", first(b.getString("guestname"), b.getString("name"), o.getString("guestName")),
                "guestPhone", first(b.getString("contactphone"), b.getString("mobile"), o.getString("guestPhone")),
                "tips", status == 0 || status == 5 ? "房间保留至入住日18:00" : desc(status),
                "payInfo", obj("needPay", "1", "payStatus", 0, "payBeforeTime", "")));
        if (b.get("rows") != null) {
            o.put("rows", b.get("rows"));
        }
        return ok("innerId", o.getString("innerId"));
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static JSONObject orderList(Req r) {
        int since = r.i("sinceId", 0), size = r.i("pageSize", 10);
        size = size > 0 ? size : 10;
        JSONArray page = new JSONArray();
        List<JSONObject> all = ordersOf(r.user());
        int rest = 0;
        for (JSONObject o : all) {
            if (since <= 0 || o.getIntValue("innerId") < since) {
                if (page.size() < size) {
                    page.add(orderView(o));
                } else {
                    rest++;
                }
            }
        }
        String next = rest > 0 ? ((JSONObject) page.get(page.size() - 1)).getString("innerId") : "0";
        return ok("orders", page, "sinceId", next);
    }

    static JSONObject deleteOrder(Req r) {
        JSONObject v = orderView(order(r));
        if (v.getIntValue("canDel") == 0) {
            throw new Fail(v.getString("delDesc"));
        }
        state.orders.remove(v.getIntValue("innerId"));
        return ok();
    }

    /** A live order (status 0 or 5) becomes cancelled (1); any other is refused. */
    static JSONObject cancelOrder(Req r) {
        JSONObject o = order(r);
        if (!orderView(o).getString("delDesc").isEmpty()) {
            o.put("status", 1);
            o.put("statusDesc", desc(1));
            return ok();
        }
        throw new Fail("该订单现在不能取消~");
    }

    // ---------------------------------------------------------------- web configs, reports

    static JSONObject configs(Req r) {
        JSONObject cfgs = new JSONObject(true);
        for (Map.Entry<String, JSONObject> e : state.configs.entrySet()) {
            cfgs.put(e.getKey(), obj("version", e.getValue().getString("version")));
        }
        return ok("cfgs", cfgs);
    }

    static JSONObject configDown(Req r) {
        JSONObject c = state.configs.get(r.s("rule"));
        if (c == null) {
            throw new Fail("没有该配置");
        }
        return JSON.parseObject(c.getString("text"));
    }

    static JSONObject report(Req r) {
        state.reports.add(r.body.isEmpty() ? r.query : r.body);
        return ok();
    }

    static {
        ENDPOINTS.put("/hotel/v1/speedsearch", StandInServer::search);
        ENDPOINTS.put("/hotel/v1/screening", StandInServer::screening);
        ENDPOINTS.put("/hotel/v1/hoteldetail", StandInServer::detail);
        ENDPOINTS.put("/hotel/v1/clientgrab", r -> ok("grab", grab(hotel(r), r.s("checkIn"), r.s("checkOut"))));
        ENDPOINTS.put("/hotel/v1/addfavorite", r -> favourite(r, true));
        ENDPOINTS.put("/hotel/v1/cancelfavorite", r -> favourite(r, false));
        ENDPOINTS.put("/hotelsearch/v1/initsearch", StandInServer::initSearch);
        ENDPOINTS.put("/hotelsearch/v1/autocomplete", r -> ok("result", sites(r.s("city"), r.s("keyword"))));
        ENDPOINTS.put("/hotelsearch/v1/biz", StandInServer::biz);
        ENDPOINTS.put("/hotelsearch/v1/feedback", StandInServer::report);
        ENDPOINTS.put("/place/v1/search", StandInServer::placeSearch);
        ENDPOINTS.put("/ws/place/v1/search", StandInServer::placeSearch);
        ENDPOINTS.put("/city/list", StandInServer::cityList);
        ENDPOINTS.put("/home/v1/homepage", StandInServer::homepage);
        ENDPOINTS.put("/user/v1/authdevice", r -> {
            Account a = r.account != null ? r.account : findAccount(null, null);
            a.pushToken = r.s("pushToken");
            return ok("token", r.account != null ? r.token : newToken(a));
        });
        ENDPOINTS.put("/user/v1/phoneauth", StandInServer::phoneAuth);
        ENDPOINTS.put("/user/v1/validatecode", StandInServer::captcha);
        ENDPOINTS.put("/user/v1/authphone", StandInServer::authPhone);
        ENDPOINTS.put("/user/v1/authwx", StandInServer::authWx);
        ENDPOINTS.put("/user/v1/unbindingwx", StandInServer::unbindWx);
        ENDPOINTS.put("/user/v1/show", StandInServer::user);
        ENDPOINTS.put("/user/v1/setting", r -> {
            Account a = r.user();
            String name = r.s("name"), idcard = r.s("idcard");
            if (idcard != null && !idcard.isEmpty() && !idcard.matches("\\d{15}|\\d{17}[0-9xX]")) {
                throw new Fail("身份证号有误");
            }
            a.name = name == null ? a.name : name;
            a.idcard = idcard == null ? a.idcard : idcard;
            return ok();
        });
        ENDPOINTS.put("/user/v1/logout", r -> {
            r.user();
            state.tokens.remove(r.token);
            return ok("msg", "success");
        });
        ENDPOINTS.put("/userhome/v1/homeinfo", StandInServer::homeInfo);
        ENDPOINTS.put("/userhome/v1/myfavorites", StandInServer::favourites);
        ENDPOINTS.put("/userhome/v1/userabout", StandInServer::about);
        ENDPOINTS.put("/order/v1/translate", StandInServer::translate);
        ENDPOINTS.put("/order/v1/verify", StandInServer::verify);
        ENDPOINTS.put("/order/v1/upload", StandInServer::upload);
        ENDPOINTS.put("/order/v1/list", StandInServer::orderList);
        ENDPOINTS.put("/order/v1/detail", r -> ok(orderView(order(r))));
        ENDPOINTS.put("/order/v1/delete", StandInServer::deleteOrder);
        ENDPOINTS.put("/order/v1/cancel", StandInServer::cancelOrder);
        ENDPOINTS.put("/mmb/v1/boundlist", StandInServer::boundList);
        ENDPOINTS.put("/mmb/v1/binding", StandInServer::bind);
        ENDPOINTS.put("/mmb/v1/mycard", StandInServer::myCard);
        ENDPOINTS.put("/mmb/v1/unbinding", StandInServer::unbind);
        ENDPOINTS.put("/usermsg/v1/getNewMessages", StandInServer::newMessages);
        ENDPOINTS.put("/usermsg/v1/updateMessages", StandInServer::updateMessages);
        ENDPOINTS.put("/usermsg/v1/uploadMessage", StandInServer::uploadMessage);
        ENDPOINTS.put("/system/v1/checkversion", StandInServer::checkVersion);
        ENDPOINTS.put("/system/v1/getpulllist", StandInServer::pullList);
        ENDPOINTS.put("/system/v1/iamcoming", r -> ok("serverTime", System.currentTimeMillis(), "cities", StandInData.CITIES.size()));
        ENDPOINTS.put("/assist/sm/upsmsto", StandInServer::sendSms);
        ENDPOINTS.put("/assist/log/v2.0/posterror", StandInServer::report);
        ENDPOINTS.put("/webcfg/v1/update", StandInServer::configs);
        ENDPOINTS.put("/webcfg/v1/down", StandInServer::configDown);
        ENDPOINTS.put("/webcfg/v1/webreport", StandInServer::report);
        ENDPOINTS.put("/webcfg/v1/querypasswd", StandInServer::cardPassword);
        ENDPOINTS.put("/msp/x.htm", r -> {
            JSONObject q = JSON.parseObject(r.s("requestData")).getJSONObject("data");
            boolean old = version(q.getString("version"))[0] < version(PAY_PLUGIN_VERSION)[0];
            return obj("needUpdate", String.valueOf(old), "updateUrl", r.base + "/download/alipay_" + PAY_PLUGIN_VERSION + ".apk");
        });
    }
}
