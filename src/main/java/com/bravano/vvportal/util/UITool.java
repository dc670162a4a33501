/*
 * A UI helper that closes the soft keyboard through the system's input method manager, using the
 * window token of the activity's focused view.
 */
package com.bravano.vvportal.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UITool {
    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view focused or no manager, nothing is done.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
