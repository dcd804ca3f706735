/*
 * Encrypts and decrypts with AES. Every public form ends in run, which builds a fresh Cipher per
 * call and keys it with the UTF-8 bytes of the key text. The byte forms work on raw data. The
 * String forms add UTF-8 and Base64 through CodecUtil on top of the forms that use EncryptUtil's
 * key.
 */
package com.lanviria.hotel.utility;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key. The forms without a key use the app's key setting
 * (EncryptUtil.getKey()); the String forms carry the cipher text as Base64.
 */
public final class CipherUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private CipherUtil() {
    }

    public static byte[] encrypt(byte[] data, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(data, EncryptUtil.getKey());
    }

    public static byte[] decrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(data, EncryptUtil.getKey());
    }

    public static String encrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Text goes to UTF-8 bytes, then AES with the setting key, then Base64, then an ASCII
        // string. Example: 5 bytes of text pad to one 16-byte block, which Base64 turns into 24
        // characters.
        return new String(CodecUtil.encode(encrypt(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
    }

    public static String decrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Exact reverse of encrypt(String). A wrong key or altered text usually fails with
        // BadPaddingException rather than returning unreadable text.
        return new String(decrypt(CodecUtil.decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] data, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher on each call, because a Cipher keeps state between init and doFinal and
        // cannot be shared across threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // AES accepts only 16, 24 or 32 key bytes, so a key text of any other UTF-8 length throws
        // InvalidKeyException here.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
