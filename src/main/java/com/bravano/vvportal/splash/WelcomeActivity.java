package com.bravano.vvportal.splash;

import android.content.Intent;
import android.os.Bundle;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPADBaseActivity;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.activity.BookHouseActivity;

/**
 * The launcher: the welcome screen stays until the app info has loaded, shows the opening ad
 * when it is due, and moves on to the home once the ad has closed.
 */
public class WelcomeActivity extends VVPADBaseActivity {
    private boolean waitingForAd;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);
        // The callback may come after the screen has closed; onAppInfoLoaded checks for that.
        VVPApplication.instance.onAppInfo(this::onAppInfoLoaded);
    }

    private void onAppInfoLoaded() {
        // Closed before the app info came: the home is not opened.
        if (isFinishing()) {
            return;
        }
        checkStartFromSleep();
        if (adIsShow) {
            waitingForAd = true;
        } else {
            goHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only once the app info has come with an ad showing. A resume before that stays on
        // this screen.
        if (waitingForAd) {
            goHome();
        }
    }

    private void goHome() {
        startActivity(new Intent(this, BookHouseActivity.class));
        finish();
    }

    /**
     * The welcome screen uses no database, so opening and closing it do nothing.
     */
    @Override
    protected void closeDB() {
    }

    @Override
    protected void openDB() {
    }
}
