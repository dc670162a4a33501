package com.bravano.vvportal.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

/** Screen orientation of an activity, and its system bars. */
public class ViewUtils {
    public static void setSensorOrientation(Activity activity) {
        // Follows the device's sensor, whatever its auto-rotate setting.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Shows the status and navigation bars over the window of the decor view again. */
    public static void showSystemUi(View decorView) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so it also clears the layout flags, and content is laid out
        // within the bars again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Hides the status and navigation bars over the window of the decor view, until a swipe brings them back a while. */
    public static void hideSystemUi(View decorView) {
        // The LAYOUT flags lay the content out as if the bars were hidden, so it doesn't jump when
        // they come and go. IMMERSIVE_STICKY lets a swipe show the bars for a while, after which
        // they hide again by themselves.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
