/*
 * Holds process-wide mutable settings in static fields: the backend root, the cipher key, outside
 * hosts, and request identity such as the token, uid and device id. baseUrl and aesKey come from
 * system properties when the class loads, with built-in defaults. Host settings may be paths,
 * which url() joins to baseUrl's server. AppBootstrap fills the identity fields once and uses the
 * two loaded flags to skip later calls.
 */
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

    /*
     * The other outside hosts the app calls. Each is a full URL, or a path on baseUrl's server (read through url()).
     */
    /** Where ACRA's crash reports are posted. */
    public static String crashLogUrl = "/assist/log/v2.0/posterror";
    /** The page of the main screen's web (promotion) tab. */
    public static String webTabUrl = "/wap/myPackage";
    /** The map place search (GET, q/key/boundary parameters). */
    public static String placeSearchUrl = "/ws/place/v1/search";
    /** The Alipay quick-pay plugin's update check. */
    public static String alipayUpdateUrl = "/msp/x.htm";
    /** The page that pays a brand-site order through Alipay's web cashier (the pay link goes in "content"). */
    public static String payPageUrl = "/wap/alipay";
    /** The licence page of the sign-in screen. */
    public static String licenseUrl = "/wap/license";

    /**
     * Mutable and false unless something in the app sets it.
     */
    public static boolean DEBUG = false;

    /**
     * Never null through setToken; isLoggedIn reads it.
     */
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

    /**
     * Set by AppBootstrap after it reads token and uid from preferences; configLoaded marks the
     * device id.
     */
    public static boolean stateLoaded;
    public static boolean configLoaded;

    private AppConfig() {
    }

    /** A host setting as a full URL: a path is taken on baseUrl's server. */
    public static String url(String setting) {
        return setting.startsWith("http://") || setting.startsWith("https://") ? setting : baseUrl + setting;
    }

    public static void setToken(String token) {
        // Null becomes "", so authToken is never null when set here.
        authToken = token == null ? "" : token;
    }

    public static boolean isLoggedIn() {
        // Any non-empty token counts as signed in; the token itself is not checked.
        return !TextUtils.isEmpty(authToken);
    }
}
