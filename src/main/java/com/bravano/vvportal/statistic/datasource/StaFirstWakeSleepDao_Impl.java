/*
 * Stores, lists and clears first_wake_sleep rows. The constructor builds one reusable insert
 * adapter and one shared DELETE statement against the given database. insert and delete each wrap
 * their single statement in a transaction that commits only once setTransactionSuccessful runs, so
 * a failure leaves the table as it was. findAll reads every row and rebuilds StaFirstWakeSleep
 * objects column by column. All three methods block the calling thread.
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

@SuppressWarnings("unchecked")
public final class StaFirstWakeSleepDao_Impl implements StaFirstWakeSleepDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaFirstWakeSleep> __insertionAdapterOfStaFirstWakeSleep;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaFirstWakeSleepDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaFirstWakeSleep = new EntityInsertionAdapter<StaFirstWakeSleep>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an _id of 0 into NULL, so an entity whose id was never set is not written
        // with a zero key. With INSERT OR REPLACE, a nonzero id that matches a stored key replaces
        // that row.
        return "INSERT OR REPLACE INTO `first_wake_sleep`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`openOrClose`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaFirstWakeSleep value) {
        // Placeholder numbers follow the column list in the query, from 1 for _id to 7 for
        // openOrClose. Changing the order on only one side writes values into the wrong columns.
        stmt.bindLong(1, value._id);
        // The two String fields are bound as NULL when they are null, while the int and long
        // fields are always bound as longs.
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
        stmt.bindLong(7, value.openOrClose);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM first_wake_sleep";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaFirstWakeSleep staFirstWakeSleep) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaFirstWakeSleep.insert(staFirstWakeSleep);
      // If this call is not reached, endTransaction rolls back, so an exception from the adapter
      // leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is shared, and releasing it in the finally block returns it for reuse
    // even when the delete throws.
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
  public List<StaFirstWakeSleep> findAll() {
    final String _sql = "SELECT * FROM first_wake_sleep";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are resolved once before the loop, and a missing column throws here instead
      // of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfOpenOrClose = CursorUtil.getColumnIndexOrThrow(_cursor, "openOrClose");
      // The list is sized from the cursor's row count, so an empty table gives an empty list with
      // no reallocation.
      final List<StaFirstWakeSleep> _result = new ArrayList<StaFirstWakeSleep>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final int _tmpOpenOrClose;
        _tmpOpenOrClose = _cursor.getInt(_cursorIndexOfOpenOrClose);
        // The constructor takes no id, so _id is read from its column and assigned after
        // construction.
        final StaFirstWakeSleep _item = new StaFirstWakeSleep(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpOpenOrClose);
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query statement released on every exit path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
