/*
 * Keeps one WebSession per integer id in a static registry. Each session is backed by a
 * preferences file named "hotel_session_<id>" and an in-memory attribute map. Logins are tracked
 * only in memory, as one timestamp per login type, and stay valid for six minutes. Keys containing
 * "passw" are stored encrypted, and username and password keys are mirrored under "session."
 * names, which getSessionValues returns.
 */
package com.lanviria.hotel.webhacker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.lanviria.hotel.utility.CipherUtil;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.view.HotelApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WebSession {
    private static SparseArray<WebSession> sessions;
    private int sessionId;
    private String sessionName;
    private Context context;
    private Map<String, Object> attributes;
    /**
     * Maps each login type to the time of its last login in milliseconds; never persisted, so a
     * restart ends every login.
     */
    private HashMap<String, Long> loginTimes = new HashMap<>(3);

    /**
     * Values always go to memory but reach preferences only when non-null. For a null value,
     * getValue falls back to whatever is already stored.
     */
    public final void putValue(String key, Object value) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put(key, value);
        if (value != null) {
            PrefUtil.putString(context, sessionName, key, value.toString());
        }
        return;
    }

    public final Map<String, Object> getAttributes() {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        return attributes;
    }


    private WebSession(Context ctx, int sessionId) {
        context = ctx;
        this.sessionId = sessionId;
        sessionName = buildSessionName(this.sessionId);
    }

    /**
     * The Context matters only when the session for an id is first created; later calls get the
     * existing session whatever context they pass.
     */
    public static synchronized WebSession getInstance(Context ctx, int sessionId) {
        sessions = sessions == null ? new SparseArray<WebSession>() : sessions;
        if (sessions.get(sessionId) == null) {
            WebSession s = new WebSession(ctx, sessionId);
            sessions.put(sessionId, s);
        }
        return sessions.get(sessionId);
    }

    private static String buildSessionName(int sessionId) {
        return "hotel_session_" + sessionId;
    }

    public final void login(String type) {
        Log.d("WebSession", "===================== login =================");
        loginTimes.put(type, System.currentTimeMillis());
    }

    /**
     * 注销登录信息
     *
     * @param cleanAttrs 是否清除保存的登录账号&密码
     */
    public final void logout(boolean cleanAttrs) {
        Log.d("WebSession", "===================== logout =================");
        loginTimes.clear();

        if (cleanAttrs) {
            // Clears the whole preferences file, including the encrypted password and the
            // "session." copies; commit writes synchronously.
            SharedPreferences sharedPref = HotelApp.getInstance().getSharedPreferences(sessionName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.clear();
            editor.commit();
            if (attributes != null) {
                attributes.clear();
            }
        }
    }

    public static void logoutAll() {
        if (sessions != null && sessions.size() > 0) {
            int count = sessions.size();
            for (int i = 0; i < count; i++) {
                WebSession wsession = sessions.valueAt(i);
                wsession.logout(false);
            }
        }
    }

    /**
     * 检测登录是否过期
     *
     * @param type 登录类型
     * @return 登录是否仍然有效
     */
    public final boolean isLoginValid(String type) {
        long last = 0;
        if (loginTimes != null) {
            if (loginTimes.containsKey(type)) {
                Long v = loginTimes.get(type);
                last = v != null ? v.longValue() : 0;
            }
        }
        if (last > 0) {
            long diff = System.currentTimeMillis() - last;
            // 6 分钟
            Log.d("WebSession", "session sleep time:" + String.valueOf(diff));
            // 6L * 60000 is 360000 ms: a login 300000 ms ago is valid, one 400000 ms ago is not.
            if (diff <= 6L * 60000) {
                return true;
            } else {
                // An expired type clears the login times of every type in this session, not just
                // this one.
                logout(false);
            }
        }
        return false;
    }

    public final String getValue(String key) {
        String value = "";
        // The in-memory value comes first; an absent, null or empty one falls back to the
        // preferences file, with "" as the default.
        value = attributes != null && attributes.containsKey(key) && attributes.get(key) != null ? attributes.get(key).toString() : value;

        return TextUtils.isEmpty(value) ? PrefUtil.getString(HotelApp.getInstance(), sessionName, key, "") : value;
    }

    public final void saveValue(String key, String value) {
        // Keys such as "passwd" and "session.passwd" are stored as "hl_encrypt_" plus the
        // ciphertext; if encryption throws, the plain value is stored.
        if (!TextUtils.isEmpty(key) && key.contains("passw")) {
            try {
                value = "hl_encrypt_" + CipherUtil.encrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PrefUtil.putString(context, sessionName, key, value);

        // Mirroring keeps "username"/"passwd" and their "session." forms equal whichever one is
        // saved; the mirror receives the already encrypted value.
        if (TextUtils.equals(key, "username")) {
            PrefUtil.putString(context, sessionName, "session.username", value);
        } else if (TextUtils.equals(key, "passwd")) {
            PrefUtil.putString(context, sessionName, "session.passwd", value);
        } else if (TextUtils.equals(key, "session.username")) {
            PrefUtil.putString(context, sessionName, "username", value);
        } else if (TextUtils.equals(key, "session.passwd")) {
            PrefUtil.putString(context, sessionName, "passwd", value);
        }
    }

    public final String loadValue(String key) {
        String v = PrefUtil.getString(context, sessionName, key, "");
        if (v.startsWith("hl_encrypt_")) {
            try {
                // 11 is the length of "hl_encrypt_"; if decryption fails, the prefixed string is
                // returned unchanged.
                v = CipherUtil.decrypt(v.substring(11));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    public final Map<String, Object> getSessionValues() {
        SharedPreferences sp = context.getSharedPreferences(sessionName, Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        if (map != null && map.size() > 0) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Keeps only "session." keys, so the result holds the mirrored username and the
                // still-encrypted password.
                if (TextUtils.isEmpty(key) || !key.startsWith("session.")) {
                    iterator.remove();
                }
            }
        }
        return (Map<String, Object>) map;
    }

    public static void clearAll(Context context) {
        SharedPreferences sp = null;
        // Wipes the files of all listed ids, even those with no session object.
        for (int i = 0; i < SessionIds.sessionTypes.length; i++) {
            sp = context.getSharedPreferences(buildSessionName(SessionIds.sessionTypes[i]),
                    Context.MODE_PRIVATE);
            if (sp != null) {
                sp.edit().clear().commit();
            }
        }

        if (sessions != null && sessions.size() > 0) {
            for (int i = 0; i < sessions.size(); i++) {
                WebSession s = sessions.valueAt(i);
                if (s != null) {
                    // logout(true) also clears each live session's own file and attributes, which
                    // covers ids not listed in SessionIds.
                    s.logout(true);
                }
            }
        }
    }
}
