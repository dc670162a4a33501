package com.bravano.vvportal.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.VVPApplication;

/** How the app plays, kept in its settings: whether videos show their subtitles (on at first). */
public class AppMode {
    private static final String NAME = "app_mode";
    private static final String KEY_VIDEO_SUBTITLE = "video_subtitle";

    private static SharedPreferences preferences() {
        return VVPApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isVideoEnabled() {
        return preferences().getBoolean(KEY_VIDEO_SUBTITLE, true);
    }

    public static void setVideoEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_VIDEO_SUBTITLE, enabled).apply();
    }
}
