package com.bravano.vvportal;

import androidx.fragment.app.FragmentActivity;

public class VVPBaseActivity extends FragmentActivity {
    /** Whether the last start from sleep opened the ad screen. */
    protected boolean adIsShow;

    @Override
    protected void onResume() {
        super.onResume();
        checkStartFromSleep();
    }

    /**
     * Calls onAppStartFromSleep once each time the app starts cold or comes back from the
     * background, on the first screen that resumes once the app info has loaded.
     */
    protected void checkStartFromSleep() {
        VVPApplication app = VVPApplication.instance;
        // Both must hold. If the app comes to the foreground before the info loads, the call waits
        // for a later resume.
        if (app.startFromSleep && app.appInfo != null) {
            // Cleared before the call so other screens that resume later do not repeat it.
            app.startFromSleep = false;
            onAppStartFromSleep();
        }
    }

    protected void onAppStartFromSleep() {
    }
}
