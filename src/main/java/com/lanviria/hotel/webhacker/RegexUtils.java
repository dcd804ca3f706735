/*
 * Small regex and url helpers that return an empty string instead of null when nothing is found.
 */
package com.lanviria.hotel.webhacker;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression reads of page text and urls.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    /** The first match of regex in input, "" when none (or either is empty). */
    public static String match(String input, String regex) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(regex)) {
            return "";
        }
        Matcher m = Pattern.compile(regex).matcher(input);
        // Returns the whole match, not a group, and without DOTALL a dot stops at line ends.
        return m.find() ? m.group() : "";
    }

    /** The host (with its port) of a url, "" when it has none. */
    public static String getHost(String url) {
        String host = Uri.parse(url).getEncodedAuthority();
        return host == null ? "" : host;
    }
}
