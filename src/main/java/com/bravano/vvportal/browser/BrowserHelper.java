package com.bravano.vvportal.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserHelper {
    /** Opens the URL with Android's view intent. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
