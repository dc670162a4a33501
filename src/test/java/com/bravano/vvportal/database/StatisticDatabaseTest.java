/*
 * Checks StatisticDatabase by building a version 1 database file by hand and letting
 * StatisticDatabase.create migrate it, then by storing flow downloads and viewer study rows and
 * reading them back through the DAOs. The migration test writes statistic.db with plain
 * SQLiteDatabase calls, marks it version 1 and closes it before create is called, so the row
 * asserted afterwards can only arrive through the migration. All DAO calls go through
 * QueryExecutor.get on the database's query executor, and each test closes its database at the
 * end.
 */
package com.bravano.vvportal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.statistic.datasource.StaFlowDownload;
import com.bravano.vvportal.statistic.datasource.StaFlowDownloadTruple;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBook;
import com.bravano.vvportal.statistic.datasource.StaViewerStudy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticDatabaseTest {
    /**
     * The tables of version 1 as StatisticMigrations implies them: those of version 4 but set_token,
     * without userType, view_page.sectionName, share.tt/bot and open_close_book.tt/bot/tct, and
     * with wake_sleep. A column is INTEGER NOT NULL, TEXT with ':' and REAL NOT NULL with '.'.
     */
    private static final String[] VERSION_1 = {
            "add_shelf targetCompanyId targetType targetId bookType tct",
            "bookmark targetCompanyId bookId bookViewNo pageNo status",
            "click_audio targetCompanyId bookId bookViewNo pageNo mediaId itemType",
            "click_link targetCompanyId bookId bookViewNo pageNo linkId",
            "click_video targetCompanyId bookId bookViewNo pageNo mediaId itemType",
            "first_wake_sleep openOrClose",
            "flow_download targetCompanyId bookId bookFileType bookFileSize bookMediaId bookItemType flowLogType",
            "lesson_click targetCompanyId: targetType: targetId: contentType: contentId: subContentType: subContentId: catalogId: tct",
            "lesson_study targetCompanyId: targetType: targetId: bookViewNo: ct: ci: st: sci: tid: tct",
            "micro_lib_search targetCompanyId bookId bookViewNo isPurchase keyword: adv advType: searchScope: pageNo pageCount componentId",
            "open_close_book targetCompanyId bookId actionPageNo bookViewNo isPurchase openOrClose",
            "share targetCompanyId bookId bookViewNo pageNo shareId",
            "view_detail targetCompanyId targetType targetId bookType tct",
            "view_page bookType tct targetCompanyId bookId bookViewNo pageNo pagePercent. isPurchase",
            "viewer_study tct targetCompanyId: targetType: targetId: bookViewNo: tid:",
            "wake_sleep openOrClose"};

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionOneMigratesToFourWithItsRows() throws Exception {
        // getDatabasePath puts statistic.db where the context keeps its databases.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("statistic.db"), null);
        // The api table has its own shape, without the common statistic columns, so it is created
        // apart from VERSION_1.
        old.execSQL("CREATE TABLE api (id INTEGER NOT NULL, time INTEGER NOT NULL, statDomain TEXT, statSD TEXT, PRIMARY KEY(id))");
        for (String table : VERSION_1) {
            // names[0] is the table, the rest are its columns, each with its type marker.
            String[] names = table.split(" ");
            // Every table starts with an autoincrement _id and the same four common columns.
            StringBuilder sql = new StringBuilder("CREATE TABLE " + names[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "openAppId TEXT, userId INTEGER NOT NULL, oldVerName TEXT, actTime INTEGER NOT NULL");
            for (int i = 1; i < names.length; i++) {
                // Strips one trailing marker and picks the type from it: "pagePercent." becomes
                // "pagePercent REAL NOT NULL", "keyword:" becomes "keyword TEXT" and a bare
                // "bookId" becomes "bookId INTEGER NOT NULL".
                String name = names[i].replaceAll("[:.]$", "");
                sql.append(", ").append(name).append(names[i].endsWith(":") ? " TEXT" : names[i].endsWith(".") ? " REAL NOT NULL" : " INTEGER NOT NULL");
            }
            old.execSQL(sql + ")");
            // Each table gets two indices named after it, e.g. index_share_userId and
            // index_share_actTime.
            old.execSQL("CREATE INDEX index_" + names[0] + "_userId ON " + names[0] + " (userId)");
            old.execSQL("CREATE INDEX index_" + names[0] + "_actTime ON " + names[0] + " (actTime)");
        }
        // One open_close_book row whose bookId 7 and bookViewNo 99 the migrated row must keep.
        old.execSQL("INSERT INTO open_close_book (openAppId, userId, oldVerName, actTime, targetCompanyId, bookId, actionPageNo, bookViewNo, isPurchase, openOrClose)"
                + " VALUES ('1476000691', 5, '2.50', 100, 3, 7, 12, 99, 1, 1)");
        // setVersion writes SQLite's user_version, which Room reads to decide to migrate from 1.
        old.setVersion(1);
        old.close();

        StatisticDatabase database = StatisticDatabase.create(context);
        List<StaOpenCloseBook> rows = QueryExecutor.get(database, () -> database.staOpenCloseBookDao().findAll());
        assertEquals(1, rows.size());
        StaOpenCloseBook row = rows.get(0);
        assertEquals(7, row.bookId);
        assertEquals(99, row.bookViewNo);
        // userType, absent in version 1, reads -1 on the migrated row.
        assertEquals(-1, row.userType);
        // The three columns added to open_close_book must sum to -3, as they do when each holds
        // -1.
        assertEquals(-1, row.tt + row.bot + row.tct + 2);
        // set_token exists after the migration and starts empty.
        assertTrue(QueryExecutor.get(database, () -> database.staSetTokenDao().findAll()).isEmpty());
        database.close();
    }

    @Test
    public void flowDownloadsSumPerBookUserAndTypeBeforeTheTime() throws Exception {
        StatisticDatabase database = StatisticDatabase.create(context);
        // Each row is {bookId, size, time}: book 1 has sizes 300, 700 and 900 at times 10, 20 and
        // 30, book 2 has size 50 at time 20.
        long[][] rows = {{1, 300, 10}, {1, 700, 20}, {2, 50, 20}, {1, 900, 30}};
        List<StaFlowDownloadTruple> sums = QueryExecutor.get(database, () -> {
            for (long[] row : rows) {
                database.staFlowDownloadDao().insert(new StaFlowDownload("1", 5, 0, "v", row[2], 0, (int) row[0], 0, row[1], 0, 0, 1));
            }
            // findAll(30) sums sizes per book, user and type for rows before time 30: book 1 gives
            // 300 + 700 = 1000 because its 900 at time 30 is left out, and book 2 gives 50.
            return database.staFlowDownloadDao().findAll(30);
        });
        assertEquals(2, sums.size());
        for (StaFlowDownloadTruple sum : sums) {
            assertEquals(sum.bookId == 1 ? 1000 : 50, sum.size);
        }
        database.close();
    }

    @Test
    public void viewerStudyFindsTheLatestAndFirstOfATid() throws Exception {
        StatisticDatabase database = StatisticDatabase.create(context);
        // Inserted out of time order, so the results below depend on the time and not on insertion
        // order.
        long[] times = {20, 10, 30};
        QueryExecutor.get(database, () -> {
            for (long time : times) {
                database.staViewerStudyDao().insert(new StaViewerStudy("1", 5, 0, "v", time, "3", "book", "7", "v" + time, "t", 1));
            }
            return null;
        });
        // The latest time is 30, giving bookViewNo "v30"; the earliest is 10, giving "v10".
        assertEquals("v30", QueryExecutor.get(database, () -> database.staViewerStudyDao().findLatByTid("t")).bookViewNo);
        assertEquals("v10", QueryExecutor.get(database, () -> database.staViewerStudyDao().findFatByTid("t")).bookViewNo);
        // An unknown tid returns null, not an error.
        assertNull(QueryExecutor.get(database, () -> database.staViewerStudyDao().findFatByTid("other")));
        // Three rows with tid "t" give one entry, so the tid list holds no duplicates.
        assertEquals(List.of("t"), QueryExecutor.get(database, () -> database.staViewerStudyDao().findTidList()));
        database.close();
    }
}
