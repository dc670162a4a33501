/*
 * Holds the Room migrations for the statistics database. Each one is a Migration object that moves
 * the schema up by one version by running fixed SQL. FROM_1_TO_2 creates set_token with two
 * indices and adds a userType column to a list of existing tables. FROM_2_TO_3 adds tt and bot to
 * share, and FROM_3_TO_4 adds tt, bot and tct to open_close_book. Room runs a registered migration
 * only when its start and end versions match the upgrade step, and it chains migrations for
 * multi-step upgrades such as 1 to 4. After migrate returns, Room checks the schema against its
 * entity definitions, so every type, nullability and index name here must match them.
 */
package com.bravano.vvportal.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class StatisticMigrations {
    /**
     * Each new column is NOT NULL, which SQLite allows in ADD COLUMN only with a non-null default,
     * so rows already present read -1.
     */
    static final Migration FROM_3_TO_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE open_close_book " +
                    "ADD COLUMN tt INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE open_close_book " +
                    "ADD COLUMN bot INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE open_close_book " +
                    "ADD COLUMN tct INTEGER NOT NULL DEFAULT -1");
        }
    };
    /**
     * Only share gets tt and bot at this step, and open_close_book gets them in FROM_3_TO_4, so a
     * database starting below version 3 needs both steps.
     */
    static final Migration FROM_2_TO_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE share " +
                    "ADD COLUMN tt INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE share " +
                    "ADD COLUMN bot INTEGER NOT NULL DEFAULT -1");
        }
    };
    static final Migration FROM_1_TO_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // IF NOT EXISTS turns the table creation into a no-op when set_token is already
            // present; the autoincrement _id is the table's only key.
            database.execSQL("CREATE TABLE IF NOT EXISTS set_token (_id INTEGER " +
                    "PRIMARY KEY AUTOINCREMENT NOT NULL, openAppId TEXT, userId INTEGER " +
                    "NOT NULL, userType INTEGER NOT NULL, oldVerName TEXT, actTime INTEGER " +
                    "NOT NULL, ntk INTEGER NOT NULL)");

            // The index names follow the index_<table>_<column> pattern that Room uses for indices
            // declared on an entity.
            database.execSQL("CREATE  INDEX index_set_token_userId ON set_token (userId)");
            database.execSQL("CREATE  INDEX index_set_token_actTime ON set_token (actTime)");

            database.execSQL("ALTER TABLE add_shelf " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE bookmark " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE click_audio " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE click_link " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE click_video " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE first_wake_sleep " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE flow_download " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE lesson_click " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE lesson_study " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE open_close_book " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE share " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE view_detail " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE viewer_study " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE view_page " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            // view_page is altered twice in this step. sectionName is the only column added here
            // without NOT NULL or a default, so existing rows hold NULL in it.
            database.execSQL("ALTER TABLE view_page " +
                    "ADD COLUMN sectionName TEXT");
            database.execSQL("ALTER TABLE wake_sleep " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE micro_lib_search " +
                    "ADD COLUMN userType INTEGER NOT NULL DEFAULT -1");
        }
    };
}
