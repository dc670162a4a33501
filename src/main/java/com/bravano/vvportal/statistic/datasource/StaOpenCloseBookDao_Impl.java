/*
 * Stores and reads open_close_book records through a Room database. insert writes one
 * StaOpenCloseBook with INSERT OR REPLACE inside its own transaction, delete empties the whole
 * table in another, and findAll loads every row back into objects. All three calls use the
 * database handle given to the constructor. The column list in the insert SQL, the bind positions
 * and the cursor reads in findAll must stay in step with the entity's fields, so adding a field
 * means updating all three.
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

public final class StaOpenCloseBookDao_Impl implements StaOpenCloseBookDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE together with its binding for one entity, and is built
   * once per DAO.
   */
  private final EntityInsertionAdapter<StaOpenCloseBook> __insertionAdapterOfStaOpenCloseBook;

  /**
   * One compiled DELETE that is reused across calls, so every acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaOpenCloseBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaOpenCloseBook = new EntityInsertionAdapter<StaOpenCloseBook>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an _id of 0, so an object whose _id was never set
        // does not store 0 as its id; any other _id is written as given and, under OR REPLACE,
        // replaces a row it conflicts with.
        return "INSERT OR REPLACE INTO `open_close_book`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`bookId`,`actionPageNo`,`bookViewNo`,`isPurchase`,`openOrClose`,`bot`,`tt`,`tct`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaOpenCloseBook value) {
        // Parameter positions follow the column list above, with _id at 1 and tct at 15, so
        // reordering either side shifts values into the wrong columns.
        stmt.bindLong(1, value._id);
        // Only the two string fields can be null and need bindNull; every other field is a
        // primitive bound as a long, and ints widen without loss.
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
        stmt.bindLong(9, value.actionPageNo);
        stmt.bindLong(10, value.bookViewNo);
        stmt.bindLong(11, value.isPurchase);
        stmt.bindLong(12, value.openOrClose);
        stmt.bindLong(13, value.bot);
        stmt.bindLong(14, value.tt);
        stmt.bindLong(15, value.tct);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM open_close_book";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaOpenCloseBook staOpenCloseBook) {
    // Fails at once if the caller is inside a coroutine-based Room transaction, where this
    // blocking method must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaOpenCloseBook.insert(staOpenCloseBook);
      // The transaction commits only if this line is reached; if insert throws, it is skipped and
      // endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after the transaction
    // ends, so the shared DELETE is returned on every path.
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
  public List<StaOpenCloseBook> findAll() {
    final String _sql = "SELECT * FROM open_close_book";
    // The query has no placeholders, so it takes zero bind arguments; the pooled query object is
    // given back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indices are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfActionPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "actionPageNo");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
      final int _cursorIndexOfOpenOrClose = CursorUtil.getColumnIndexOrThrow(_cursor, "openOrClose");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "bot");
      final int _cursorIndexOfTt = CursorUtil.getColumnIndexOrThrow(_cursor, "tt");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      // Sizing the list from the row count means it never has to grow; an empty table gives an
      // empty list, not null.
      final List<StaOpenCloseBook> _result = new ArrayList<StaOpenCloseBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StaOpenCloseBook _item;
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
        final int _tmpActionPageNo;
        _tmpActionPageNo = _cursor.getInt(_cursorIndexOfActionPageNo);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
        final int _tmpOpenOrClose;
        _tmpOpenOrClose = _cursor.getInt(_cursorIndexOfOpenOrClose);
        final int _tmpBot;
        _tmpBot = _cursor.getInt(_cursorIndexOfBot);
        final int _tmpTt;
        _tmpTt = _cursor.getInt(_cursorIndexOfTt);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        // _id is not a constructor argument, so the next line assigns it from its own column;
        // without that step, loaded objects would not carry their row id.
        _item = new StaOpenCloseBook(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpActionPageNo,_tmpBookViewNo,_tmpIsPurchase,_tmpOpenOrClose,_tmpBot,_tmpTt,_tmpTct);
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or a read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
