/*
 * Implements StaAPIDao on a RoomDatabase and runs each call synchronously on the caller's thread.
 * The constructor prepares an INSERT OR REPLACE adapter and a shared DELETE statement, which
 * insert and delete reuse, while findAll builds a fresh query on each call. insert and delete run
 * inside a transaction that commits only when the statement returns normally. findAll maps at most
 * one cursor row into a StaAPI.
 */
package com.bravano.vvportal.statistic.datasource;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StaAPIDao_Impl implements StaAPIDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaAPI> __insertionAdapterOfStaAPI;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaAPIDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound by their position in the column list, so id goes to 1 and statSD to
    // 4. A second insert with the same id overwrites the first row instead of failing.
    this.__insertionAdapterOfStaAPI = new EntityInsertionAdapter<StaAPI>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `api`(`id`,`time`,`statDomain`,`statSD`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaAPI value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.time);
        // Null strings are bound as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.statDomain == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.statDomain);
        }
        if (value.statSD == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.statSD);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM api";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaAPI staAPI) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaAPI.insert(staAPI);
      // If the insert throws, this line is skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled DELETE statement; the release in finally hands it back even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public StaAPI findAll() {
    final String _sql = "SELECT * FROM api LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are located by name, so a table that lacks any of them throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfStatDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "statDomain");
      final int _cursorIndexOfStatSD = CursorUtil.getColumnIndexOrThrow(_cursor, "statSD");
      final StaAPI _result;
      // Only the first row is read. An empty table yields null, which callers must handle.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpStatDomain;
        _tmpStatDomain = _cursor.getString(_cursorIndexOfStatDomain);
        final String _tmpStatSD;
        _tmpStatSD = _cursor.getString(_cursorIndexOfStatSD);
        _result = new StaAPI(_tmpId,_tmpTime,_tmpStatDomain,_tmpStatSD);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
