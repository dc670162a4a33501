package com.bravano.vvportal.fragment.dialog;

import androidx.fragment.app.Fragment;

/** The test page; its switch asks for the opening ad on every start. */
public class TestPageFragment extends Fragment {
    /**
     * Static, so it lasts only while the process lives and is never saved.
     */
    public static boolean openAdForTest;
}
