/*
 * Names the bookshelf database file and its schema version for SQLiteOpenHelper. A fresh file gets
 * every table from onCreate, and an older file is brought forward by onUpgrade. The upgrade steps
 * are cumulative guards rather than a switch, so a file at version 3 runs the version 3, 5, 7, 8,
 * 10 and 21 steps in that order.
 */
package com.bravano.vvportal.database.dbm.impl;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.contract.bookshelf.CategoryChildNewContract;
import com.bravano.vvportal.database.contract.bookshelf.CategoryNewContract;
import com.bravano.vvportal.database.contract.bookshelf.ChannelContract;
import com.bravano.vvportal.database.contract.bookshelf.ChannelCoverContract;
import com.bravano.vvportal.database.contract.bookshelf.RelWebUrlSeries;
import com.bravano.vvportal.database.contract.bookshelf.SeriesChannelNameContract;
import com.bravano.vvportal.database.contract.bookshelf.SeriesContract;

/**
 * Creates the bookshelf tables, and upgrades an older file: upgradeVersionN moves a database of
 * version N on, so a file of version 1 goes through every step.
 */
class BookshelfOpenHelper extends SQLiteOpenHelper {
    static final String NAME = "bookshelf.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files with their stored
     * version, so each raise needs a matching oldVersion block there.
     */
    static final int VERSION = 22;

    /**
     * IF NOT EXISTS lets the same statement run from both onCreate and every onUpgrade without
     * failing on a file that already has the table.
     */
    private static final String CREATE_REBATE_CASH = "CREATE TABLE IF NOT EXISTS rebate_cash("
            + "this_month REAL DEFAULT 0,"
            + "cash_total REAL DEFAULT 0,"
            + "rebate_total REAL DEFAULT 0,"
            + "remainder REAL DEFAULT 0,"
            + "user_id INTEGER DEFAULT 0"
            + ")";

    BookshelfOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ChannelContract.createTable(db);
        ChannelCoverContract.createTable(db);
        CategoryNewContract.createTable(db);
        CategoryChildNewContract.createTable(db);
        SeriesContract.createTable(db);
        SeriesChannelNameContract.createTable(db);
        RelWebUrlSeries.createTable(db);
        db.execSQL(CREATE_REBATE_CASH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block runs when the stored version is at or below its step, so the order of the
        // blocks is the order of migration. For example, oldVersion 6 skips the first four blocks
        // and starts at the version 7 step.
        if (oldVersion <= 1) {
            ChannelContract.upgradeVersion1(db);
        }
        if (oldVersion <= 2) {
            SeriesContract.upgradeVersion2(db);
        }
        if (oldVersion <= 3) {
            ChannelContract.upgradeVersion3(db);
            SeriesContract.upgradeVersion3(db);
            SeriesContract.createIndex(db);
        }
        if (oldVersion <= 5) {
            ChannelContract.upgradeVersion5(db);
        }
        if (oldVersion <= 7) {
            SeriesContract.upgradeVersion7(db);
        }
        if (oldVersion <= 8) {
            // The rows kept get no company or app identifier, as rows of a new table have none.
            String noIdentifier = DatabaseUtils.sqlEscapeString("");
            ChannelContract.upgradeVersion8(db, noIdentifier, noIdentifier, 0);
            CategoryNewContract.upgradeVersion8(db, 0, noIdentifier, noIdentifier);
            CategoryChildNewContract.upgradeVersion8(db, 0, noIdentifier, noIdentifier);
            SeriesContract.upgradeVersion8(db);
            SeriesChannelNameContract.createTable(db);
            SeriesChannelNameContract.upgradeDBVersion8();
        }
        if (oldVersion <= 10) {
            ChannelContract.upgradeVersion10(db);
        }
        if (oldVersion <= 21) {
            ChannelContract.upgradeVersion21(db);
            SeriesContract.upgradeVersion21(db);
            RelWebUrlSeries.upgradeVersion21(db);
        }
        // Runs on every upgrade, whatever oldVersion is, and relies on IF NOT EXISTS to do nothing
        // where the table is already present.
        db.execSQL(CREATE_REBATE_CASH);
    }
}
