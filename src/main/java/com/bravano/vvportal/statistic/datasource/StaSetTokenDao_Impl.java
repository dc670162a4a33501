/*
 * Implements StaSetTokenDao on Room. insert writes one StaSetToken with INSERT OR REPLACE in its
 * own transaction, delete clears set_token in another, and findAll maps every row back to an
 * object. The insert column list, bind positions 1 to 7 and the cursor reads must track the
 * entity's seven columns together.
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

public final class StaSetTokenDao_Impl implements StaSetTokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaSetToken> __insertionAdapterOfStaSetToken;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaSetTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaSetToken = new EntityInsertionAdapter<StaSetToken>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an _id of 0 as NULL, so an object with an unset id does not store 0; any
        // other id is written as given and replaces a conflicting row.
        return "INSERT OR REPLACE INTO `set_token`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`ntk`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaSetToken value) {
        stmt.bindLong(1, value._id);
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
        // ntk takes the last placeholder, 7, after _id and the five common columns.
        stmt.bindLong(7, value.ntk);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM set_token";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaSetToken staSetToken) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaSetToken.insert(staSetToken);
      // The transaction commits only if insert returns; an exception skips this line and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // the shared DELETE is returned even when the delete throws.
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
  public List<StaSetToken> findAll() {
    final String _sql = "SELECT * FROM set_token";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Every index is resolved before any row is read, so a missing column throws here.
      final int _cursorIndexOfNtk = CursorUtil.getColumnIndexOrThrow(_cursor, "ntk");
      final List<StaSetToken> _result = new ArrayList<StaSetToken>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StaSetToken _item;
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
        final int _tmpNtk;
        _tmpNtk = _cursor.getInt(_cursorIndexOfNtk);
        // The constructor takes oldVerName and actTime before userType and ntk, which is not the
        // column order, so the values are passed by parameter position rather than by SELECT
        // order.
        _item = new StaSetToken(_tmpOpenAppId,_tmpUserId,_tmpOldVerName,_tmpActTime,_tmpUserType,_tmpNtk);
        // _id sits outside the constructor, so it is set separately from its own column.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both success and failure, closing the cursor and returning the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
