/*
 * Backs StatisticDatabase with the schema and DAO objects for its seventeen tables. When
 * statistic.db is first used, the helper from createOpenHelper lets the delegate create the tables
 * and indices on a new file, validate every table after migrations, and set up change tracking on
 * each open. Table names recur in the CREATE and DROP statements, the validation blocks, the
 * invalidation tracker and clearAllTables, and a table added or renamed must change in all of them
 * along with the identity hash. Each DAO is created once per database instance and cached in a
 * volatile field.
 */
package com.bravano.vvportal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bravano.vvportal.statistic.datasource.StaAPIDao;
import com.bravano.vvportal.statistic.datasource.StaAPIDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaAddShelfDao;
import com.bravano.vvportal.statistic.datasource.StaAddShelfDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaBookmarkDao;
import com.bravano.vvportal.statistic.datasource.StaBookmarkDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaClickAudioDao;
import com.bravano.vvportal.statistic.datasource.StaClickAudioDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaClickLinkDao;
import com.bravano.vvportal.statistic.datasource.StaClickLinkDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaClickVideoDao;
import com.bravano.vvportal.statistic.datasource.StaClickVideoDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaFirstWakeSleepDao;
import com.bravano.vvportal.statistic.datasource.StaFirstWakeSleepDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaFlowDownloadDao;
import com.bravano.vvportal.statistic.datasource.StaFlowDownloadDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaLessonClickDao;
import com.bravano.vvportal.statistic.datasource.StaLessonClickDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaLessonStudyDao;
import com.bravano.vvportal.statistic.datasource.StaLessonStudyDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaMicroLibSearchDao;
import com.bravano.vvportal.statistic.datasource.StaMicroLibSearchDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBookDao;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBookDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaSetTokenDao;
import com.bravano.vvportal.statistic.datasource.StaSetTokenDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaShareDao;
import com.bravano.vvportal.statistic.datasource.StaShareDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaViewDetailDao;
import com.bravano.vvportal.statistic.datasource.StaViewDetailDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaViewPageDao;
import com.bravano.vvportal.statistic.datasource.StaViewPageDao_Impl;
import com.bravano.vvportal.statistic.datasource.StaViewerStudyDao;
import com.bravano.vvportal.statistic.datasource.StaViewerStudyDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The suppression covers the whole class, so these two warning kinds stay hidden for anything
 * added here as well.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticDatabase_Impl extends StatisticDatabase {
  // Each DAO field starts null and is filled once by its getter while holding the lock on this
  // database. volatile lets the unlocked fast path in the getter see a fully built DAO, never a
  // partly constructed one, when another thread created it.
  private volatile StaAPIDao _staAPIDao;

  private volatile StaAddShelfDao _staAddShelfDao;

  private volatile StaBookmarkDao _staBookmarkDao;

  private volatile StaClickAudioDao _staClickAudioDao;

  private volatile StaClickLinkDao _staClickLinkDao;

  private volatile StaClickVideoDao _staClickVideoDao;

  private volatile StaFirstWakeSleepDao _staFirstWakeSleepDao;

  private volatile StaFlowDownloadDao _staFlowDownloadDao;

  private volatile StaLessonClickDao _staLessonClickDao;

  private volatile StaLessonStudyDao _staLessonStudyDao;

  private volatile StaMicroLibSearchDao _staMicroLibSearchDao;

  private volatile StaOpenCloseBookDao _staOpenCloseBookDao;

  private volatile StaSetTokenDao _staSetTokenDao;

  private volatile StaShareDao _staShareDao;

  private volatile StaViewDetailDao _staViewDetailDao;

  private volatile StaViewPageDao _staViewPageDao;

  // Last of seventeen fields, one per entity in the @Database list; a new entity needs its own
  // field and getter in the same pattern.
  private volatile StaViewerStudyDao _staViewerStudyDao;

  // Room calls this once while building the database. The helper it returns does not open the file
  // yet; on the first open, RoomOpenHelper runs create, migration, validation and open through the
  // delegate defined below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 given to the delegate must equal the version in the @Database annotation;
    // RoomOpenHelper compares it with the version stored in the file to choose between creating,
    // migrating or plainly opening. The two strings passed after the delegate are the identity
    // hash and its legacy form, checked against room_master_table on every open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs when the file is first created and after a destructive drop. Every statement uses IF
      // NOT EXISTS, so running it over tables that already exist leaves them and their rows
      // untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // api is the one table keyed by its own id column without AUTOINCREMENT, and it has no
        // indices. The other sixteen all start with the same six columns: _id, openAppId, userId,
        // userType, oldVerName and actTime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `api` (`id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `statDomain` TEXT, `statSD` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out _id values that never repeat, even after deletes,
        // because the highest value used is kept in sqlite_sequence: if the last _id ever given
        // was 57, the next row gets 58 even when the table has since been emptied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `add_shelf` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `targetType` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `bookType` INTEGER NOT NULL, `tct` INTEGER NOT NULL)");
        // Each of the sixteen event tables gets two non-unique indices, one on userId and one on
        // actTime, named index_<table>_<column>; the same names and columns are listed in
        // onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_add_shelf_userId` ON `add_shelf` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_add_shelf_actTime` ON `add_shelf` (`actTime`)");
        // Across the schema every INTEGER and REAL column is NOT NULL and every TEXT column allows
        // null. The validation below checks these flags, and SQLite cannot change a column's NOT
        // NULL flag in place, so altering one needs a migration that rebuilds the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_bookmark_userId` ON `bookmark` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_bookmark_actTime` ON `bookmark` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `click_audio` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `itemType` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_click_audio_userId` ON `click_audio` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_click_audio_actTime` ON `click_audio` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `click_link` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `linkId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_click_link_userId` ON `click_link` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_click_link_actTime` ON `click_link` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `click_video` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `itemType` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_click_video_userId` ON `click_video` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_click_video_actTime` ON `click_video` (`actTime`)");
        // first_wake_sleep and set_token hold only the six shared columns plus one integer, seven
        // columns each, the smallest event tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `first_wake_sleep` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `openOrClose` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_first_wake_sleep_userId` ON `first_wake_sleep` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_first_wake_sleep_actTime` ON `first_wake_sleep` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flow_download` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookFileType` INTEGER NOT NULL, `bookFileSize` INTEGER NOT NULL, `bookMediaId` INTEGER NOT NULL, `bookItemType` INTEGER NOT NULL, `flowLogType` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_flow_download_userId` ON `flow_download` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_flow_download_actTime` ON `flow_download` (`actTime`)");
        // In lesson_click, lesson_study and viewer_study, targetCompanyId, targetType and targetId
        // are nullable TEXT, whereas add_shelf and view_detail store the same names as NOT NULL
        // INTEGER, so one column name holds a string in some tables and a number in others.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_click` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` TEXT, `targetType` TEXT, `targetId` TEXT, `contentType` TEXT, `contentId` TEXT, `subContentType` TEXT, `subContentId` TEXT, `catalogId` TEXT, `tct` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_click_userId` ON `lesson_click` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_click_actTime` ON `lesson_click` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_study` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` TEXT, `targetType` TEXT, `targetId` TEXT, `bookViewNo` TEXT, `ct` TEXT, `ci` TEXT, `st` TEXT, `sci` TEXT, `tid` TEXT, `tct` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_study_userId` ON `lesson_study` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_study_actTime` ON `lesson_study` (`actTime`)");
        // micro_lib_search is the widest table at seventeen columns; keyword, advType and
        // searchScope are its only nullable columns besides openAppId and oldVerName.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `micro_lib_search` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `isPurchase` INTEGER NOT NULL, `keyword` TEXT, `adv` INTEGER NOT NULL, `advType` TEXT, `searchScope` TEXT, `pageNo` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `componentId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_micro_lib_search_userId` ON `micro_lib_search` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_micro_lib_search_actTime` ON `micro_lib_search` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `open_close_book` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `actionPageNo` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `isPurchase` INTEGER NOT NULL, `openOrClose` INTEGER NOT NULL, `bot` INTEGER NOT NULL, `tt` INTEGER NOT NULL, `tct` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_open_close_book_userId` ON `open_close_book` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_open_close_book_actTime` ON `open_close_book` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `set_token` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `ntk` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_set_token_userId` ON `set_token` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_set_token_actTime` ON `set_token` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `share` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `shareId` INTEGER NOT NULL, `tt` INTEGER NOT NULL, `bot` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_share_userId` ON `share` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_share_actTime` ON `share` (`actTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `view_detail` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `targetType` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `bookType` INTEGER NOT NULL, `tct` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_view_detail_userId` ON `view_detail` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_view_detail_actTime` ON `view_detail` (`actTime`)");
        // pagePercent is the only REAL column in the schema and is NOT NULL, so every view_page
        // row carries a numeric value there, while sectionName may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `view_page` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `bookType` INTEGER NOT NULL, `tct` INTEGER NOT NULL, `targetCompanyId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookViewNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `pagePercent` REAL NOT NULL, `isPurchase` INTEGER NOT NULL, `sectionName` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_view_page_userId` ON `view_page` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_view_page_actTime` ON `view_page` (`actTime`)");
        // viewer_study places tct ahead of the target columns; column order in a CREATE statement
        // has no effect on validation, which matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `viewer_study` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openAppId` TEXT, `userId` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `oldVerName` TEXT, `actTime` INTEGER NOT NULL, `tct` INTEGER NOT NULL, `targetCompanyId` TEXT, `targetType` TEXT, `targetId` TEXT, `bookViewNo` TEXT, `tid` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_viewer_study_userId` ON `viewer_study` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_viewer_study_actTime` ON `viewer_study` (`actTime`)");
        // room_master_table holds the identity hash Room reads on every open. It is created here
        // with the entity tables, but dropAllTables never removes it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so recreating the tables
        // overwrites the stored hash instead of adding a row. This string must equal the first
        // hash passed to RoomOpenHelper after the delegate; if the two ever differ, every later
        // open fails Room's integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd01da66f9c964179121a22992880cc47')");
      }

      // Removes all seventeen entity tables with their rows, then tells each registered callback
      // about the destructive migration. RoomOpenHelper calls createAllTables after it, so the
      // file ends up with empty tables of the current shape.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping a table also drops its indices, so the index names need no statements here; IF
        // EXISTS lets the drop run over a file where some tables were never created.
        _db.execSQL("DROP TABLE IF EXISTS `api`");
        _db.execSQL("DROP TABLE IF EXISTS `add_shelf`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmark`");
        _db.execSQL("DROP TABLE IF EXISTS `click_audio`");
        _db.execSQL("DROP TABLE IF EXISTS `click_link`");
        _db.execSQL("DROP TABLE IF EXISTS `click_video`");
        _db.execSQL("DROP TABLE IF EXISTS `first_wake_sleep`");
        _db.execSQL("DROP TABLE IF EXISTS `flow_download`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_click`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_study`");
        _db.execSQL("DROP TABLE IF EXISTS `micro_lib_search`");
        _db.execSQL("DROP TABLE IF EXISTS `open_close_book`");
        _db.execSQL("DROP TABLE IF EXISTS `set_token`");
        _db.execSQL("DROP TABLE IF EXISTS `share`");
        _db.execSQL("DROP TABLE IF EXISTS `view_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `view_page`");
        _db.execSQL("DROP TABLE IF EXISTS `viewer_study`");
        // mCallbacks comes from the builder and is null when none were added, hence the guard;
        // callbacks run in registration order, once every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called on a brand-new file after createAllTables and before onOpen; it only forwards to
      // the callbacks, which therefore see the full, empty schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration and after the identity check, so the
      // schema is already valid when it runs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so any RoomDatabase call made from the tracker set-up or from a callback
        // below already finds the open database.
        mDatabase = _db;
        // Prepares the invalidation tracker's bookkeeping on this connection; observers of the
        // tables named in createInvalidationTracker depend on it to learn about writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the first migration step whenever the stored version is below 4.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's FTS content-sync triggers so migration statements cannot fire them; no
        // table in this schema is an FTS table, as the empty shadow-table map in
        // createInvalidationTracker also shows.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migrating: with no FTS triggers and no database views in this
      // schema, there is nothing to rebuild.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations, reading each table as it exists with TableInfo.read and comparing
      // it with what its entity expects. It returns at the first table that differs, so the
      // message names one table even when several are off. RoomOpenHelper turns a false result
      // into an exception, so a migration that leaves any difference cannot finish opening the
      // database, and its pending rows stay unreadable until the migration is corrected.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 4 equals api's column count; the map is keyed by column name, so the order of
        // the puts carries no meaning.
        final HashMap<String, TableInfo.Column> _columnsApi = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, declared type, NOT NULL flag, primary-key position, default
        // value and origin. Position 1 marks the single-column primary key and 0 every other
        // column; no column in this schema has a default.
        _columnsApi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApi.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApi.put("statDomain", new TableInfo.Column("statDomain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApi.put("statSD", new TableInfo.Column("statSD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table in this schema declares a foreign key, so this set and every later foreign-key
        // set are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysApi = new HashSet<TableInfo.ForeignKey>(0);
        // api is the only table with no indices, so its index set stays empty while each event
        // table lists two.
        final HashSet<TableInfo.Index> _indicesApi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApi = new TableInfo("api", _columnsApi, _foreignKeysApi, _indicesApi);
        // Reads the columns, foreign keys and indices as they are in the file; a table missing
        // from the file comes back without columns, which can never equal the expected info.
        final TableInfo _existingApi = TableInfo.read(_db, "api");
        // Equality covers the table name, each column's name, type affinity, NOT NULL flag and key
        // position, and the foreign keys and indices, so a column that is extra, missing or typed
        // differently all fail here.
        if (! _infoApi.equals(_existingApi)) {
          // The message names the table and its entity class, then prints the expected description
          // followed by the found one, which is what appears in the failure when a migration
          // leaves api different.
          return new RoomOpenHelper.ValidationResult(false, "api(com.bravano.vvportal.statistic.datasource.StaAPI).\n"
                  + " Expected:\n" + _infoApi + "\n"
                  + " Found:\n" + _existingApi);
        }
        // add_shelf begins the sixteen event-table blocks, which all take one shape: the six
        // shared columns, the table's own columns, no foreign keys and the userId and actTime
        // indices.
        final HashMap<String, TableInfo.Column> _columnsAdd_shelf = new HashMap<String, TableInfo.Column>(11);
        // _id is primary-key position 1 and NOT NULL in every event table, matching the
        // AUTOINCREMENT key in createAllTables.
        _columnsAdd_shelf.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("targetType", new TableInfo.Column("targetType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("targetId", new TableInfo.Column("targetId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("bookType", new TableInfo.Column("bookType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdd_shelf.put("tct", new TableInfo.Column("tct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdd_shelf = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 2 for the two indices; the false in each Index below marks it non-unique, so
        // many rows may share a userId or an actTime.
        final HashSet<TableInfo.Index> _indicesAdd_shelf = new HashSet<TableInfo.Index>(2);
        // An index is compared by its unique flag and its column list, so one created by a
        // migration on another column or as UNIQUE fails this table's check.
        _indicesAdd_shelf.add(new TableInfo.Index("index_add_shelf_userId", false, Arrays.asList("userId")));
        _indicesAdd_shelf.add(new TableInfo.Index("index_add_shelf_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoAdd_shelf = new TableInfo("add_shelf", _columnsAdd_shelf, _foreignKeysAdd_shelf, _indicesAdd_shelf);
        final TableInfo _existingAdd_shelf = TableInfo.read(_db, "add_shelf");
        if (! _infoAdd_shelf.equals(_existingAdd_shelf)) {
          return new RoomOpenHelper.ValidationResult(false, "add_shelf(com.bravano.vvportal.statistic.datasource.StaAddShelf).\n"
                  + " Expected:\n" + _infoAdd_shelf + "\n"
                  + " Found:\n" + _existingAdd_shelf);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(11);
        _columnsBookmark.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(2);
        _indicesBookmark.add(new TableInfo.Index("index_bookmark_userId", false, Arrays.asList("userId")));
        _indicesBookmark.add(new TableInfo.Index("index_bookmark_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "bookmark(com.bravano.vvportal.statistic.datasource.StaBookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        // click_audio and click_video declare the same twelve columns and differ only in table and
        // index names; each has its own block, so changing one entity's fields is checked only
        // against its own table.
        final HashMap<String, TableInfo.Column> _columnsClick_audio = new HashMap<String, TableInfo.Column>(12);
        _columnsClick_audio.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_audio.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClick_audio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClick_audio = new HashSet<TableInfo.Index>(2);
        _indicesClick_audio.add(new TableInfo.Index("index_click_audio_userId", false, Arrays.asList("userId")));
        _indicesClick_audio.add(new TableInfo.Index("index_click_audio_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoClick_audio = new TableInfo("click_audio", _columnsClick_audio, _foreignKeysClick_audio, _indicesClick_audio);
        final TableInfo _existingClick_audio = TableInfo.read(_db, "click_audio");
        if (! _infoClick_audio.equals(_existingClick_audio)) {
          return new RoomOpenHelper.ValidationResult(false, "click_audio(com.bravano.vvportal.statistic.datasource.StaClickAudio).\n"
                  + " Expected:\n" + _infoClick_audio + "\n"
                  + " Found:\n" + _existingClick_audio);
        }
        // linkId is the only column click_link adds to the bookId, bookViewNo and pageNo group it
        // shares with bookmark, share and the two click media tables.
        final HashMap<String, TableInfo.Column> _columnsClick_link = new HashMap<String, TableInfo.Column>(11);
        _columnsClick_link.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_link.put("linkId", new TableInfo.Column("linkId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClick_link = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClick_link = new HashSet<TableInfo.Index>(2);
        _indicesClick_link.add(new TableInfo.Index("index_click_link_userId", false, Arrays.asList("userId")));
        _indicesClick_link.add(new TableInfo.Index("index_click_link_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoClick_link = new TableInfo("click_link", _columnsClick_link, _foreignKeysClick_link, _indicesClick_link);
        final TableInfo _existingClick_link = TableInfo.read(_db, "click_link");
        if (! _infoClick_link.equals(_existingClick_link)) {
          return new RoomOpenHelper.ValidationResult(false, "click_link(com.bravano.vvportal.statistic.datasource.StaClickLink).\n"
                  + " Expected:\n" + _infoClick_link + "\n"
                  + " Found:\n" + _existingClick_link);
        }
        final HashMap<String, TableInfo.Column> _columnsClick_video = new HashMap<String, TableInfo.Column>(12);
        _columnsClick_video.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClick_video.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClick_video = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClick_video = new HashSet<TableInfo.Index>(2);
        _indicesClick_video.add(new TableInfo.Index("index_click_video_userId", false, Arrays.asList("userId")));
        _indicesClick_video.add(new TableInfo.Index("index_click_video_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoClick_video = new TableInfo("click_video", _columnsClick_video, _foreignKeysClick_video, _indicesClick_video);
        final TableInfo _existingClick_video = TableInfo.read(_db, "click_video");
        if (! _infoClick_video.equals(_existingClick_video)) {
          return new RoomOpenHelper.ValidationResult(false, "click_video(com.bravano.vvportal.statistic.datasource.StaClickVideo).\n"
                  + " Expected:\n" + _infoClick_video + "\n"
                  + " Found:\n" + _existingClick_video);
        }
        // Capacity 7 covers the six shared columns plus openOrClose, the only column
        // first_wake_sleep adds.
        final HashMap<String, TableInfo.Column> _columnsFirst_wake_sleep = new HashMap<String, TableInfo.Column>(7);
        _columnsFirst_wake_sleep.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirst_wake_sleep.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirst_wake_sleep.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirst_wake_sleep.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirst_wake_sleep.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirst_wake_sleep.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirst_wake_sleep.put("openOrClose", new TableInfo.Column("openOrClose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirst_wake_sleep = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirst_wake_sleep = new HashSet<TableInfo.Index>(2);
        _indicesFirst_wake_sleep.add(new TableInfo.Index("index_first_wake_sleep_userId", false, Arrays.asList("userId")));
        _indicesFirst_wake_sleep.add(new TableInfo.Index("index_first_wake_sleep_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoFirst_wake_sleep = new TableInfo("first_wake_sleep", _columnsFirst_wake_sleep, _foreignKeysFirst_wake_sleep, _indicesFirst_wake_sleep);
        final TableInfo _existingFirst_wake_sleep = TableInfo.read(_db, "first_wake_sleep");
        if (! _infoFirst_wake_sleep.equals(_existingFirst_wake_sleep)) {
          return new RoomOpenHelper.ValidationResult(false, "first_wake_sleep(com.bravano.vvportal.statistic.datasource.StaFirstWakeSleep).\n"
                  + " Expected:\n" + _infoFirst_wake_sleep + "\n"
                  + " Found:\n" + _existingFirst_wake_sleep);
        }
        // flow_download carries book file columns instead of page columns; bookFileSize is an
        // INTEGER column, which SQLite stores as a signed value of up to eight bytes.
        final HashMap<String, TableInfo.Column> _columnsFlow_download = new HashMap<String, TableInfo.Column>(13);
        _columnsFlow_download.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("bookFileType", new TableInfo.Column("bookFileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("bookFileSize", new TableInfo.Column("bookFileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("bookMediaId", new TableInfo.Column("bookMediaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("bookItemType", new TableInfo.Column("bookItemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlow_download.put("flowLogType", new TableInfo.Column("flowLogType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlow_download = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlow_download = new HashSet<TableInfo.Index>(2);
        _indicesFlow_download.add(new TableInfo.Index("index_flow_download_userId", false, Arrays.asList("userId")));
        _indicesFlow_download.add(new TableInfo.Index("index_flow_download_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoFlow_download = new TableInfo("flow_download", _columnsFlow_download, _foreignKeysFlow_download, _indicesFlow_download);
        final TableInfo _existingFlow_download = TableInfo.read(_db, "flow_download");
        if (! _infoFlow_download.equals(_existingFlow_download)) {
          return new RoomOpenHelper.ValidationResult(false, "flow_download(com.bravano.vvportal.statistic.datasource.StaFlowDownload).\n"
                  + " Expected:\n" + _infoFlow_download + "\n"
                  + " Found:\n" + _existingFlow_download);
        }
        // Capacity 15: the six shared columns, eight nullable TEXT columns and tct.
        final HashMap<String, TableInfo.Column> _columnsLesson_click = new HashMap<String, TableInfo.Column>(15);
        _columnsLesson_click.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Here targetCompanyId is nullable TEXT; if a migration created it as INTEGER NOT NULL, as
        // the tables that store it as a number have it, this block fails.
        _columnsLesson_click.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("targetType", new TableInfo.Column("targetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("subContentType", new TableInfo.Column("subContentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("subContentId", new TableInfo.Column("subContentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("catalogId", new TableInfo.Column("catalogId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_click.put("tct", new TableInfo.Column("tct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson_click = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLesson_click = new HashSet<TableInfo.Index>(2);
        _indicesLesson_click.add(new TableInfo.Index("index_lesson_click_userId", false, Arrays.asList("userId")));
        _indicesLesson_click.add(new TableInfo.Index("index_lesson_click_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoLesson_click = new TableInfo("lesson_click", _columnsLesson_click, _foreignKeysLesson_click, _indicesLesson_click);
        final TableInfo _existingLesson_click = TableInfo.read(_db, "lesson_click");
        if (! _infoLesson_click.equals(_existingLesson_click)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_click(com.bravano.vvportal.statistic.datasource.StaLessonClick).\n"
                  + " Expected:\n" + _infoLesson_click + "\n"
                  + " Found:\n" + _existingLesson_click);
        }
        // lesson_study has sixteen columns; ct, ci, st, sci and tid are all nullable TEXT, as its
        // target columns are.
        final HashMap<String, TableInfo.Column> _columnsLesson_study = new HashMap<String, TableInfo.Column>(16);
        _columnsLesson_study.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("targetType", new TableInfo.Column("targetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("bookViewNo", new TableInfo.Column("bookViewNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("ct", new TableInfo.Column("ct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("ci", new TableInfo.Column("ci", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("st", new TableInfo.Column("st", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("sci", new TableInfo.Column("sci", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson_study.put("tct", new TableInfo.Column("tct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson_study = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLesson_study = new HashSet<TableInfo.Index>(2);
        _indicesLesson_study.add(new TableInfo.Index("index_lesson_study_userId", false, Arrays.asList("userId")));
        _indicesLesson_study.add(new TableInfo.Index("index_lesson_study_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoLesson_study = new TableInfo("lesson_study", _columnsLesson_study, _foreignKeysLesson_study, _indicesLesson_study);
        final TableInfo _existingLesson_study = TableInfo.read(_db, "lesson_study");
        if (! _infoLesson_study.equals(_existingLesson_study)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_study(com.bravano.vvportal.statistic.datasource.StaLessonStudy).\n"
                  + " Expected:\n" + _infoLesson_study + "\n"
                  + " Found:\n" + _existingLesson_study);
        }
        // Capacity 17, the most in this schema, matching the seventeen columns put below.
        final HashMap<String, TableInfo.Column> _columnsMicro_lib_search = new HashMap<String, TableInfo.Column>(17);
        _columnsMicro_lib_search.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("isPurchase", new TableInfo.Column("isPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("adv", new TableInfo.Column("adv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("advType", new TableInfo.Column("advType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("searchScope", new TableInfo.Column("searchScope", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicro_lib_search.put("componentId", new TableInfo.Column("componentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMicro_lib_search = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMicro_lib_search = new HashSet<TableInfo.Index>(2);
        _indicesMicro_lib_search.add(new TableInfo.Index("index_micro_lib_search_userId", false, Arrays.asList("userId")));
        _indicesMicro_lib_search.add(new TableInfo.Index("index_micro_lib_search_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoMicro_lib_search = new TableInfo("micro_lib_search", _columnsMicro_lib_search, _foreignKeysMicro_lib_search, _indicesMicro_lib_search);
        final TableInfo _existingMicro_lib_search = TableInfo.read(_db, "micro_lib_search");
        if (! _infoMicro_lib_search.equals(_existingMicro_lib_search)) {
          return new RoomOpenHelper.ValidationResult(false, "micro_lib_search(com.bravano.vvportal.statistic.datasource.StaMicroLibSearch).\n"
                  + " Expected:\n" + _infoMicro_lib_search + "\n"
                  + " Found:\n" + _existingMicro_lib_search);
        }
        // open_close_book records actionPageNo instead of pageNo, so although it has bookId and
        // bookViewNo it is not one of the tables with a pageNo column.
        final HashMap<String, TableInfo.Column> _columnsOpen_close_book = new HashMap<String, TableInfo.Column>(15);
        _columnsOpen_close_book.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("actionPageNo", new TableInfo.Column("actionPageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("isPurchase", new TableInfo.Column("isPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("openOrClose", new TableInfo.Column("openOrClose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("bot", new TableInfo.Column("bot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("tt", new TableInfo.Column("tt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpen_close_book.put("tct", new TableInfo.Column("tct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOpen_close_book = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOpen_close_book = new HashSet<TableInfo.Index>(2);
        _indicesOpen_close_book.add(new TableInfo.Index("index_open_close_book_userId", false, Arrays.asList("userId")));
        _indicesOpen_close_book.add(new TableInfo.Index("index_open_close_book_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoOpen_close_book = new TableInfo("open_close_book", _columnsOpen_close_book, _foreignKeysOpen_close_book, _indicesOpen_close_book);
        final TableInfo _existingOpen_close_book = TableInfo.read(_db, "open_close_book");
        if (! _infoOpen_close_book.equals(_existingOpen_close_book)) {
          return new RoomOpenHelper.ValidationResult(false, "open_close_book(com.bravano.vvportal.statistic.datasource.StaOpenCloseBook).\n"
                  + " Expected:\n" + _infoOpen_close_book + "\n"
                  + " Found:\n" + _existingOpen_close_book);
        }
        // ntk is the only column set_token adds to the six shared ones, as openOrClose is for
        // first_wake_sleep.
        final HashMap<String, TableInfo.Column> _columnsSet_token = new HashMap<String, TableInfo.Column>(7);
        _columnsSet_token.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSet_token.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSet_token.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSet_token.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSet_token.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSet_token.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSet_token.put("ntk", new TableInfo.Column("ntk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSet_token = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSet_token = new HashSet<TableInfo.Index>(2);
        _indicesSet_token.add(new TableInfo.Index("index_set_token_userId", false, Arrays.asList("userId")));
        _indicesSet_token.add(new TableInfo.Index("index_set_token_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoSet_token = new TableInfo("set_token", _columnsSet_token, _foreignKeysSet_token, _indicesSet_token);
        final TableInfo _existingSet_token = TableInfo.read(_db, "set_token");
        if (! _infoSet_token.equals(_existingSet_token)) {
          return new RoomOpenHelper.ValidationResult(false, "set_token(com.bravano.vvportal.statistic.datasource.StaSetToken).\n"
                  + " Expected:\n" + _infoSet_token + "\n"
                  + " Found:\n" + _existingSet_token);
        }
        // share and open_close_book both carry tt and bot as NOT NULL INTEGER, but each table is
        // validated in its own block against its own entity.
        final HashMap<String, TableInfo.Column> _columnsShare = new HashMap<String, TableInfo.Column>(13);
        _columnsShare.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("shareId", new TableInfo.Column("shareId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("tt", new TableInfo.Column("tt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShare.put("bot", new TableInfo.Column("bot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShare = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShare = new HashSet<TableInfo.Index>(2);
        _indicesShare.add(new TableInfo.Index("index_share_userId", false, Arrays.asList("userId")));
        _indicesShare.add(new TableInfo.Index("index_share_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoShare = new TableInfo("share", _columnsShare, _foreignKeysShare, _indicesShare);
        final TableInfo _existingShare = TableInfo.read(_db, "share");
        if (! _infoShare.equals(_existingShare)) {
          return new RoomOpenHelper.ValidationResult(false, "share(com.bravano.vvportal.statistic.datasource.StaShare).\n"
                  + " Expected:\n" + _infoShare + "\n"
                  + " Found:\n" + _existingShare);
        }
        // view_detail declares the same eleven columns as add_shelf, yet the two are validated
        // apart, each against its own table and index names.
        final HashMap<String, TableInfo.Column> _columnsView_detail = new HashMap<String, TableInfo.Column>(11);
        _columnsView_detail.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("targetType", new TableInfo.Column("targetType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("targetId", new TableInfo.Column("targetId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("bookType", new TableInfo.Column("bookType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_detail.put("tct", new TableInfo.Column("tct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysView_detail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesView_detail = new HashSet<TableInfo.Index>(2);
        _indicesView_detail.add(new TableInfo.Index("index_view_detail_userId", false, Arrays.asList("userId")));
        _indicesView_detail.add(new TableInfo.Index("index_view_detail_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoView_detail = new TableInfo("view_detail", _columnsView_detail, _foreignKeysView_detail, _indicesView_detail);
        final TableInfo _existingView_detail = TableInfo.read(_db, "view_detail");
        if (! _infoView_detail.equals(_existingView_detail)) {
          return new RoomOpenHelper.ValidationResult(false, "view_detail(com.bravano.vvportal.statistic.datasource.StaViewDetail).\n"
                  + " Expected:\n" + _infoView_detail + "\n"
                  + " Found:\n" + _existingView_detail);
        }
        // Capacity 15 for view_page, which adds pagePercent, isPurchase and sectionName to the
        // book page columns.
        final HashMap<String, TableInfo.Column> _columnsView_page = new HashMap<String, TableInfo.Column>(15);
        _columnsView_page.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bookType and tct come before targetCompanyId here, as in the CREATE statement; columns
        // are matched by name, so their order affects neither the map nor the check.
        _columnsView_page.put("bookType", new TableInfo.Column("bookType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("tct", new TableInfo.Column("tct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("bookViewNo", new TableInfo.Column("bookViewNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The declared REAL type must read back with REAL affinity and NOT NULL, or view_page
        // fails validation.
        _columnsView_page.put("pagePercent", new TableInfo.Column("pagePercent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("isPurchase", new TableInfo.Column("isPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsView_page.put("sectionName", new TableInfo.Column("sectionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysView_page = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesView_page = new HashSet<TableInfo.Index>(2);
        _indicesView_page.add(new TableInfo.Index("index_view_page_userId", false, Arrays.asList("userId")));
        _indicesView_page.add(new TableInfo.Index("index_view_page_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoView_page = new TableInfo("view_page", _columnsView_page, _foreignKeysView_page, _indicesView_page);
        final TableInfo _existingView_page = TableInfo.read(_db, "view_page");
        if (! _infoView_page.equals(_existingView_page)) {
          return new RoomOpenHelper.ValidationResult(false, "view_page(com.bravano.vvportal.statistic.datasource.StaViewPage).\n"
                  + " Expected:\n" + _infoView_page + "\n"
                  + " Found:\n" + _existingView_page);
        }
        // Capacity 12 for viewer_study, whose target and book columns are nullable TEXT, as in the
        // lesson tables.
        final HashMap<String, TableInfo.Column> _columnsViewer_study = new HashMap<String, TableInfo.Column>(12);
        _columnsViewer_study.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("openAppId", new TableInfo.Column("openAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("oldVerName", new TableInfo.Column("oldVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("actTime", new TableInfo.Column("actTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("tct", new TableInfo.Column("tct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("targetCompanyId", new TableInfo.Column("targetCompanyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("targetType", new TableInfo.Column("targetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("bookViewNo", new TableInfo.Column("bookViewNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewer_study.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewer_study = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewer_study = new HashSet<TableInfo.Index>(2);
        _indicesViewer_study.add(new TableInfo.Index("index_viewer_study_userId", false, Arrays.asList("userId")));
        _indicesViewer_study.add(new TableInfo.Index("index_viewer_study_actTime", false, Arrays.asList("actTime")));
        final TableInfo _infoViewer_study = new TableInfo("viewer_study", _columnsViewer_study, _foreignKeysViewer_study, _indicesViewer_study);
        final TableInfo _existingViewer_study = TableInfo.read(_db, "viewer_study");
        if (! _infoViewer_study.equals(_existingViewer_study)) {
          return new RoomOpenHelper.ValidationResult(false, "viewer_study(com.bravano.vvportal.statistic.datasource.StaViewerStudy).\n"
                  + " Expected:\n" + _infoViewer_study + "\n"
                  + " Found:\n" + _existingViewer_study);
        }
        // Reached only when all seventeen tables matched; a valid result lets RoomOpenHelper
        // finish the migration and go on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d01da66f9c964179121a22992880cc47", "cf25377f4bf6a7e3ae7590366f2e7f5b");
    // The configuration carries the file name set on the builder and the callback above; without
    // that callback the file would open with none of the create, migrate or validate steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, and Room uses the framework SQLite helper
    // when none was set; creating the helper does not open the file yet.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Names the tables whose writes the tracker can report to observers; observing a table missing
  // from this list fails, so a new entity table must be added here too.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is an FTS table with a shadow content table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no database views that would map onto these tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "api","add_shelf","bookmark","click_audio","click_link","click_video","first_wake_sleep","flow_download","lesson_click","lesson_study","micro_lib_search","open_close_book","set_token","share","view_detail","view_page","viewer_study");
  }

  // Empties every table but keeps the schema, the indices and the stored identity hash. It must
  // run off the main thread and can take a while on a large file, since it also checkpoints the
  // log and vacuums.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    // Takes the writable connection itself because the checkpoint and VACUUM below run on this
    // same object after the transaction has ended.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seventeen DELETEs share one transaction: either every table is emptied or, when a
      // statement throws, endTransaction rolls all of them back.
      super.beginTransaction();
      // A DELETE without WHERE removes rows but leaves sqlite_sequence untouched, so AUTOINCREMENT
      // ids carry on after a clear: a table whose last _id was 57 gives 58 to its next row. api
      // has no AUTOINCREMENT, so this does not apply to it.
      _db.execSQL("DELETE FROM `api`");
      _db.execSQL("DELETE FROM `add_shelf`");
      _db.execSQL("DELETE FROM `bookmark`");
      _db.execSQL("DELETE FROM `click_audio`");
      _db.execSQL("DELETE FROM `click_link`");
      _db.execSQL("DELETE FROM `click_video`");
      _db.execSQL("DELETE FROM `first_wake_sleep`");
      _db.execSQL("DELETE FROM `flow_download`");
      _db.execSQL("DELETE FROM `lesson_click`");
      _db.execSQL("DELETE FROM `lesson_study`");
      _db.execSQL("DELETE FROM `micro_lib_search`");
      _db.execSQL("DELETE FROM `open_close_book`");
      _db.execSQL("DELETE FROM `set_token`");
      _db.execSQL("DELETE FROM `share`");
      _db.execSQL("DELETE FROM `view_detail`");
      _db.execSQL("DELETE FROM `view_page`");
      _db.execSQL("DELETE FROM `viewer_study`");
      // Without this mark, endTransaction would roll back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally, so it runs whether or not a DELETE threw and the transaction begun above
      // never stays open on the connection.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller held an outer transaction,
      // endTransaction above closed only the nested level, so the VACUUM is skipped and the
      // deletes take effect once that outer transaction commits.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space held by the deleted rows is returned instead of
        // staying in the file as free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lazy creation with a double check: the unlocked read serves every call after the first, and
  // the second null test inside the lock stops two racing first callers from each building a
  // StaAPIDao_Impl.
  @Override
  public StaAPIDao staAPIDao() {
    if (_staAPIDao != null) {
      return _staAPIDao;
    } else {
      // The lock is this database object, shared by all seventeen getters, so first-time creation
      // of different DAOs waits on the same monitor.
      synchronized(this) {
        if(_staAPIDao == null) {
          _staAPIDao = new StaAPIDao_Impl(this);
        }
        // Returned from inside the lock, so the caller gets the object this thread either created
        // or saw, never a stale null.
        return _staAPIDao;
      }
    }
  }

  @Override
  public StaAddShelfDao staAddShelfDao() {
    if (_staAddShelfDao != null) {
      return _staAddShelfDao;
    } else {
      synchronized(this) {
        if(_staAddShelfDao == null) {
          // The DAO receives this database and runs all its work through it; a DAO taken from
          // another StatisticDatabase instance writes through that other instance.
          _staAddShelfDao = new StaAddShelfDao_Impl(this);
        }
        return _staAddShelfDao;
      }
    }
  }

  @Override
  public StaBookmarkDao staBookmarkDao() {
    if (_staBookmarkDao != null) {
      return _staBookmarkDao;
    } else {
      synchronized(this) {
        if(_staBookmarkDao == null) {
          _staBookmarkDao = new StaBookmarkDao_Impl(this);
        }
        return _staBookmarkDao;
      }
    }
  }

  @Override
  public StaClickAudioDao staClickAudioDao() {
    if (_staClickAudioDao != null) {
      return _staClickAudioDao;
    } else {
      synchronized(this) {
        if(_staClickAudioDao == null) {
          _staClickAudioDao = new StaClickAudioDao_Impl(this);
        }
        return _staClickAudioDao;
      }
    }
  }

  @Override
  public StaClickLinkDao staClickLinkDao() {
    if (_staClickLinkDao != null) {
      return _staClickLinkDao;
    } else {
      synchronized(this) {
        if(_staClickLinkDao == null) {
          _staClickLinkDao = new StaClickLinkDao_Impl(this);
        }
        return _staClickLinkDao;
      }
    }
  }

  // Kept apart from the click_audio DAO even though both tables share columns; each getter builds
  // only its own implementation class.
  @Override
  public StaClickVideoDao staClickVideoDao() {
    if (_staClickVideoDao != null) {
      return _staClickVideoDao;
    } else {
      synchronized(this) {
        if(_staClickVideoDao == null) {
          _staClickVideoDao = new StaClickVideoDao_Impl(this);
        }
        return _staClickVideoDao;
      }
    }
  }

  @Override
  public StaFirstWakeSleepDao staFirstWakeSleepDao() {
    if (_staFirstWakeSleepDao != null) {
      return _staFirstWakeSleepDao;
    } else {
      synchronized(this) {
        if(_staFirstWakeSleepDao == null) {
          _staFirstWakeSleepDao = new StaFirstWakeSleepDao_Impl(this);
        }
        return _staFirstWakeSleepDao;
      }
    }
  }

  @Override
  public StaFlowDownloadDao staFlowDownloadDao() {
    if (_staFlowDownloadDao != null) {
      return _staFlowDownloadDao;
    } else {
      synchronized(this) {
        if(_staFlowDownloadDao == null) {
          _staFlowDownloadDao = new StaFlowDownloadDao_Impl(this);
        }
        return _staFlowDownloadDao;
      }
    }
  }

  @Override
  public StaLessonClickDao staLessonClickDao() {
    if (_staLessonClickDao != null) {
      return _staLessonClickDao;
    } else {
      synchronized(this) {
        if(_staLessonClickDao == null) {
          _staLessonClickDao = new StaLessonClickDao_Impl(this);
        }
        return _staLessonClickDao;
      }
    }
  }

  @Override
  public StaLessonStudyDao staLessonStudyDao() {
    if (_staLessonStudyDao != null) {
      return _staLessonStudyDao;
    } else {
      synchronized(this) {
        if(_staLessonStudyDao == null) {
          _staLessonStudyDao = new StaLessonStudyDao_Impl(this);
        }
        return _staLessonStudyDao;
      }
    }
  }

  @Override
  public StaMicroLibSearchDao staMicroLibSearchDao() {
    if (_staMicroLibSearchDao != null) {
      return _staMicroLibSearchDao;
    } else {
      synchronized(this) {
        if(_staMicroLibSearchDao == null) {
          _staMicroLibSearchDao = new StaMicroLibSearchDao_Impl(this);
        }
        return _staMicroLibSearchDao;
      }
    }
  }

  @Override
  public StaOpenCloseBookDao staOpenCloseBookDao() {
    if (_staOpenCloseBookDao != null) {
      return _staOpenCloseBookDao;
    } else {
      synchronized(this) {
        if(_staOpenCloseBookDao == null) {
          _staOpenCloseBookDao = new StaOpenCloseBookDao_Impl(this);
        }
        return _staOpenCloseBookDao;
      }
    }
  }

  // Each field has its own null test, so a DAO already created for another table does not count
  // for this one, and the check inside the lock is repeated per getter.
  @Override
  public StaSetTokenDao staSetTokenDao() {
    if (_staSetTokenDao != null) {
      return _staSetTokenDao;
    } else {
      synchronized(this) {
        if(_staSetTokenDao == null) {
          _staSetTokenDao = new StaSetTokenDao_Impl(this);
        }
        return _staSetTokenDao;
      }
    }
  }

  @Override
  public StaShareDao staShareDao() {
    if (_staShareDao != null) {
      return _staShareDao;
    } else {
      synchronized(this) {
        if(_staShareDao == null) {
          _staShareDao = new StaShareDao_Impl(this);
        }
        return _staShareDao;
      }
    }
  }

  @Override
  public StaViewDetailDao staViewDetailDao() {
    if (_staViewDetailDao != null) {
      return _staViewDetailDao;
    } else {
      synchronized(this) {
        if(_staViewDetailDao == null) {
          _staViewDetailDao = new StaViewDetailDao_Impl(this);
        }
        return _staViewDetailDao;
      }
    }
  }

  @Override
  public StaViewPageDao staViewPageDao() {
    if (_staViewPageDao != null) {
      return _staViewPageDao;
    } else {
      synchronized(this) {
        if(_staViewPageDao == null) {
          _staViewPageDao = new StaViewPageDao_Impl(this);
        }
        return _staViewPageDao;
      }
    }
  }

  // Last of the seventeen getters; every call on the same database returns the same object, so
  // callers may keep the reference, and a new entity needs a field and getter in this shape plus
  // entries in every table list above.
  @Override
  public StaViewerStudyDao staViewerStudyDao() {
    if (_staViewerStudyDao != null) {
      return _staViewerStudyDao;
    } else {
      synchronized(this) {
        if(_staViewerStudyDao == null) {
          _staViewerStudyDao = new StaViewerStudyDao_Impl(this);
        }
        return _staViewerStudyDao;
      }
    }
  }
}
