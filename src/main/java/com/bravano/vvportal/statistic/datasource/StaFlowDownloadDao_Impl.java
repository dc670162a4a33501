/*
 * Implements the flow_download DAO on the given Room database. insert writes one StaFlowDownload
 * inside a transaction through a reusable adapter. delete clears the table through a shared
 * statement. findAll runs a grouped query bounded by time and maps each group to a
 * StaFlowDownloadTruple that carries the summed size. Each method blocks the calling thread and
 * releases the statement and cursor it acquired before returning.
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
public final class StaFlowDownloadDao_Impl implements StaFlowDownloadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaFlowDownload> __insertionAdapterOfStaFlowDownload;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaFlowDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaFlowDownload = new EntityInsertionAdapter<StaFlowDownload>(__db) {
      @Override
      public String createQuery() {
        // There are 13 placeholders for 13 columns. nullif maps an _id of 0 to NULL so an unset id
        // is not stored as key 0, and a nonzero id matching a stored key replaces that row.
        return "INSERT OR REPLACE INTO `flow_download`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`bookId`,`bookFileType`,`bookFileSize`,`bookMediaId`,`bookItemType`,`flowLogType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaFlowDownload value) {
        // Indexes 1 to 13 follow the column order in the insert query. bookFileSize is a long
        // field, and every int field is widened by bindLong.
        stmt.bindLong(1, value._id);
        // Only openAppId and oldVerName can be null here; every other field is a primitive and is
        // always bound.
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
        stmt.bindLong(9, value.bookFileType);
        stmt.bindLong(10, value.bookFileSize);
        stmt.bindLong(11, value.bookMediaId);
        stmt.bindLong(12, value.bookItemType);
        stmt.bindLong(13, value.flowLogType);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM flow_download";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaFlowDownload staFlowDownload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaFlowDownload.insert(staFlowDownload);
      // Marks the transaction for commit. If the insert throws first, endTransaction rolls the
      // write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE statement is acquired before the transaction and released in the finally
    // block, so it is returned for reuse whether or not the delete succeeds.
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
  public List<StaFlowDownloadTruple> findAll(final long ct) {
    // The comparison is strict, so a row with actTime equal to ct is left out. For example, two
    // rows for the same bookId, userId and flowLogType with sizes 100 and 250 before ct give one
    // result with size 350. The other selected columns, including _id and bookFileSize, come from
    // one row of that group. No matching rows gives an empty list.
    final String _sql = "SELECT *, SUM(bookFileSize) AS size FROM flow_download WHERE actTime < ? GROUP BY bookId, userId, flowLogType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single ? placeholder is index 1 and takes ct as the time bound.
    _statement.bindLong(_argIndex, ct);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookFileType");
      final int _cursorIndexOfBookFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookFileSize");
      final int _cursorIndexOfBookMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookMediaId");
      final int _cursorIndexOfBookItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookItemType");
      final int _cursorIndexOfFlowLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "flowLogType");
      // size is the alias of the SUM column. Resolving it alongside the table columns makes the
      // lookup throw if the query text and the alias drift apart.
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final List<StaFlowDownloadTruple> _result = new ArrayList<StaFlowDownloadTruple>(_cursor.getCount());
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
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookFileType;
        _tmpBookFileType = _cursor.getInt(_cursorIndexOfBookFileType);
        final long _tmpBookFileSize;
        _tmpBookFileSize = _cursor.getLong(_cursorIndexOfBookFileSize);
        final int _tmpBookMediaId;
        _tmpBookMediaId = _cursor.getInt(_cursorIndexOfBookMediaId);
        final int _tmpBookItemType;
        _tmpBookItemType = _cursor.getInt(_cursorIndexOfBookItemType);
        final int _tmpFlowLogType;
        _tmpFlowLogType = _cursor.getInt(_cursorIndexOfFlowLogType);
        final long _tmpSize;
        // size is read as a long so the sum of long file sizes is kept at full width.
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final StaFlowDownloadTruple _item = new StaFlowDownloadTruple(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookFileType,_tmpBookFileSize,_tmpBookMediaId,_tmpBookItemType,_tmpFlowLogType,_tmpSize);
        // _id is not a constructor argument, so it is set on the item after construction.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are released on every path, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
