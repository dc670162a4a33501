/*
 * Carries out the hls_info queries of HLSInfoDao on a RoomDatabase, in the same way as
 * HLSDataDao_Impl. An insertion adapter and a shared delete statement are built once, writes run
 * inside transactions that roll back on error, and each cursor read closes in finally. Unlike the
 * hls_data side, insert writes a whole list and findData returns every row.
 */
package com.bravano.vvportal.multimedia.datasource.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HLSInfoDao_Impl implements HLSInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HLSInfo> __insertionAdapterOfHLSInfo;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public HLSInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHLSInfo = new EntityInsertionAdapter<HLSInfo>(__db) {
      @Override
      public String createQuery() {
        // As for hls_data, an id of 0 becomes NULL so each new HLSInfo gets its own key instead of
        // replacing one.
        return "INSERT OR REPLACE INTO `hls_info`(`id`,`duration`,`url`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HLSInfo value) {
        stmt.bindLong(1, value.id);
        if (value.duration == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.duration);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hls_info WHERE 1 = 1";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<HLSInfo> infoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list are written inside one transaction, so an error partway through
      // leaves none of them stored.
      __insertionAdapterOfHLSInfo.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<HLSInfo> findData() {
    final String _sql = "SELECT * FROM hls_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The list is sized to the row count; an empty table returns an empty list, never null.
      final List<HLSInfo> _result = new ArrayList<HLSInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HLSInfo _item;
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item = new HLSInfo(_tmpDuration,_tmpUrl);
        // The id is set after construction because the constructor takes only duration and url.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
