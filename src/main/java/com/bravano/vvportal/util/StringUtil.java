package com.bravano.vvportal.util;

/**
 * Tags of network requests.
 */
public class StringUtil {
    /** The tag of the requests that a screen of this class sends. */
    public static String volleyTag(Class<?> cls) {
        // The full class name, so screens with the same simple name in different packages get
        // different tags.
        return cls.getName();
    }
}
