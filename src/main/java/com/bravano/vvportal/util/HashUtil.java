package com.bravano.vvportal.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Keys made from texts. */
public class HashUtil {
    /** The MD5 of the text, as 32 hex digits: a file or cache name for a URL. */
    public static String hashKey(String text) {
        try {
            // UTF-8, so the same text gives the same key on every device.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest starting with zero bytes still gives 32
            // digits. Signum 1 keeps the number positive.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
