package com.bravano.vvportal;

import java.util.Map;

/** One API request: the tag of the screen that sent it, its URL and its form. */
public class APIRequestTask {
    public final String tag;
    public final String url;
    /**
     * The map is kept as given, not copied, so later changes to it show here.
     */
    public final Map<String, String> params;

    public APIRequestTask(String tag, String url, Map<String, String> params) {
        this.tag = tag;
        this.url = url;
        this.params = params;
    }
}
