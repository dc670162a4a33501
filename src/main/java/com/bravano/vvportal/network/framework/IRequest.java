package com.bravano.vvportal.network.framework;

import java.util.Map;

/** A request of NetworkUtil: its URL, its parameters, how to encrypt them, and its files. */
public interface IRequest {
    /**
     * The URL without its parameters; those come from getParam.
     */
    String getBaseUrl();

    Map<String, String> getParam();

    /** Null sends the parameters as they are. */
    IEncrypt getEncrypt();

    /** The files of a POST by parameter name; none sends a plain form. */
    Map<String, FilePair> getFilePairMap();
}
