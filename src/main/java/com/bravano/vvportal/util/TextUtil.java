package com.bravano.vvportal.util;

import android.widget.TextView;

/** Texts of views. */
public class TextUtil {
    /** Shows the text, nothing for null. */
    public static void setText(TextView view, String text) {
        // A null text clears the view.
        view.setText(text == null ? "" : text);
    }
}
