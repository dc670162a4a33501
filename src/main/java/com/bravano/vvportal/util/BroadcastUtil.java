package com.bravano.vvportal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bravano.vvportal.VVPApplication;

/** The app's own broadcasts: sent to this app alone and received through the application. */
public class BroadcastUtil {
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the flag can be given. NOT_EXPORTED lets only broadcasts from this app reach
        // the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            VVPApplication.instance.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            VVPApplication.instance.registerReceiver(receiver, filter);
        }
    }

    /** Unregisters the receiver; a null one was never registered. */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            VVPApplication.instance.unregisterReceiver(receiver);
        }
    }

    public static void sendBroadcast(Intent intent) {
        // The package limits delivery to this app's own receivers, which matches their
        // not-exported registration.
        intent.setPackage(VVPApplication.instance.getPackageName());
        VVPApplication.instance.sendBroadcast(intent);
    }
}
