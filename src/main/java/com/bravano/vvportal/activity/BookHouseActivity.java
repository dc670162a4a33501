package com.bravano.vvportal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPADBaseActivity;
import com.bravano.vvportal.browser.BrowserHelper;

/** The home screen. */
public class BookHouseActivity extends VVPADBaseActivity {
    /**
     * Opened by class name, so a wrong name fails only when the screen starts.
     */
    private static final String VIEWER_LOADING = "com.bravano.vvportal.viewer.activity.ViewerLoadingActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_book_house);
    }

    public boolean isBookHouseAct() {
        return true;
    }

    /**
     * Handles a link in the app's scheme, scanned or from an ad: app_scheme://book?id=BOOK_ID&type=BOOK_TYPE
     * opens that book. Other links of the scheme are not known here and are left alone.
     */
    public void handleQRStringResult(String result, boolean fromAd) {
        Uri uri = Uri.parse(result);
        String id = uri.getQueryParameter("id");
        // The host must be book and the id all digits; any other link returns with nothing opened.
        if (!"book".equals(uri.getHost()) || id == null || !id.matches("\\d+")) {
            return;
        }
        String type = uri.getQueryParameter("type");
        Intent intent = new Intent().setClassName(this, VIEWER_LOADING);
        intent.putExtra("KEY_BOOK_ID", Integer.parseInt(id));
        // The type must be a single digit; a missing type, or a value like type=12, gives 0.
        intent.putExtra("KEY_BOOK_TYPE", type != null && type.matches("\\d") ? Integer.parseInt(type) : 0);
        startActivity(intent);
    }

    public void openUrl(String url) {
        BrowserHelper.openUrl(this, url);
    }

    @Override
    protected void closeDB() {
    }

    @Override
    protected void openDB() {
    }
}
