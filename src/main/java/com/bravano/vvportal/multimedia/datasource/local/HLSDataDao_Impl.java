/*
 * Carries out the three hls_data queries of HLSDataDao on a RoomDatabase. insert and clear each
 * run inside a transaction that is marked successful only after the statement finishes, so a
 * thrown error rolls the change back in endTransaction. findData opens a cursor, maps the first
 * row's columns into a new HLSData by name, and closes the cursor and releases the query in a
 * finally block. The insert adapter and the clear statement are built once in the constructor and
 * reused on each call.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class HLSDataDao_Impl implements HLSDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HLSData> __insertionAdapterOfHLSData;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public HLSDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHLSData = new EntityInsertionAdapter<HLSData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new key. For example, a fresh
        // HLSData with id 0 is added as a new row, while id 5 replaces the row with key 5.
        return "INSERT OR REPLACE INTO `hls_data`(`id`,`keyContent`,`xHead`,`xFoot`,`xVersion`,`xDuration`,`xSequence`,`xKeyStart`,`xKeyURI`,`xKeyIV`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HLSData value) {
        // Bind indexes 1 to 10 follow the column list of the insert query, so adding a field means
        // changing both in the same order.
        stmt.bindLong(1, value.id);
        // Each nullable field is bound either as NULL or as its value, so a null field stays NULL
        // in the column and reads back as null.
        if (value.keyContent == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.keyContent);
        }
        if (value.xHead == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.xHead);
        }
        if (value.xFoot == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.xFoot);
        }
        if (value.xVersion == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.xVersion);
        }
        if (value.xDuration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.xDuration);
        }
        if (value.xSequence == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.xSequence);
        }
        if (value.xKeyStart == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.xKeyStart);
        }
        if (value.xKeyURI == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.xKeyURI);
        }
        if (value.xKeyIV == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.xKeyIV);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hls_data WHERE 1 = 1";
        return _query;
      }
    };
  }

  @Override
  public void insert(HLSData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHLSData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it
    // returns for reuse even when the delete throws.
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
  public HLSData findData() {
    final String _sql = "SELECT * FROM hls_data LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, so their order in the table does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "keyContent");
      final int _cursorIndexOfXHead = CursorUtil.getColumnIndexOrThrow(_cursor, "xHead");
      final int _cursorIndexOfXFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "xFoot");
      final int _cursorIndexOfXVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "xVersion");
      final int _cursorIndexOfXDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "xDuration");
      final int _cursorIndexOfXSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "xSequence");
      final int _cursorIndexOfXKeyStart = CursorUtil.getColumnIndexOrThrow(_cursor, "xKeyStart");
      final int _cursorIndexOfXKeyURI = CursorUtil.getColumnIndexOrThrow(_cursor, "xKeyURI");
      final int _cursorIndexOfXKeyIV = CursorUtil.getColumnIndexOrThrow(_cursor, "xKeyIV");
      final HLSData _result;
      // An empty table gives null rather than an empty object.
      if(_cursor.moveToFirst()) {
        final byte[] _tmpKeyContent;
        _tmpKeyContent = _cursor.getBlob(_cursorIndexOfKeyContent);
        final String _tmpXHead;
        _tmpXHead = _cursor.getString(_cursorIndexOfXHead);
        final String _tmpXFoot;
        _tmpXFoot = _cursor.getString(_cursorIndexOfXFoot);
        final String _tmpXVersion;
        _tmpXVersion = _cursor.getString(_cursorIndexOfXVersion);
        final String _tmpXDuration;
        _tmpXDuration = _cursor.getString(_cursorIndexOfXDuration);
        final String _tmpXSequence;
        _tmpXSequence = _cursor.getString(_cursorIndexOfXSequence);
        final String _tmpXKeyStart;
        _tmpXKeyStart = _cursor.getString(_cursorIndexOfXKeyStart);
        final String _tmpXKeyURI;
        _tmpXKeyURI = _cursor.getString(_cursorIndexOfXKeyURI);
        final String _tmpXKeyIV;
        _tmpXKeyIV = _cursor.getString(_cursorIndexOfXKeyIV);
        _result = new HLSData(_tmpKeyContent,_tmpXHead,_tmpXFoot,_tmpXVersion,_tmpXDuration,_tmpXSequence,_tmpXKeyStart,_tmpXKeyURI,_tmpXKeyIV);
        // The constructor takes no id, so it is copied in afterwards. Without it, a later insert
        // of this object would add a new row instead of replacing the existing one.
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
