/*
 * Stores click-video statistic records in the click_video table through the Room database handle
 * passed to the constructor. The constructor sets up an INSERT OR REPLACE adapter, which binds
 * twelve fields in column order, and a shared DELETE statement. insert and delete run these
 * helpers inside transactions that commit only on success, and findAll rebuilds every row as a
 * StaClickVideo. Each method first checks assertNotSuspendingTransaction.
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
public final class StaClickVideoDao_Impl implements StaClickVideoDao {
  private final RoomDatabase __db;

  // Couples the click_video insert SQL with its binding; the bind indexes must stay in step with
  // the column list.
  private final EntityInsertionAdapter __insertionAdapterOfStaClickVideo;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaClickVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaClickVideo = new EntityInsertionAdapter<StaClickVideo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) maps an _id of 0 to NULL so a new key is generated. A nonzero _id such as
        // 12 makes OR REPLACE overwrite row 12.
        return "INSERT OR REPLACE INTO `click_video`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`mediaId`,`itemType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaClickVideo value) {
        // Index 1 is _id, and the following indexes track the column list up to itemType at 12.
        stmt.bindLong(1, value._id);
        // Null text fields are stored as SQL NULL through bindNull rather than bindString.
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
        stmt.bindLong(9, value.bookViewNo);
        stmt.bindLong(10, value.pageNo);
        stmt.bindLong(11, value.mediaId);
        stmt.bindLong(12, value.itemType);
      }
    };
    // One DELETE statement shared across calls, taken with acquire and returned with release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM click_video";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaClickVideo staClickVideo) {
    __db.assertNotSuspendingTransaction();
    // Each insert commits in its own transaction. An exception from the adapter skips
    // setTransactionSuccessful, so endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaClickVideo.insert(staClickVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Taken before beginTransaction and released in finally, after the transaction ends, so the
    // shared statement is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Deletes all rows; the row count it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<StaClickVideo> findAll() {
    final String _sql = "SELECT * FROM click_video";
    // Zero arguments: the query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved by column name once; getColumnIndexOrThrow throws if the table is
      // missing a column the entity needs.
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
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      // Sized to the cursor's row count; an empty table returns an empty list.
      final List<StaClickVideo> _result = new ArrayList<StaClickVideo>(_cursor.getCount());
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
        // actTime and bookViewNo use getLong for their long fields; all other numeric columns use
        // getInt.
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        final int _tmpItemType;
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        // Built from every column except _id, which is read and assigned just after construction.
        final StaClickVideo _item = new StaClickVideo(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpMediaId,_tmpItemType);
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        _item._id = _tmp_id;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both the normal and the exceptional path.
      _cursor.close();
      _statement.release();
    }
  }
}
