/*
 * Carries out the page-view queries on the view_page table through a Room database. The
 * constructor builds an insertion adapter for StaViewPage and a shared DELETE statement; insert
 * and delete each wrap their work in a single transaction. findAll maps every stored row back to a
 * StaViewPage, and findAllPP runs a grouped query and maps each group to a StaViewPagePercent that
 * carries the row count ppc. All four methods first check that they are not being called from
 * inside a suspending transaction.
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
public final class StaViewPageDao_Impl implements StaViewPageDao {
  /**
   * Database used by every method; the writes open and end a transaction on it, and both reads
   * query through it.
   */
  private final RoomDatabase __db;

  /**
   * Created once and reused by every insert; its column order in createQuery must match the bind
   * positions below.
   */
  private final EntityInsertionAdapter<StaViewPage> __insertionAdapterOfStaViewPage;

  /**
   * Compiled once and shared; delete acquires it and must release it after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaViewPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaViewPage = new EntityInsertionAdapter<StaViewPage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an _id of 0 as NULL so SQLite picks a new row id; any other _id, say
        // 12, replaces the existing row 12 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `view_page`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`pagePercent`,`isPurchase`,`bookType`,`tct`,`sectionName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaViewPage value) {
        // Bind positions 1 to 15 follow the column list in createQuery one by one.
        stmt.bindLong(1, value._id);
        // openAppId, oldVerName and sectionName are the only nullable columns and are bound as
        // NULL when missing; all other fields are primitives.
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
        // pagePercent is the only column bound as a double.
        stmt.bindDouble(11, value.pagePercent);
        stmt.bindLong(12, value.isPurchase);
        stmt.bindLong(13, value.bookType);
        stmt.bindLong(14, value.tct);
        if (value.sectionName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.sectionName);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM view_page";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaViewPage staViewPage) {
    // Room throws here before any work if the call comes from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaViewPage.insert(staViewPage);
      // If the insert throws, this line is skipped and endTransaction rolls back, so no partial
      // row is written.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try block; the finally block ends the transaction first and then hands
    // the statement back, even when the delete throws.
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
  public List<StaViewPage> findAll() {
    final String _sql = "SELECT * FROM view_page";
    // No placeholders in the SQL, so zero bind arguments are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each index is looked up by name before the loop, so a missing column throws before any row
      // is read.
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
      final int _cursorIndexOfPagePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "pagePercent");
      final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      // Sized to the cursor's row count; with no rows the loop is skipped and an empty list is
      // returned.
      final List<StaViewPage> _result = new ArrayList<StaViewPage>(_cursor.getCount());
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
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final double _tmpPagePercent;
        // pagePercent is read as a double here, which matches the type of the entity field.
        _tmpPagePercent = _cursor.getDouble(_cursorIndexOfPagePercent);
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final String _tmpSectionName;
        _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        final StaViewPage _item = new StaViewPage(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpPagePercent,_tmpIsPurchase,_tmpBookType,_tmpTct,_tmpSectionName);
        // _id is not a constructor parameter, so it is copied from the row after construction.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when a row fails to
      // map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StaViewPagePercent> findAllPP() {
    // Grouped by bookId, targetCompanyId and pagePercent; if three rows share book 5, company 2
    // and 0.5, they come back as one result with ppc 3. The columns that are not grouped come from
    // one of those rows.
    final String _sql = "SELECT bookId, targetCompanyId, pagePercent, count(pagePercent) as ppc, bookType, bookViewNo, isPurchase, tct, _id, userId, userType, actTime, pageNo, openAppId, oldVerName FROM view_page GROUP BY bookId, targetCompanyId, pagePercent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are found by name, so the order of the SELECT list does not matter; a missing
      // alias such as ppc throws here.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfPagePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "pagePercent");
      final int _cursorIndexOfPpc = CursorUtil.getColumnIndexOrThrow(_cursor, "ppc");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final List<StaViewPagePercent> _result = new ArrayList<StaViewPagePercent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final float _tmpPagePercent;
        // Read as a float to match the pagePercent type of StaViewPagePercent.
        _tmpPagePercent = _cursor.getFloat(_cursorIndexOfPagePercent);
        final int _tmpPpc;
        // ppc is the count(pagePercent) for the group; rows whose pagePercent is NULL are not
        // counted.
        _tmpPpc = _cursor.getInt(_cursorIndexOfPpc);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final String _tmpOpenAppId;
        _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
        final String _tmpOldVerName;
        _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
        // The constructor takes ppc before bookType and tct; this order must be kept when new
        // columns are added.
        final StaViewPagePercent _item = new StaViewPagePercent(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpPagePercent,_tmpIsPurchase,_tmpPpc,_tmpBookType,_tmpTct);
        // The _id comes from whichever row SQLite chose to represent the group.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and the query even when mapping a group throws.
      _cursor.close();
      _statement.release();
    }
  }
}
