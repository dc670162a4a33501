package com.bravano.vvportal.constants;

import com.bravano.vvportal.BuildConfig;

public class Const {
    /**
     * The API server the app talks to. The system property vvportal.api sets it (the tests and
     * the start command point it at the server replacement); the release domain is the default.
     */
    public static String BASE_URL = System.getProperty("vvportal.api", "https://" + BuildConfig.RELEASE_API_DOMAIN + "/");

    /** A full URL as it is, a path of the API server resolved against BASE_URL. */
    public static String url(String path) {
        // Null and absolute http(s) URLs pass through as they are. A path should not start with a
        // slash, because the default BASE_URL ends in one.
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return BASE_URL + path;
    }
}
