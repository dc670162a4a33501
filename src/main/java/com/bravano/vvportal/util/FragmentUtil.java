package com.bravano.vvportal.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/** Adds and removes the screens' android.app fragments by tag. */
public class FragmentUtil {
    public static FragmentTransaction beginTransaction(FragmentManager fm) {
        return fm.beginTransaction();
    }

    /** A transaction whose fragments fade in and out. */
    public static FragmentTransaction beginAnimatedTransaction(FragmentManager fm) {
        // The transition is only set here; the caller adds the fragments and commits.
        return fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }

    public static void addFragment(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        // commitAllowingStateLoss also works after the state was saved, where commit would throw.
        // The change may then be lost if the screen is restored.
        fm.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** Removes the fragment of the tag, if there is one. */
    public static void removeFragment(FragmentManager fm, String tag) {
        // A fragment whose add transaction has not run yet is not found, so it is not removed.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
