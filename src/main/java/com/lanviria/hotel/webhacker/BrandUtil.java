/*
 * Converts between a brand's number and its three-digit config key, and reads stored times as
 * numbers. Every parse failure maps to a fixed fallback instead of throwing.
 */
package com.lanviria.hotel.webhacker;

import android.text.TextUtils;

/**
 * A brand's id (also its WebSession id) and its config key (rule): a group id, a card's brand type
 * and a rule all name the brand by its number ("1" and "001" are brand 1).
 */
public final class BrandUtil {

    private BrandUtil() {
    }

    /** The brand id a group id, brand type or rule names; -1 when it names none. */
    public static int getBrandId(String brand) {
        try {
            // Only trimmed decimal text parses: " 7 " gives 7, "001" gives 1, and "abc" gives -1.
            return TextUtils.isEmpty(brand) ? -1 : Integer.parseInt(brand.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The config key of a brand: its id left-padded to three digits. */
    public static String getRule(int brandId) {
        // 12 gives "012", while 1234 keeps all four digits.
        return String.format(java.util.Locale.US, "%03d", brandId);
    }

    /** A time in milliseconds stored as decimal text; 0 when it is not a number. */
    public static long parseTime(String time) {
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
