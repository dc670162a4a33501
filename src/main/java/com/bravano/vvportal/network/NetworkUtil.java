/*
 * Reports whether the device has a connected active network, asking the system ConnectivityManager
 * through the application instance; shouldBlockStreaming is simply the negation of that check.
 */
package com.bravano.vvportal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravano.vvportal.VVPApplication;

/** The device's connectivity. */
public class NetworkUtil {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) VVPApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both count as not connected, so the
        // result is false instead of a null dereference.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A lesson can't be streamed: there is no network. */
    public static boolean shouldBlockStreaming() {
        return !isConnected();
    }
}
