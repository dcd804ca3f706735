/*
 * Stateless static helpers: null-tolerant text and collection checks, masking and number
 * formatting for display, version comparison, a connectivity check, and in-memory conversions for
 * streams, gzip, Java serialization and JPEG bitmaps. Nothing is shared between calls. The stream
 * and serialization helpers pass IOException on to the caller rather than catching it.
 */
package com.lanviria.hotel.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** Text, collection, stream and image helpers shared by every layer. */
public final class StringUtils {

    private StringUtils() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // StringBuilder.append writes a null part as "null", so callers such as ShareHelper
            // wrap nullable text in nullToEmpty first.
            sb.append(part);
        }
        return sb.toString();
    }

    public static int sizeOf(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int sizeOf(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /** The value under key as text, "" when the map or the value is missing. */
    public static String getString(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    /** The key of choices whose shown text is value, null when none is. */
    public static String findChoiceKey(String value, Map<?, ?> choices) {
        if (choices != null) {
            for (Map.Entry<?, ?> entry : choices.entrySet()) {
                // Entries are checked in the map's iteration order, so when two keys show the same
                // text the first one met wins; String.valueOf turns a null key into "null".
                if (entry.getValue() != null && entry.getValue().toString().equals(value)) {
                    return String.valueOf(entry.getKey());
                }
            }
        }
        return null;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The JSON object in s: what stands before the first '{' and after the last '}' is dropped. */
    public static String cleanJson(String s) {
        int start = s.indexOf('{');
        int end = s.lastIndexOf('}');
        // Example: "callback({\"a\":1});" gives {"a":1}. Text with no brace pair in order is only
        // trimmed, and a null s throws.
        return start >= 0 && end > start ? s.substring(start, end + 1) : s.trim();
    }

    /** A point count without trailing zeros ("1200.00" becomes "1200"); other text stays as it is. */
    public static String formatPoint(String point) {
        if (TextUtils.isEmpty(point)) {
            return point;
        }
        try {
            // The text is trimmed before parsing. stripTrailingZeros alone turns 1200.00 into
            // 1.2E+3, and toPlainString writes it back as "1200". Text that is not a number, such
            // as "abc", is returned untouched.
            return new BigDecimal(point.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return point;
        }
    }

    /** "13812345678" becomes "138****5678". */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Always exactly four stars between the first three and last four characters; "1234567"
        // gives "123****4567", and anything shorter than 7 comes back unmasked.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Keeps the first 4 and last 4 characters of an ID card number. */
    public static String maskIdcard(String idcard) {
        if (idcard == null || idcard.length() <= 8) {
            return idcard;
        }
        StringBuilder sb = new StringBuilder(idcard.substring(0, 4));
        // One star for each character beyond eight, so the length is kept: an 18-character number
        // shows 4 characters, 10 stars, then 4 characters.
        for (int i = 8; i < idcard.length(); i++) {
            sb.append('*');
        }
        return sb.append(idcard.substring(idcard.length() - 4)).toString();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Compares dotted version numbers part by part: &gt;0 when a is newer than b. */
    public static int compareVersion(String a, String b) {
        String[] pa = nullToEmpty(a).split("\\.");
        String[] pb = nullToEmpty(b).split("\\.");
        // Missing parts count as 0, so "1.2" against "1.2.0" gives 0. Parts compare as numbers,
        // not text, so "1.10" against "1.9" gives 1.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? toInt(pa[i]) : 0;
            int y = i < pb.length ? toInt(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * trim lets " 3" parse, while unparsable parts such as "3a" or an empty part become 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active network counts; a missing ConnectivityManager or no active
        // network gives false.
        return info != null && info.isConnected();
    }

    public static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(text.getBytes(StandardCharsets.UTF_8));
        // close writes the gzip trailer into out, so the bytes are taken only after it; taking
        // them earlier would give an incomplete stream.
        gz.close();
        return out.toByteArray();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads to end of stream in 4096-byte steps; the stream is left open for the caller to
        // close.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String readStream(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(obj);
        // Closing flushes the object stream's buffered data into out before the bytes are taken.
        oos.close();
        return out.toByteArray();
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            // The finally closes the stream even when readObject throws.
            in.close();
        }
    }

    public static Bitmap loadImage(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static byte[] compressImage(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
