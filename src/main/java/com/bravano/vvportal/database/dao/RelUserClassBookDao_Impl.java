/*
 * Implements the rel_user_class_book operations on a RoomDatabase. The constructor builds one
 * insert adapter and two shared delete statements. The insert and both deletes each run inside
 * their own transaction and commit only if the statement completes. findById borrows a pooled
 * query and binds userId, bookId and bookCompanyId in that order. It turns the first matching row
 * into a RelUserClassBook, or returns null when nothing matches.
 */
package com.bravano.vvportal.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.entity.RelUserClassBook;

public final class RelUserClassBookDao_Impl implements RelUserClassBookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRelUserClassBook;

  private final SharedSQLiteStatement __preparedStmtOfClearByUserAndBook;

  private final SharedSQLiteStatement __preparedStmtOfClearByUser;

  public RelUserClassBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelUserClassBook = new EntityInsertionAdapter<RelUserClassBook>(__db) {
      @Override
      public String createQuery() {
        // No _id column is written here; OR REPLACE overwrites a row that clashes on a unique or
        // primary key instead of failing.
        return "INSERT OR REPLACE INTO `rel_user_class_book`(`userId`,`bookId`,`bookCompanyId`,`classroomId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RelUserClassBook value) {
        // Bind positions 1 to 4 match the column list order in the INSERT text.
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.bookCompanyId);
        stmt.bindLong(4, value.classroomId);
      }
    };
    this.__preparedStmtOfClearByUserAndBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_user_class_book WHERE userId = ? AND bookId = ? AND bookCompanyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_user_class_book WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RelUserClassBook relUserClassBook) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __insertionAdapterOfRelUserClassBook.insert(relUserClassBook);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearByUserAndBook(final int userId, final int bookId, final int bookCompanyId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free; it must be released in the
    // finally so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByUserAndBook.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 3;
    // Three bindings fill the three placeholders in WHERE order: userId, bookId, bookCompanyId.
    _stmt.bindLong(_argIndex, bookCompanyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so a throwing delete still returns the statement.
      __preparedStmtOfClearByUserAndBook.release(_stmt);
    }
  }

  @Override
  public void clearByUser(final int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByUser.acquire();
    int _argIndex = 1;
    // Deletes every row of this user, whatever the book, company or classroom.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearByUser.release(_stmt);
    }
  }

  @Override
  public RelUserClassBook findById(final int userId, final int bookId, final int bookCompanyId) {
    final String _sql = "SELECT * FROM rel_user_class_book WHERE userId = ? AND bookId = ? AND bookCompanyId = ?";
    // Pooled query sized for three arguments; it is released in the finally after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, bookCompanyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final RelUserClassBook _result;
      // Only the first matching row is mapped; further matches are ignored, and no match yields
      // null.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        _result = new RelUserClassBook(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpClassroomId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, so the pooled object is not
      // reused while still being read.
      _cursor.close();
      _statement.release();
    }
  }
}
