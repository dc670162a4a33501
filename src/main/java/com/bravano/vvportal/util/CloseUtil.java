package com.bravano.vvportal.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing of streams.
 */
public class CloseUtil {
    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only an IOException is ignored; a runtime exception from close still propagates.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
