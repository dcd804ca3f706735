package com.lanviria.hotel.data;

import android.text.TextUtils;

/**
 * Process-wide settings read by the request layer and the screens. Every host the app talks to is a
 * setting, so a run can point the app at its own backend (system property "lanviria.baseUrl").
 */
public final class AppConfig {

    /** Backend root, no trailing slash; every ServiceApi path is appended to it. */
    public static String baseUrl = System.getProperty("lanviria.baseUrl", "http://127.0.0.1:8765");
    /** Key of the request/response encryption (AES, 16 characters). */
    public static String aesKey = System.getProperty("lanviria.aesKey", "lanviria-hotel16");

    /** Page shown by the main screen's promotion (web) tab. */
    public static String promotionUrl = System.getProperty("lanviria.promotionUrl", "http://h.hotelapp.example/wap/myPackage");

    public static boolean DEBUG = false;

    public static String authToken = "";
    public static String source = "lanviria";
    public static String platformType = "android";
    public static String imei = "";
    public static String mac = "";
    public static String appSource = "android";
    public static String pushToken = "";
    public static String wechatToken = "";
    public static String uid = "";
    public static String userParam = "";
    public static String sceneName = "default";

    public static boolean stateLoaded;
    public static boolean configLoaded;

    private AppConfig() {
    }

    public static void setToken(String token) {
        authToken = token == null ? "" : token;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(authToken);
    }
}
