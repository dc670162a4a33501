/*
 * Stand-in for com.android.awsomedemo.DemoTool, an outside library of the product that can't be
 * had. It holds no hidden text and decodes none of the int arrays it is given: each call answers
 * an opaque value computed from its arguments. Its protocol work is real: socialESona signs the
 * given strings (SHA-256), socialEJinx opens with AES what encrypt sealed with the same key.
 * What the app's own code sealed opens; what the real product sealed does not.
 */
package com.android.awsomedemo;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DemoTool {
    private static final int BASE64 = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /** An opaque value of the numbers (the signature of their text); it decodes nothing. */
    public static String socialEIrelia(int[] values) {
        return socialESona(new String[]{Arrays.toString(values)});
    }

    /** The signature of the strings: SHA-256 over each in turn, as hex. */
    public static String socialESona(String[] values) {
        MessageDigest digest = sha256();
        for (String value : values) {
            digest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Seals text for socialEJinx: URL-safe Base64 of a random IV and the AES-CBC cipher text. */
    public static String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] data = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, data, iv.length, sealed.length);
            return Base64.encodeToString(data, BASE64);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens what encrypt sealed with the same key; other data throws IllegalArgumentException. */
    public static String socialEJinx(String key, String data) {
        try {
            byte[] bytes = Base64.decode(data, BASE64);
            byte[] text = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(bytes, 16)).doFinal(bytes, 16, bytes.length - 16);
            return new String(text, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException("not sealed with this key", e);
        }
    }

    /** AES-128 keyed by the first half of the key's SHA-256. */
    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] hash = sha256().digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
