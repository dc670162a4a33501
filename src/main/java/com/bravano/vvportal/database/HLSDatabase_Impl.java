/*
 * Room's concrete HLSDatabase for one playlist file. Its open helper creates the hls_data and
 * hls_info tables and stamps room_master_table with the identity hash. Unlike CourseDatabase_Impl,
 * its schema check compares every column of both tables with the file. Since
 * HLSDatabase.getInstance keeps one database per path, each path gets its own instance of this
 * class, with its own two lazily made DAOs and its own invalidation tracker over the two tables.
 */
package com.bravano.vvportal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.bravano.vvportal.multimedia.datasource.local.HLSDataDao;
import com.bravano.vvportal.multimedia.datasource.local.HLSDataDao_Impl;
import com.bravano.vvportal.multimedia.datasource.local.HLSInfoDao;
import com.bravano.vvportal.multimedia.datasource.local.HLSInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HLSDatabase_Impl extends HLSDatabase {
  // Volatile for the same double-checked locking as in CourseDatabase_Impl: one DAO per database
  // object, so one per playlist file.
  private volatile HLSDataDao _hLSDataDao;

  private volatile HLSInfoDao _hLSInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) must equal the @Database version. Only the identity hash is given here, with no
    // legacy hash, so each open checks the hash in room_master_table against that one value.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyContent is the only BLOB column. The other playlist fields, including xDuration and
        // xSequence, are TEXT, so they are stored as text rather than as numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hls_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyContent` BLOB, `xHead` TEXT, `xFoot` TEXT, `xVersion` TEXT, `xDuration` TEXT, `xSequence` TEXT, `xKeyStart` TEXT, `xKeyURI` TEXT, `xKeyIV` TEXT)");
        // Each segment row has an AUTOINCREMENT id, so ids keep rising and deleted ids are not
        // reused; duration is TEXT here as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hls_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `duration` TEXT, `url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash is the MD5 of the two CREATE TABLE statements above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b653dcb61acc6ba0e26c1ae196dbc07a')");
      }

      // Drops both tables and notifies callbacks when Room performs a destructive migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `hls_data`");
        _db.execSQL("DROP TABLE IF EXISTS `hls_info`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The connection is saved before the tracker is set up on it, and callbacks run last.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file. Tables are checked in order, and the first mismatch returns false with an
      // Expected/Found message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHlsData = new HashMap<String, TableInfo.Column>(10);
        // The Column arguments are the name, the type, the NOT NULL flag, the position in the
        // primary key (1 for the first key column, 0 for none) and the default value; id is the
        // sole key column.
        _columnsHlsData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Every column but id is nullable and outside the key, matching the CREATE TABLE
        // statement.
        _columnsHlsData.put("keyContent", new TableInfo.Column("keyContent", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xHead", new TableInfo.Column("xHead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xFoot", new TableInfo.Column("xFoot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xVersion", new TableInfo.Column("xVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xDuration", new TableInfo.Column("xDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xSequence", new TableInfo.Column("xSequence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xKeyStart", new TableInfo.Column("xKeyStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xKeyURI", new TableInfo.Column("xKeyURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsData.put("xKeyIV", new TableInfo.Column("xKeyIV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the table declares no foreign keys or indexes.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHlsData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHlsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHlsData = new TableInfo("hls_data", _columnsHlsData, _foreignKeysHlsData, _indicesHlsData);
        final TableInfo _existingHlsData = TableInfo.read(_db, "hls_data");
        // The expected columns and foreign keys are compared with those read from the file, so a
        // column renamed, retyped or with different nullability gives a mismatch.
        if (! _infoHlsData.equals(_existingHlsData)) {
          return new RoomOpenHelper.ValidationResult(false, "hls_data(com.bravano.vvportal.multimedia.datasource.local.HLSData).\n"
                  + " Expected:\n" + _infoHlsData + "\n"
                  + " Found:\n" + _existingHlsData);
        }
        // hls_info is checked only after hls_data passes, so a file with both tables wrong reports
        // hls_data alone.
        final HashMap<String, TableInfo.Column> _columnsHlsInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsHlsInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsInfo.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHlsInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHlsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHlsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHlsInfo = new TableInfo("hls_info", _columnsHlsInfo, _foreignKeysHlsInfo, _indicesHlsInfo);
        final TableInfo _existingHlsInfo = TableInfo.read(_db, "hls_info");
        if (! _infoHlsInfo.equals(_existingHlsInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "hls_info(com.bravano.vvportal.multimedia.datasource.local.HLSInfo).\n"
                  + " Expected:\n" + _infoHlsInfo + "\n"
                  + " Found:\n" + _existingHlsInfo);
        }
        // Both tables match, so Room goes on opening the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b653dcb61acc6ba0e26c1ae196dbc07a");
    // The name is the path passed to HLSDatabase.getInstance, so each helper opens its own lesson
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Only these two tables are tracked; queries observing them are told of writes made through this
  // same database object.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "hls_data","hls_info");
  }

  // Empties both tables in one transaction, so a failure rolls back both. As in
  // CourseDatabase_Impl, VACUUM runs only when no outer transaction is still open.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `hls_data`");
      _db.execSQL("DELETE FROM `hls_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Built at most once per database object by double-checked locking under this object's lock.
  @Override
  public HLSDataDao getDataDao() {
    if (_hLSDataDao != null) {
      return _hLSDataDao;
    } else {
      synchronized(this) {
        if(_hLSDataDao == null) {
          _hLSDataDao = new HLSDataDao_Impl(this);
        }
        return _hLSDataDao;
      }
    }
  }

  // Shares the same lock as getDataDao, so the two DAOs are never built concurrently.
  @Override
  public HLSInfoDao getInfoDao() {
    if (_hLSInfoDao != null) {
      return _hLSInfoDao;
    } else {
      synchronized(this) {
        if(_hLSInfoDao == null) {
          _hLSInfoDao = new HLSInfoDao_Impl(this);
        }
        return _hLSInfoDao;
      }
    }
  }
}
