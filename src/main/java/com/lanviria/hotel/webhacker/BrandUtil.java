package com.lanviria.hotel.webhacker;

/**
 * Helpers around the brands' web sessions.
 */
public final class BrandUtil {

    private BrandUtil() {
    }

    /**
     * A stored time, written as decimal wall-clock milliseconds; 0 (none) when it can't be read.
     */
    public static long parseTime(String time) {
        try {
            return Long.parseLong(time.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
