package com.bravano.vvportal.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.VVPApplication;

/**
 * How the app plays, kept in its settings: whether videos show their subtitles (on at first), and
 * the course players' repeat mode (2 the lesson again, 1 on to the next; 1 at first).
 */
public class AppMode {
    private static final String NAME = "app_mode";
    private static final String KEY_VIDEO_SUBTITLE = "video_subtitle";
    private static final String KEY_REPEAT_MODE = "repeat_mode";

    private static SharedPreferences preferences() {
        // Fetched on each call; Android keeps one SharedPreferences object per name, so nothing is
        // read from disk again.
        return VVPApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isSubtitleEnabled() {
        return preferences().getBoolean(KEY_VIDEO_SUBTITLE, true);
    }

    public static void setSubtitleEnabled(boolean enabled) {
        // apply writes in the background; the new value reads back at once in this process.
        preferences().edit().putBoolean(KEY_VIDEO_SUBTITLE, enabled).apply();
    }

    public static int getRepeatMode() {
        return preferences().getInt(KEY_REPEAT_MODE, 1);
    }

    public static void setRepeatMode(int mode) {
        // Any int is stored as given; there is no range check.
        preferences().edit().putInt(KEY_REPEAT_MODE, mode).apply();
    }
}
