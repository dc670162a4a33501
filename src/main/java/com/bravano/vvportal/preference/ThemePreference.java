/*
 * Reads the private "theme" preferences file and moves its page_name_ entries into the series
 * channel name table. upgradePageName walks a snapshot of every stored entry, inserts one row per
 * matching key under the given appId, and stages that key's removal; all removals are applied
 * together after the loop.
 */
package com.bravano.vvportal.preference;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.contract.bookshelf.SeriesChannelNameContract;
import com.bravano.vvportal.database.dbm.impl.BookshelfDBMP;

import java.util.Map;

/** Settings of the app's look. Older versions kept the page names here. */
public class ThemePreference {
    private static final String NAME = "theme";
    private static final String KEY_PAGE_NAME = "page_name_";

    /**
     * Moves the page names kept here (key page_name_PAGE_ID) into series_channel_name, as the
     * names of the app appId.
     */
    public static void upgradePageName(BookshelfDBMP db, int appId) {
        SharedPreferences preferences = VVPApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_PAGE_NAME)) {
                ContentValues values = new ContentValues();
                // The text after page_name_ must parse as an int, e.g. page_name_12 gives page id
                // 12; a non-numeric suffix throws before apply, leaving every key in place while
                // rows already inserted stay.
                values.put(SeriesChannelNameContract.Schema.PAGE_ID, Integer.parseInt(entry.getKey().substring(KEY_PAGE_NAME.length())));
                values.put(SeriesChannelNameContract.Schema.TARGET_APP_ID, appId);
                // String.valueOf stores any stored value type as text, so a non-string entry is
                // kept in its printed form.
                values.put(SeriesChannelNameContract.Schema.NAME_TEXT, String.valueOf(entry.getValue()));
                db.insert(SeriesChannelNameContract.Schema.TABLE_NAME, null, values);
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
