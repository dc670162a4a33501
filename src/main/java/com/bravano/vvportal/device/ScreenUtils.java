package com.bravano.vvportal.device;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bravano.vvportal.VVPApplication;

public class ScreenUtils {
    /** A tablet: a screen whose smallest width is at least 600 dp. */
    public static boolean isTablet() {
        // smallestScreenWidthDp is the shorter side, so turning the device does not change the
        // answer.
        return VVPApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return VVPApplication.instance.getResources().getDisplayMetrics();
    }

    /** The screen's size in pixels. */
    public static Point getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        // getSize leaves out system decorations such as the navigation bar.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight() {
        return VVPApplication.instance.getResources().getDisplayMetrics().heightPixels;
    }
}
