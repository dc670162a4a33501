/*
 * Implements CourseLessonRecordDao with Room. Inserts bind a CourseLessonRecord's five ints into a
 * reused INSERT OR REPLACE statement inside one transaction. findById binds courseId and userId,
 * the whole primary key, into a pooled query and maps at most one row back. Both methods share the
 * RoomDatabase and refuse to run inside a suspending transaction.
 */
package com.bravano.vvportal.course.datasource.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CourseLessonRecordDao_Impl implements CourseLessonRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseLessonRecord> __insertionAdapterOfCourseLessonRecord;

  public CourseLessonRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseLessonRecord = new EntityInsertionAdapter<CourseLessonRecord>(__db) {
      @Override
      public String createQuery() {
        // REPLACE keeps one row per courseId and userId: saving lesson 5 after lesson 4 for the
        // same course and user leaves only the lesson 5 row.
        return "INSERT OR REPLACE INTO `course_lesson_record`(`courseId`,`userId`,`unitIndex`,`pageIndex`,`lessonId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseLessonRecord value) {
        // Bind indexes follow this column list, with lessonId at 5, so they differ from the field
        // order.
        stmt.bindLong(1, value.courseId);
        stmt.bindLong(2, value.userId);
        stmt.bindLong(3, value.unitIndex);
        stmt.bindLong(4, value.pageIndex);
        stmt.bindLong(5, value.lessonId);
      }
    };
  }

  @Override
  public void insertOne(CourseLessonRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseLessonRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CourseLessonRecord findById(int courseId, int userId) {
    // The two conditions cover the full key, so at most one row can match.
    final String _sql = "SELECT * FROM course_lesson_record WHERE courseId = ? AND  userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnitIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "unitIndex");
      final int _cursorIndexOfPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIndex");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final CourseLessonRecord _result;
      // Reads only the first row; returns null when the course and user have no record yet.
      if(_cursor.moveToFirst()) {
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUnitIndex;
        _tmpUnitIndex = _cursor.getInt(_cursorIndexOfUnitIndex);
        final int _tmpPageIndex;
        _tmpPageIndex = _cursor.getInt(_cursorIndexOfPageIndex);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        // Arguments follow the constructor's parameter order, with lessonId last.
        _result = new CourseLessonRecord(_tmpCourseId,_tmpUserId,_tmpUnitIndex,_tmpPageIndex,_tmpLessonId);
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
