/*
 * Implements CourseCardRecordDao with Room. Inserts bind the five columns of a CourseCardRecord
 * into a reused INSERT OR REPLACE statement inside one transaction. findById binds the three key
 * columns into a pooled query and maps the row it finds, if any, back into a CourseCardRecord.
 * Both methods use the shared RoomDatabase and refuse to run inside a suspending transaction.
 */
package com.bravano.vvportal.course.datasource.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CourseCardRecordDao_Impl implements CourseCardRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseCardRecord> __insertionAdapterOfCourseCardRecord;

  public CourseCardRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseCardRecord = new EntityInsertionAdapter<CourseCardRecord>(__db) {
      @Override
      public String createQuery() {
        // REPLACE overwrites the row with the same courseId, userId and lessonId, so saving a new
        // cardIndex or cardSize needs no earlier delete.
        return "INSERT OR REPLACE INTO `course_card_record`(`courseId`,`userId`,`lessonId`,`cardIndex`,`cardSize`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCardRecord value) {
        // Placeholder order follows the column list above and not the field order of
        // CourseCardRecord.
        stmt.bindLong(1, value.courseId);
        stmt.bindLong(2, value.userId);
        stmt.bindLong(3, value.lessonId);
        stmt.bindLong(4, value.cardIndex);
        stmt.bindLong(5, value.cardSize);
      }
    };
  }

  @Override
  public void insertOne(CourseCardRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseCardRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CourseCardRecord findById(int courseId, int userId, int lessonId) {
    // The three conditions cover the full primary key, so at most one row can match.
    final String _sql = "SELECT * FROM course_card_record WHERE courseId = ? AND userId = ? AND lessonId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; the cursor and the pooled statement are freed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfCardIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cardIndex");
      final int _cursorIndexOfCardSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSize");
      final CourseCardRecord _result;
      // Only the first row is read, which is enough because the key is unique. With no row the
      // method returns null, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpCardIndex;
        _tmpCardIndex = _cursor.getInt(_cursorIndexOfCardIndex);
        final int _tmpCardSize;
        _tmpCardSize = _cursor.getInt(_cursorIndexOfCardSize);
        // Arguments follow the constructor's order of courseId, userId, lessonId, cardIndex,
        // cardSize.
        _result = new CourseCardRecord(_tmpCourseId,_tmpUserId,_tmpLessonId,_tmpCardIndex,_tmpCardSize);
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
