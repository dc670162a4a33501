package com.bravano.vvportal.activity;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bravano.vvportal.VVPBaseActivity;

/** The base of the screens that show no opening ad: the viewer's loading and video screens. */
public class BaseActivity extends VVPBaseActivity {
    /** Shows the text; callable from any thread. */
    public void showToast(@StringRes int id) {
        // Posted to the UI thread because a toast must be shown from a thread with a looper.
        runOnUiThread(() -> Toast.makeText(this, id, Toast.LENGTH_SHORT).show());
    }
}
