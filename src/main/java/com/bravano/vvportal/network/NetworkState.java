package com.bravano.vvportal.network;

/** The kind of network the app is on, as the viewers compare it; nothing in this build watches the network, so it stays 0. */
public class NetworkState {
    /**
     * An int, not an enum; the default 0 is what every viewer compares.
     */
    public int type;
}
