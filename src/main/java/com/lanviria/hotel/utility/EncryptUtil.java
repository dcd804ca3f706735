/*
 * Reads the key from AppConfig on every call, so CipherUtil always uses the current setting.
 */
package com.lanviria.hotel.utility;

import com.lanviria.hotel.data.AppConfig;

/** Hands out the key of the request/response encryption, which is a setting (AppConfig.aesKey). */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String getKey() {
        return AppConfig.aesKey;
    }
}
