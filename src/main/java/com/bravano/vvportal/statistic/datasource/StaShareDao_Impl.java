/*
 * Implements StaShareDao on Room. insert stores one StaShare through a reusable INSERT OR REPLACE,
 * delete empties the share table, and findAll rebuilds every row as a StaShare. Each write runs in
 * its own transaction on the database handed to the constructor. The thirteen-column insert list,
 * the bind positions and the cursor reads must all follow the entity's fields, so a new field
 * needs all three updated.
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

public final class StaShareDao_Impl implements StaShareDao {
  /**
   * Shared by the insertion adapter, the DELETE statement and findAll.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaShare> __insertionAdapterOfStaShare;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaShareDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaShare = new EntityInsertionAdapter<StaShare>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so an unsaved object does not store 0 as its
        // id; a nonzero _id is written as given, and OR REPLACE overwrites any row it conflicts
        // with.
        return "INSERT OR REPLACE INTO `share`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`shareId`,`tt`,`bot`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaShare value) {
        // Positions follow the column list: _id is 1, the common fields take 2 to 6, and the share
        // fields take 7 to 13 in listed order.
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
        stmt.bindLong(7, value.targetCompanyId);
        stmt.bindLong(8, value.bookId);
        // bookViewNo is a long and keeps its full range; the int fields are widened by bindLong.
        stmt.bindLong(9, value.bookViewNo);
        stmt.bindLong(10, value.pageNo);
        stmt.bindLong(11, value.shareId);
        stmt.bindLong(12, value.tt);
        stmt.bindLong(13, value.bot);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM share";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaShare staShare) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaShare.insert(staShare);
      // Reached only if insert did not throw; otherwise endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and given back in finally after it ends, so
    // it is released on every path.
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
  public List<StaShare> findAll() {
    final String _sql = "SELECT * FROM share";
    // No bind arguments are needed; the pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indices are resolved once by column name, so the order of SELECT * does not matter; a
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareId");
      final int _cursorIndexOfTt = CursorUtil.getColumnIndexOrThrow(_cursor, "tt");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "bot");
      // An empty table gives an empty list, not null.
      final List<StaShare> _result = new ArrayList<StaShare>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StaShare _item;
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
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpBookViewNo;
        // Read with getLong to match the long field, since an int read could not hold values
        // beyond the int range.
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final int _tmpShareId;
        _tmpShareId = _cursor.getInt(_cursorIndexOfShareId);
        final int _tmpTt;
        _tmpTt = _cursor.getInt(_cursorIndexOfTt);
        final int _tmpBot;
        _tmpBot = _cursor.getInt(_cursorIndexOfBot);
        // Arguments follow StaShare's constructor order, with userType before oldVerName, matching
        // the reads above.
        _item = new StaShare(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpShareId,_tmpTt,_tmpBot);
        // _id is not a constructor parameter, so it is copied from its column after construction.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a read throws, closing the cursor and releasing the query.
      _cursor.close();
      _statement.release();
    }
  }
}
