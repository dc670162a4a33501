package com.bravano.vvportal.network.framework;

import java.util.Map;

/** Turns a GET request's parameters into the query string that is sent in their place. */
public interface IEncrypt {
    /**
     * Returns the query string alone, standing for all of params.
     */
    String encrypt(String url, Map<String, String> params);
}
