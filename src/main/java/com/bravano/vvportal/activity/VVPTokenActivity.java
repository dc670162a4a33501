package com.bravano.vvportal.activity;

import android.os.Bundle;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPADBaseActivity;
import com.bravano.vvportal.browser.BrowserHelper;

/** The token screen; a tapped ad's link opens from it as a URL. */
public class VVPTokenActivity extends VVPADBaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_token);
    }

    public void openUrl(String url) {
        BrowserHelper.openUrl(this, url);
    }

    /**
     * This screen keeps no database, so both of the base class's hooks are empty.
     */
    @Override
    protected void closeDB() {
    }

    @Override
    protected void openDB() {
    }
}
