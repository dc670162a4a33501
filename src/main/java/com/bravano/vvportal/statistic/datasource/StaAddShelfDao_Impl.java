/*
 * Implements StaAddShelfDao on a RoomDatabase and runs each call synchronously on the caller's
 * thread. The constructor prepares an INSERT OR REPLACE adapter and a shared DELETE statement.
 * insert and delete each run inside a transaction that commits only if the statement returns
 * normally. findAll reads every add_shelf row into a new list and copies the stored _id back onto
 * each object, so a row that is read can later be re-inserted as a replacement.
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
public final class StaAddShelfDao_Impl implements StaAddShelfDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaAddShelf> __insertionAdapterOfStaAddShelf;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaAddShelfDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaAddShelf = new EntityInsertionAdapter<StaAddShelf>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so SQLite assigns a fresh key, while a
        // non-zero _id names an existing row that REPLACE overwrites. For example, inserting with
        // _id 0 twice adds two rows, but inserting with _id 5 twice leaves one.
        return "INSERT OR REPLACE INTO `add_shelf`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`bookType`,`tct`,`targetCompanyId`,`targetType`,`targetId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaAddShelf value) {
        // Indexes follow the column list above, not the constructor: bookType is 7 and tct is 8,
        // ahead of the three target fields at 9 to 11.
        stmt.bindLong(1, value._id);
        // Null strings go to bindNull rather than bindString.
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
        stmt.bindLong(7, value.bookType);
        stmt.bindLong(8, value.tct);
        stmt.bindLong(9, value.targetCompanyId);
        stmt.bindLong(10, value.targetType);
        stmt.bindLong(11, value.targetId);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM add_shelf";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaAddShelf staAddShelf) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaAddShelf.insert(staAddShelf);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE statement is borrowed here and released in finally, so it is returned even
    // if execution throws.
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
  public List<StaAddShelf> findAll() {
    final String _sql = "SELECT * FROM add_shelf";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Every column is looked up by name before any row is read, and a missing column throws.
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      // The list is sized from the row count so it does not grow while it fills.
      final List<StaAddShelf> _result = new ArrayList<StaAddShelf>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. An empty table
      // returns an empty list, never null.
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
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpTargetType;
        _tmpTargetType = _cursor.getInt(_cursorIndexOfTargetType);
        final int _tmpTargetId;
        _tmpTargetId = _cursor.getInt(_cursorIndexOfTargetId);
        final StaAddShelf _item;
        // Arguments follow the constructor order, which puts the three target fields before
        // bookType and tct.
        _item = new StaAddShelf(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookType,_tmpTct);
        // _id is not a constructor parameter, so it is set afterwards. Without it a row that is
        // read would carry 0, and re-inserting it would add a duplicate.
        _item._id = _cursor.getInt(_cursorIndexOf_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are released on every path, including exceptions.
      _cursor.close();
      _statement.release();
    }
  }
}
