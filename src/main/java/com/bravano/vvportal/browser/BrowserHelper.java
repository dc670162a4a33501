package com.bravano.vvportal.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class BrowserHelper {
    /** Opens the URL with Android's view intent. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Throws ActivityNotFoundException when no app handles the URL. With a context that is not
        // an activity, Android requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

    /** Opens a question's web page: the URL with the question's id, the book type (when not -1) and the given parameters. */
    public static void openQuestion(Context context, String webUrl, int questionId, int bookType, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(webUrl).buildUpon().appendQueryParameter("questionId", String.valueOf(questionId));
        if (bookType != -1) {
            builder.appendQueryParameter("bookType", String.valueOf(bookType));
        }
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        openUrl(context, builder.build().toString());
    }
}
