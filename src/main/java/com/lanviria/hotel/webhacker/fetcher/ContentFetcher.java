/*
 * Keeps one HTTP client per session number, each with its own in-memory cookie jar that accepts
 * every cookie. fetch sends and stores cookies on every hop. prepare and syncCookies copy cookies
 * to and from the WebView's store, so pages shown to the user and pages fetched in code share one
 * login. A fetcher lives until clear or reset drops it; getInstance then starts an empty jar.
 */
package com.lanviria.hotel.webhacker.fetcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanviria.hotel.utility.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The HTTP client of one web session (one brand): its own cookie jar, which the session's WebView
 * pages share.
 */
public final class ContentFetcher {
    private static final SparseArray<ContentFetcher> fetchers = new SparseArray<>();
    private final java.net.CookieManager jar = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private ContentFetcher() {
    }

    /**
     * The first call for a number creates the fetcher, and later calls return the same one until
     * it is dropped.
     */
    public static synchronized ContentFetcher getInstance(Context context, int type) {
        ContentFetcher f = fetchers.get(type);
        if (f == null) {
            f = new ContentFetcher();
            fetchers.put(type, f);
        }
        return f;
    }

    /** Drops every session's cookies, the WebView's too (sign-out). */
    public static synchronized void reset(Context context) {
        fetchers.clear();
        // Passing null means no callback is wanted when the WebView's cookies are gone.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    /** Drops one session's cookies. */
    public static synchronized void clear(Context context, int type) {
        fetchers.remove(type);
    }

    /** Hands the session's cookies to the WebView before a page of the session opens. */
    public void prepare() {
        android.webkit.CookieManager web = android.webkit.CookieManager.getInstance();
        for (URI uri : jar.getCookieStore().getURIs()) {
            for (HttpCookie c : jar.getCookieStore().get(uri)) {
                // Every cookie is written with path=/ under the uri it was stored for; other
                // attributes, such as expiry, are not passed on.
                web.setCookie(uri.toString(), c.getName() + "=" + c.getValue() + "; path=/");
            }
        }
    }

    /** Takes the cookies the WebView holds for url into the session's jar. */
    public void syncCookies(String url, android.webkit.CookieManager web) {
        String cookies = TextUtils.isEmpty(url) ? null : web.getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        URI uri = URI.create(url);
        // The WebView gives "a=1; b=2". A part without '=', or one starting with it, is skipped,
        // so "sid=abc; lang" adds only sid.
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                HttpCookie c = new HttpCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                c.setPath("/");
                c.setVersion(0);
                jar.getCookieStore().add(uri, c);
            }
        }
    }

    /** The page at url with the session's cookies: a GET, or a POST of form when it is given. Redirects are followed. */
    public String fetch(String url, Map<String, String> form) throws IOException {
        // At most five requests are made: the first plus four redirects. A fifth redirect ends in
        // the too-many-redirects error.
        for (int hop = 0; hop < 5; hop++) {
            URI uri = URI.create(url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are followed by hand so that cookies set on each hop are stored in the jar
            // before the next request.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            for (Map.Entry<String, List<String>> h : jar.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
                for (String v : h.getValue()) {
                    conn.addRequestProperty(h.getKey(), v);
                }
            }
            if (form != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(StringUtils.nullToEmpty(e.getValue()), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            // Response cookies are stored before any redirect or error check, so even a 3xx or 4xx
            // response can set them.
            jar.put(uri, conn.getHeaderFields());
            String location = conn.getHeaderField("Location");
            // A 3xx without Location falls through and, being under 400, is read as the page.
            if (code / 100 == 3 && location != null) {
                url = uri.resolve(location).toString();
                // After a redirect the form is dropped, so the next hop is a GET.
                form = null;
                conn.disconnect();
                continue;
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(StringUtils.readBytes(in), charset(conn.getContentType()));
            }
        }
        throw new IOException("too many redirects: " + url);
    }

    private static Charset charset(String contentType) {
        int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        try {
            // The text after "charset=" is used as is: "text/html; charset=GBK" gives GBK, while a
            // name the platform rejects falls back to UTF-8.
            return i < 0 ? Charset.forName("UTF-8") : Charset.forName(contentType.substring(i + 8).trim());
        } catch (RuntimeException e) {
            return Charset.forName("UTF-8");
        }
    }
}
