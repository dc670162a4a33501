/*
 * Implements StaMicroLibSearchDao on a RoomDatabase. The constructor prepares a reusable INSERT OR
 * REPLACE that binds seventeen columns by position, and a shared delete-all statement. insert and
 * delete run these inside a write transaction that commits only after the statement succeeds.
 * findAll reads every row through a pooled query and maps each one by column name into a
 * StaMicroLibSearch. It then closes the cursor and releases the query in a finally block.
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

public final class StaMicroLibSearchDao_Impl implements StaMicroLibSearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaMicroLibSearch> __insertionAdapterOfStaMicroLibSearch;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaMicroLibSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaMicroLibSearch = new EntityInsertionAdapter<StaMicroLibSearch>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an _id of 0. The seventeen placeholders match the
        // seventeen columns in order, and a row that clashes on a unique constraint replaces the
        // old row.
        return "INSERT OR REPLACE INTO `micro_lib_search`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`bookId`,`bookViewNo`,`isPurchase`,`keyword`,`adv`,`advType`,`searchScope`,`pageNo`,`pageCount`,`componentId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions must follow the column list in createQuery. Unlike lesson_study, targetCompanyId
      // and bookViewNo are numeric here and go through bindLong; only the String fields need a
      // null check.
      @Override
      public void bind(SupportSQLiteStatement stmt, StaMicroLibSearch value) {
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
        // bookViewNo is a long, so its full range is kept; pageNo, pageCount and componentId are
        // ints widened by bindLong.
        stmt.bindLong(9, value.bookViewNo);
        stmt.bindLong(10, value.isPurchase);
        if (value.keyword == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.keyword);
        }
        stmt.bindLong(12, value.adv);
        if (value.advType == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.advType);
        }
        if (value.searchScope == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.searchScope);
        }
        stmt.bindLong(15, value.pageNo);
        stmt.bindLong(16, value.pageCount);
        stmt.bindLong(17, value.componentId);
      }
    };
    // There is no WHERE clause, so this clears the whole table.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM micro_lib_search";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaMicroLibSearch staMicroLibSearch) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only when setTransactionSuccessful runs; an exception skips that call,
    // and endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaMicroLibSearch.insert(staMicroLibSearch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released after endTransaction in the
    // finally block, so it returns for reuse even if the delete throws.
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

  /**
   * Returns every stored search as a list, empty when the table is empty. Rows are read all at
   * once, and their order is not guaranteed because the query has no ORDER BY.
   */
  @Override
  public List<StaMicroLibSearch> findAll() {
    final String _sql = "SELECT * FROM micro_lib_search";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checks that the caller is not inside a suspending transaction before the blocking query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column index is found by name once, before the loop; a missing column throws rather
      // than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfAdv = CursorUtil.getColumnIndexOrThrow(_cursor, "adv");
      final int _cursorIndexOfAdvType = CursorUtil.getColumnIndexOrThrow(_cursor, "advType");
      final int _cursorIndexOfSearchScope = CursorUtil.getColumnIndexOrThrow(_cursor, "searchScope");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "componentId");
      // Capacity comes from getCount, so the list does not regrow; for a three-row table the loop
      // runs three times and ends with three items.
      final List<StaMicroLibSearch> _result = new ArrayList<StaMicroLibSearch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StaMicroLibSearch _item;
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
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
        final String _tmpKeyword;
        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
        final int _tmpAdv;
        _tmpAdv = _cursor.getInt(_cursorIndexOfAdv);
        final String _tmpAdvType;
        _tmpAdvType = _cursor.getString(_cursorIndexOfAdvType);
        final String _tmpSearchScope;
        _tmpSearchScope = _cursor.getString(_cursorIndexOfSearchScope);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final int _tmpComponentId;
        _tmpComponentId = _cursor.getInt(_cursorIndexOfComponentId);
        // Arguments follow the StaMicroLibSearch constructor order. _id is not a constructor
        // parameter, so it is assigned on the next line.
        _item = new StaMicroLibSearch(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpIsPurchase,_tmpKeyword,_tmpAdv,_tmpAdvType,_tmpSearchScope,_tmpPageNo,_tmpPageCount,_tmpComponentId);
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, closing the cursor before the query is handed back to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
