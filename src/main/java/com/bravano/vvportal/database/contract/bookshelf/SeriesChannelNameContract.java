/*
 * Defines the series_channel_name table, which stores one text name per page_id and target_app_id
 * pair, together with an index on that pair. It also runs the version-8 step on a background
 * thread. That step opens the bookshelf database, passes it with BuildConfig.APP_ID to
 * ThemePreference.upgradePageName, and then closes the database again.
 */
package com.bravano.vvportal.database.contract.bookshelf;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.database.dbm.impl.BookshelfDBM;
import com.bravano.vvportal.database.dbm.impl.BookshelfDBMP;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.preference.ThemePreference;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameContract {

    public abstract static class Schema{
        public static final String TABLE_NAME = "series_channel_name";

        public static final String PAGE_ID = "page_id";
        public static final String TARGET_APP_ID = "target_app_id";

        public static final String NAME_TEXT = "name_text";

        public static final String INDEX_NAME = "_pi_tai";
    }

    /**
     * 升级版本8，将旧频道的显示名称进行升级
     */
    @SuppressLint("CheckResult")
    public static void upgradeDBVersion8() {
        // The work is wrapped in a Completable that is subscribed on Schedulers.io(), so this
        // method returns at once and the database work happens on an I/O thread. Exceptions from
        // upgradePageName are caught and logged inside the body.
        Completable.create(emitter -> {
            BookshelfDBMP db = BookshelfDBM.getInstance().openDatabase();
            try {
                ThemePreference.upgradePageName(db, BuildConfig.APP_ID);
            } catch (Exception e) {
                LogTool.error(e);
            } finally {
                // This sits in finally so that every openDatabase call is matched by a
                // closeDatabase, even when the upgrade throws.
                BookshelfDBM.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> {}, LogTool::error);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Schema.TABLE_NAME + "("
                + Schema.PAGE_ID + " INTEGER DEFAULT 0,"
                + Schema.TARGET_APP_ID + " INTEGER DEFAULT 0,"
                + Schema.NAME_TEXT + " TEXT DEFAULT ''"
                + ")");

        // The name is built as tbl_ + table name + INDEX_NAME, which gives
        // tbl_series_channel_name_pi_tai. It covers page_id and then target_app_id, so lookups on
        // page_id alone can also use it.
        db.execSQL("CREATE INDEX tbl_" + Schema.TABLE_NAME + Schema.INDEX_NAME + " ON " + Schema.TABLE_NAME + "("
                + Schema.PAGE_ID + ","
                + Schema.TARGET_APP_ID + ")");
    }
}
