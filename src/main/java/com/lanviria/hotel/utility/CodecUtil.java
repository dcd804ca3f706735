/*
 * Encodes with the basic Base64 alphabet and no line breaks.
 */
package com.lanviria.hotel.utility;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 text coding of the encrypted request and response bodies. */
public final class CodecUtil {

    private CodecUtil() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String text) {
        // The MIME decoder skips line breaks and other non-alphabet characters, and trim drops
        // surrounding whitespace, so wrapped text still decodes.
        return Base64.getMimeDecoder().decode(text.trim().getBytes(StandardCharsets.US_ASCII));
    }
}
