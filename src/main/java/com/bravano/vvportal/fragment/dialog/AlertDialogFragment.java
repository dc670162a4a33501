package com.bravano.vvportal.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/** A message in a dialog, with a title and buttons when given, that the screen keeps while it is made again. */
public class AlertDialogFragment extends DialogFragment {
    /**
     * The dialog that is shown under the tag: its title, message and button texts (null: none),
     * whether back closes it and whether a tap outside it does.
     */
    public static AlertDialogFragment newInstance(String tag, String title, String message, String positive, String negative,
                                                  boolean cancelable, boolean cancelOnTouchOutside) {
        // All settings go into the arguments, which the system gives back to a fragment it makes
        // again.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        args.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        // Kept by the fragment, which passes it on to each dialog it creates; a value set on the
        // dialog itself would be overridden.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A null button text leaves that button out; with no click listener, both buttons only
        // close the dialog.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), null)
                .setNegativeButton(args.getString("negative"), null)
                .create();
        dialog.setCanceledOnTouchOutside(args.getBoolean("cancelOnTouchOutside"));
        return dialog;
    }
}
