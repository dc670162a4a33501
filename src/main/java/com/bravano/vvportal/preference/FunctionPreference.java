/*
 * Keeps two values in the private "function" preferences file: an int ad index and a long ad time,
 * each read as 0 until first written. Every setter writes with apply, so the value is visible to
 * later reads at once but reaches disk asynchronously.
 */
package com.bravano.vvportal.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.VVPApplication;

/** Settings of the app's functions: which opening ad comes next and when the last one showed. */
public class FunctionPreference {
    private static final String NAME = "function";
    private static final String KEY_APP_AD_INDEX = "app_ad_index";
    private static final String KEY_APP_AD_TIME = "app_ad_time";

    /**
     * The file is fetched on every call rather than held in a field, which dereferences
     * VVPApplication.instance each time, so the application must exist first.
     */
    private static SharedPreferences preferences() {
        return VVPApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getAppAdIndex() {
        return preferences().getInt(KEY_APP_AD_INDEX, 0);
    }

    public static void setAppAdIndex(int index) {
        preferences().edit().putInt(KEY_APP_AD_INDEX, index).apply();
    }

    public static long getAppAdTime() {
        return preferences().getLong(KEY_APP_AD_TIME, 0);
    }

    public static void setAppAdTime(long time) {
        preferences().edit().putLong(KEY_APP_AD_TIME, time).apply();
    }
}
