/*
 * Implements CourseCardCollectDao on top of a RoomDatabase. Writes run through reusable prepared
 * statements inside a transaction. Reads bind their arguments into a pooled RoomSQLiteQuery and
 * map cursor columns back through CourseCardCollect's seven-argument constructor. The insertion
 * adapter and the delete statement are built once in the constructor and shared by every call on
 * this instance. Each method first asserts it is not inside a suspending transaction, and every
 * acquired statement, query and cursor is released in a finally block, so a failure does not leak
 * them.
 */
package com.bravano.vvportal.course.datasource.local;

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
public final class CourseCardCollectDao_Impl implements CourseCardCollectDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement; since the primary key is collectId plus userId, a row
  // with an existing pair replaces the old row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfCourseCardCollect;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CourseCardCollectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseCardCollect = new EntityInsertionAdapter<CourseCardCollect>(__db) {
      @Override
      public String createQuery() {
        // enable is absent from the column list because the entity marks it @Ignore.
        return "INSERT OR REPLACE INTO `course_card_collect`(`bookId`,`libraryId`,`groupId`,`itemId`,`collectId`,`userId`,`time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCardCollect value) {
        // Placeholders are 1-based and follow the column order in createQuery; each int widens to
        // a long for bindLong.
        stmt.bindLong(1, value.bookId);
        stmt.bindLong(2, value.libraryId);
        stmt.bindLong(3, value.groupId);
        stmt.bindLong(4, value.itemId);
        stmt.bindLong(5, value.collectId);
        stmt.bindLong(6, value.userId);
        stmt.bindLong(7, value.time);
      }
    };
    // Compiled once, lent out by acquire and handed back by release, so repeated deletes reuse one
    // statement.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_card_collect WHERE collectId = ? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<CourseCardCollect> courseCardCollectResultList) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any insert throws, setTransactionSuccessful is never
    // reached and endTransaction rolls back every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseCardCollect.insert(courseCardCollectResultList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int collectId, final int userId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // Indices follow the ? order in the DELETE query, collectId first, then userId.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, collectId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the next deleteById can reuse the statement.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public CourseCardCollect findById(final int bookId, final int userId, final int libraryId,
      final int itemId) {
    final String _sql = "SELECT * FROM course_card_collect WHERE bookId = ? AND userId = ? AND libraryId = ? AND itemId = ?";
    // Four bound arguments, one for each placeholder in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, libraryId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfCollectId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final CourseCardCollect _result;
      // Only the first matching row is read; an empty result yields null, so callers must check
      // for it.
      if(_cursor.moveToFirst()) {
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final int _tmpCollectId;
        _tmpCollectId = _cursor.getInt(_cursorIndexOfCollectId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        // The built object keeps enable at its default true, since that field is never stored.
        _result = new CourseCardCollect(_tmpBookId,_tmpLibraryId,_tmpGroupId,_tmpItemId,_tmpCollectId,_tmpUserId,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CourseCardCollect> findAllById(final int bookId, final int userId) {
    // Newest time first: stored times 300, 100 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM course_card_collect WHERE bookId = ? AND userId = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfCollectId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Sized to the row count; no match returns an empty list, never null.
      final List<CourseCardCollect> _result = new ArrayList<CourseCardCollect>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one.
      while(_cursor.moveToNext()) {
        final CourseCardCollect _item;
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final int _tmpCollectId;
        _tmpCollectId = _cursor.getInt(_cursorIndexOfCollectId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new CourseCardCollect(_tmpBookId,_tmpLibraryId,_tmpGroupId,_tmpItemId,_tmpCollectId,_tmpUserId,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
