/*
 * Implements RelCourseLessonGroupDao for rel_course_lesson_group on a RoomDatabase. Inserts go
 * through an INSERT OR REPLACE adapter and deletes through a reused prepared statement, each
 * wrapped in a transaction that commits only if the statement completes. findById binds bookId and
 * lessonId into a pooled query, reads each cursor row into a new entity and returns the entities
 * as a list.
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

public final class RelCourseLessonGroupDao_Impl implements RelCourseLessonGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RelCourseLessonGroup> __insertionAdapterOfRelCourseLessonGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public RelCourseLessonGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelCourseLessonGroup = new EntityInsertionAdapter<RelCourseLessonGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `rel_course_lesson_group`(`_id`,`bookId`,`lessonId`,`groupId`,`libraryId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RelCourseLessonGroup value) {
        // Binding positions 1 to 5 must follow the column order listed in the query above.
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.lessonId);
        stmt.bindLong(4, value.groupId);
        stmt.bindLong(5, value.libraryId);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_course_lesson_group WHERE bookId = ? AND lessonId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final RelCourseLessonGroup... relCourseLessonGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs rows go in one transaction, so an exception on any row commits none of them.
      __insertionAdapterOfRelCourseLessonGroup.insert(relCourseLessonGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int bookId, final int lessonId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the shared statement for the next deleteById,
      // whether or not the delete threw.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<RelCourseLessonGroup> findById(final int bookId, final int lessonId) {
    final String _sql = "SELECT * FROM rel_course_lesson_group WHERE bookId = ? AND lessonId = ?";
    // The pooled query is sized for two bind arguments and must be released once reading ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are resolved once before the loop; a missing column throws instead of
      // reading a wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      // The list is sized to the row count; no match gives an empty list, not null.
      final List<RelCourseLessonGroup> _result = new ArrayList<RelCourseLessonGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RelCourseLessonGroup _item;
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        // The constructor takes only the four relation fields, so _id is read separately and
        // assigned to the new item afterwards.
        _item = new RelCourseLessonGroup(_tmpBookId,_tmpLessonId,_tmpGroupId,_tmpLibraryId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item._id = _tmp;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
