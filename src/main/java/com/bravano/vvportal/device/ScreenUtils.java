package com.bravano.vvportal.device;

import com.bravano.vvportal.VVPApplication;

public class ScreenUtils {
    /** A tablet: a screen whose smallest width is at least 600 dp. */
    public static boolean isTablet() {
        return VVPApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight() {
        return VVPApplication.instance.getResources().getDisplayMetrics().heightPixels;
    }
}
