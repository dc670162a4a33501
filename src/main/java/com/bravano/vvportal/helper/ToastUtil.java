package com.bravano.vvportal.helper;

import android.content.Context;
import android.widget.Toast;

import com.bravano.vvportal.VVPADBaseActivity;

/** Shows a short message: in a screen's shared toast when the context is a screen of the app. */
public class ToastUtil {
    public static void show(Context context, String text) {
        // A screen of the app shows the text in its own shared toast; any other context, such as
        // the application, gets a new toast.
        if (context instanceof VVPADBaseActivity) {
            ((VVPADBaseActivity) context).showToast(text);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
