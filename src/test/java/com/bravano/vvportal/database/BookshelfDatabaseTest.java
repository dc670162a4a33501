/*
 * Checks the bookshelf database that BookshelfDBM opens, in two ways. First, a fresh database has
 * every table in TABLES, and the rebate cash DAO keeps one row per user. Second, a hand-built
 * version 1 file is upgraded on open and ends with the same columns as tables made by the current
 * contracts. Both tests open and close the database through the BookshelfDBM singleton, and the
 * upgrade test then reads the file directly.
 */
package com.bravano.vvportal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.Served;
import com.bravano.vvportal.database.contract.bookshelf.CategoryChildNewContract;
import com.bravano.vvportal.database.contract.bookshelf.CategoryNewContract;
import com.bravano.vvportal.database.contract.bookshelf.ChannelContract;
import com.bravano.vvportal.database.contract.bookshelf.ChannelCoverContract;
import com.bravano.vvportal.database.contract.bookshelf.RelWebUrlSeries;
import com.bravano.vvportal.database.contract.bookshelf.SeriesChannelNameContract;
import com.bravano.vvportal.database.contract.bookshelf.SeriesContract;
import com.bravano.vvportal.database.dbm.impl.BookshelfDBM;
import com.bravano.vvportal.database.dbm.impl.BookshelfDBMP;
import com.bravano.vvportal.promo.database.RebateCashDAO;
import com.bravano.vvportal.promo.model.RebateCash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BookshelfDatabaseTest {
    /**
     * rebate_cash must stay last: the upgrade test compares every table but the last against the
     * contracts and checks rebate_cash by its column names.
     */
    private static final String[] TABLES = {"channel", "channel_cover", "category_new", "category_child_new", "series",
            "series_channel_name", "rel_web_url_series", "rebate_cash"};

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gathers one column of every row into a set, so row order and duplicates do not matter, and
     * closes the cursor when done.
     */
    private static Set<String> read(Cursor cursor, int column) {
        Set<String> values = new HashSet<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(column));
        }
        cursor.close();
        return values;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        return read(db.rawQuery("PRAGMA table_info(" + table + ")", null), 1);
    }

    @Test
    public void newDatabaseHasEveryTableAndKeepsOneRebateCashPerUser() {
        BookshelfDBMP db = BookshelfDBM.getInstance().openDatabase();
        // Reads the name of every table from sqlite_master.
        Set<String> tables = read(db.query("sqlite_master", new String[]{"name"}, "type = 'table'", null, null, null, null), 0);
        for (String table : TABLES) {
            assertTrue(table, tables.contains(table));
        }
        // The RebateCash arguments map to remainder, rebateTotal, cashTotal and thisMonthRebate,
        // as the checks below show; the second update for user 5 must overwrite the first.
        RebateCashDAO.getInstance().update(db, new RebateCash(1, 2, 3, 4), 5);
        RebateCashDAO.getInstance().update(db, new RebateCash(4, 3, 2, 1.5), 5);
        RebateCash cash = RebateCashDAO.getInstance().get(db, 5);
        assertEquals(4, cash.remainder, 0);
        assertEquals(3, cash.rebateTotal, 0);
        assertEquals(2, cash.cashTotal, 0);
        assertEquals(1.5, cash.thisMonthRebate, 0);
        Cursor rows = db.query("rebate_cash", null, null, null, null, null, null);
        // A single row after two updates for the same user shows that update replaces the row
        // rather than adding one.
        assertEquals(1, rows.getCount());
        db.closeCursor(rows);
        // User 6 has no row, yet get returns an object whose remainder is 0 rather than null.
        assertEquals(0, RebateCashDAO.getInstance().get(db, 6).remainder, 0);
        BookshelfDBM.getInstance().closeDatabase();
    }

    @Test
    public void versionOneUpgradesToTheTablesOfANewDatabase() throws Exception {
        // Builds a version 1 file by hand at the path the test later reopens. channel and series
        // get their old column lists, and the other tables come from the contracts' original
        // create methods.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("bookshelf.db"), null);
        old.execSQL("CREATE TABLE channel(channel_id, channel_name, channel_show_type, channel_show_in_client, channel_type,"
                + " channel_order, channel_series_id, channel_location, channel_identifier)");
        old.execSQL("CREATE TABLE series(series_id, series_identifier, series_company_id, series_company_identifier, series_name,"
                + " series_type, series_cover, series_book_id, series_sell_status, series_current_price, series_original_price,"
                + " series_url, series_channel_cover, series_thumb, update_time)");
        ChannelCoverContract.createTable(old);
        CategoryNewContract.createTableOri(old);
        CategoryChildNewContract.createTableOri(old);
        RelWebUrlSeries.createTableOri(old);
        // One channel row, so the upgrade can be seen keeping data and filling the new columns.
        old.execSQL("INSERT INTO channel(channel_id, channel_name) VALUES (5, 'News')");
        old.setVersion(1);
        old.close();
        // The upgrade is expected to carry this page_name_4 preference into series_channel_name,
        // for page 4 and target app 1476000691.
        context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putString("page_name_4", "Home").commit();

        // Opening through the singleton finds version 1 and runs the upgrade.
        BookshelfDBM.getInstance().openDatabase();
        BookshelfDBM.getInstance().closeDatabase();
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(context.getDatabasePath("bookshelf.db").getPath(), null, 0);
        // The name row may appear after open returns, so this polls until it does.
        Served.await(() -> read(upgraded.rawQuery("SELECT name_text FROM series_channel_name WHERE page_id = 4 AND target_app_id = 1476000691", null), 0).contains("Home"));
        // An in-memory database, with tables made by the current contracts, serves as the
        // reference schema.
        SQLiteDatabase created = SQLiteDatabase.create(null);
        ChannelContract.createTable(created);
        ChannelCoverContract.createTable(created);
        CategoryNewContract.createTable(created);
        CategoryChildNewContract.createTable(created);
        SeriesContract.createTable(created);
        SeriesChannelNameContract.createTable(created);
        RelWebUrlSeries.createTable(created);
        // The columns are compared as sets, so order does not matter; the last entry, rebate_cash,
        // is skipped because no contract creates it here.
        for (int i = 0; i < TABLES.length - 1; i++) {
            assertEquals(TABLES[i], columns(created, TABLES[i]), columns(upgraded, TABLES[i]));
        }
        assertEquals(Set.of("user_id", "this_month", "cash_total", "rebate_total", "remainder"), columns(upgraded, "rebate_cash"));
        // In SQLite a NULL anywhere in a || chain makes the whole result NULL. So "News" + "" +
        // "|" + "" + "|" + "1476000691" shows that both identifier columns were filled with empty
        // strings and the app id with 1476000691.
        assertEquals(Set.of("News||1476000691"), read(upgraded.rawQuery(
                "SELECT channel_name || channel_company_identifier || '|' || channel_app_identifier || '|' || channel_app_id FROM channel", null), 0));
        upgraded.close();
        created.close();
    }
}
