package com.bravano.vvportal.helper.common;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.fragment.ControllerFragment;

/** The video screens' controller fragment, and values moved from one scale to another. */
public class LessonUtil {
    private static final String TAG_CONTROLLER = "frag_video_controller";

    public static ControllerFragment findControllerFragment(FragmentManager fm) {
        return (ControllerFragment) fm.findFragmentByTag(TAG_CONTROLLER);
    }

    /** Adds the controller into the screen's controller container and commits. */
    public static void addFragment(FragmentTransaction transaction, ControllerFragment fragment) {
        transaction.add(R.id.fl_video_controller, fragment, TAG_CONTROLLER).commit();
    }

    /** The value on the scale 0..toMax that stands where value stands on 0..fromMax; 0 while fromMax is 0. */
    public static int convertValue(int value, int fromMax, int toMax) {
        return fromMax == 0 ? 0 : (int) ((long) value * toMax / fromMax);
    }
}
