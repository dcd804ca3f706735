/*
 * Holds switches that the request layer reads. plainRequests comes from the system property
 * "lanviria.plain" when the class loads. Boolean.getBoolean makes it true only when the property
 * equals "true", ignoring case. The field is not final, so it can be changed at runtime.
 */
package com.lanviria.hotel.data;

/** Switches of the request layer. */
public final class FeatureFlags {

    /** When set, requests and answers go as plain JSON (mode=plain) instead of encrypted. */
    public static boolean plainRequests = Boolean.getBoolean("lanviria.plain");

    private FeatureFlags() {
    }
}
