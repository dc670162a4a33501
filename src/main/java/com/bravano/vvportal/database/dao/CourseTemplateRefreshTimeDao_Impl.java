/*
 * Stores and reads one refresh time per book and classroom pair in the
 * course_template_refresh_time table. The constructor builds one insert adapter and two reusable
 * delete statements tied to the given database. Each public write wraps its single statement in a
 * transaction that commits only when the statement returns without throwing. The read borrows a
 * pooled query and maps the first matching row to a CourseTemplateRefreshTime, or returns null.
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

import com.bravano.vvportal.course.CourseTemplateRefreshTime;

public final class CourseTemplateRefreshTimeDao_Impl implements CourseTemplateRefreshTimeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCourseTemplateRefreshTime;

  /**
   * Shared across calls: each acquire is paired with a release in a finally so the next clearAll
   * can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfClearByBookId;

  public CourseTemplateRefreshTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseTemplateRefreshTime = new EntityInsertionAdapter<CourseTemplateRefreshTime>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a unique or primary key
        // overwrites it instead of failing the insert.
        return "INSERT OR REPLACE INTO `course_template_refresh_time`(`bookId`,`classroomId`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseTemplateRefreshTime value) {
        // Bind positions 1 to 3 follow the column order in the INSERT text; reordering one without
        // the other stores values in the wrong columns.
        stmt.bindLong(1, value.bookId);
        stmt.bindLong(2, value.classroomId);
        stmt.bindLong(3, value.time);
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_template_refresh_time";
        return _query;
      }
    };
    this.__preparedStmtOfClearByBookId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_template_refresh_time WHERE bookId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CourseTemplateRefreshTime courseTemplateRefreshTime) {
    // Fails fast when called inside a coroutine-based transaction, where this blocking write must
    // not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseTemplateRefreshTime.insert(courseTemplateRefreshTime);
      // Marking success before endTransaction makes the insert commit; if insert throws, this line
      // is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the shared statement is returned whether the
      // delete committed or threw.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void clearByBookId(final int bookId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByBookId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bookId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearByBookId.release(_stmt);
    }
  }

  @Override
  public CourseTemplateRefreshTime findById(final int bookId, final int classroomId) {
    final String _sql = "SELECT * FROM course_template_refresh_time WHERE bookId = ? AND classroomId = ?";
    // Borrows a pooled query sized for two arguments; it must go back through release in the
    // finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classroomId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once per query; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final CourseTemplateRefreshTime _result;
      // Only the first row is read; with no match the result is null, so callers must check before
      // using it.
      if(_cursor.moveToFirst()) {
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new CourseTemplateRefreshTime(_tmpBookId,_tmpClassroomId,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
