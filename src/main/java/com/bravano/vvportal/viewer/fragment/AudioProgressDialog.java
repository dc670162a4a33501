/*
 * Shows an endless spinner with the preparing-audio message until the owner calls dismissProgress.
 */
package com.bravano.vvportal.viewer.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.bravano.vvportal.R;

/** Shows that a page's audio is being prepared. */
public class AudioProgressDialog extends DialogFragment {
    public static AudioProgressDialog newInstance() {
        return new AudioProgressDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.viewer_audio_preparing));
        dialog.setIndeterminate(true);
        return dialog;
    }

    public void dismissProgress() {
        // Closes the dialog even after the activity has saved its state, where a plain dismiss
        // would throw.
        dismissAllowingStateLoss();
    }
}
