/*
 * Room implementation of StaViewerStudyDao over the viewer_study table: it inserts or replaces one
 * row, deletes all rows, lists the distinct tid values, and fetches the latest or earliest row of
 * one tid by actTime. Writes run inside a transaction that commits only when the statement
 * finishes without throwing; reads run a query and map the first cursor row into a StaViewerStudy.
 * The insertion adapter and delete statement are built once in the constructor and reused, while
 * each read acquires and releases its own query object.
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

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StaViewerStudyDao_Impl implements StaViewerStudyDao {
  // Every method calls assertNotSuspendingTransaction on this database before touching data.
  private final RoomDatabase __db;

  // Binds the twelve columns of a StaViewerStudy into the cached INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<StaViewerStudy> __insertionAdapterOfStaViewerStudy;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaViewerStudyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaViewerStudy = new EntityInsertionAdapter<StaViewerStudy>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL so SQLite assigns a fresh row id; a nonzero _id
        // is written as given, and OR REPLACE overwrites any row it conflicts with.
        return "INSERT OR REPLACE INTO `viewer_study`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`tct`,`targetCompanyId`,`targetType`,`targetId`,`bookViewNo`,`tid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaViewerStudy value) {
        // Placeholder indexes are 1-based and follow the column list of the INSERT, so index 1 is
        // _id and index 12 is tid.
        stmt.bindLong(1, value._id);
        // Each String field picks bindNull when null, so the column stores SQL NULL instead of a
        // string.
        if (value.openAppId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.openAppId);
        }
        stmt.bindLong(3, value.userId);
        stmt.bindLong(4, value.userType);
        if (value.oldVerName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.oldVerName);
        }
        stmt.bindLong(6, value.actTime);
        // tct is a primitive int and is bound directly, with no null branch, unlike the string
        // target and view columns that follow.
        stmt.bindLong(7, value.tct);
        if (value.targetCompanyId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.targetCompanyId);
        }
        if (value.targetType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.targetType);
        }
        if (value.targetId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.targetId);
        }
        if (value.bookViewNo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.bookViewNo);
        }
        if (value.tid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.tid);
        }
      }
    };
    // The DELETE takes no arguments, so one shared statement serves every call.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM viewer_study";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaViewerStudy staViewerStudy) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw; endTransaction in
    // finally then commits, or rolls back on failure.
    try {
      __insertionAdapterOfStaViewerStudy.insert(staViewerStudy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it goes back to
    // the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of viewer_study; the number of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<String> findTidList() {
    // GROUP BY tid yields one row per distinct tid, with all NULL tids together giving a single
    // entry.
    final String _sql = "SELECT tid FROM viewer_study GROUP BY tid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The list is sized to the cursor's row count before reading.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // getString returns null for a NULL tid, so the list can hold one null.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StaViewerStudy findLatByTid(final String tid) {
    // Newest first, one row: for rows of tid "a" at actTime 100, 250 and 180 this returns the 250
    // row; rows tied on actTime come back in no fixed order.
    final String _sql = "SELECT * FROM viewer_study WHERE tid = ? ORDER BY actTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tid binds NULL, and tid = NULL matches no row in SQL, so the method then returns
    // null.
    if (tid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are resolved by name once per query; getColumnIndexOrThrow throws if the
      // table lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final StaViewerStudy _result;
      // An empty result, meaning no row for this tid, makes moveToFirst false and the method
      // return null.
      if(_cursor.moveToFirst()) {
        final String _tmpOpenAppId;
        _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        final String _tmpOldVerName;
        _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final String _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getString(_cursorIndexOfTargetCompanyId);
        final String _tmpTargetType;
        _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final String _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getString(_cursorIndexOfBookViewNo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        // The constructor takes tct last, after tid, not in column order, so argument order here
        // must match the constructor rather than the table.
        _result = new StaViewerStudy(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpTid,_tmpTct);
        // _id is not a constructor argument and is set on the built object afterwards.
        _result._id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query object are freed in finally whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StaViewerStudy findFatByTid(final String tid) {
    // Ascending actTime, one row: for rows at 100, 250 and 180 this returns the 100 row, the
    // earliest.
    final String _sql = "SELECT * FROM viewer_study WHERE tid = ? ORDER BY actTime LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in findLatByTid, a null tid matches nothing and the result is null.
    if (tid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final StaViewerStudy _result;
      // No matching row leaves the result null, the same as the latest-row lookup.
      if(_cursor.moveToFirst()) {
        final String _tmpOpenAppId;
        _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        final String _tmpOldVerName;
        _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final String _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getString(_cursorIndexOfTargetCompanyId);
        final String _tmpTargetType;
        _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final String _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getString(_cursorIndexOfBookViewNo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        // Same argument order as findLatByTid, with tct after tid.
        _result = new StaViewerStudy(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpTid,_tmpTct);
        _result._id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Released in finally so the query object returns to Room's pool even on an exception.
      _cursor.close();
      _statement.release();
    }
  }
}
