/*
 * Implements the rel_course_expand_template operations on a RoomDatabase with one insert adapter
 * and one shared delete statement built in the constructor. Inserts replace clashing rows, the
 * delete removes every row for a book and classroom, and findTemplateList returns only the
 * templateId column for that pair. Each write is wrapped in its own transaction and rolls back if
 * its statement throws.
 */
package com.bravano.vvportal.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.course.RelCourseExpandTemplate;

import java.util.ArrayList;
import java.util.List;

public final class RelCourseExpandTemplateDao_Impl implements RelCourseExpandTemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRelCourseExpandTemplate;

  private final SharedSQLiteStatement __preparedStmtOfClearByClassBook;

  public RelCourseExpandTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelCourseExpandTemplate = new EntityInsertionAdapter<RelCourseExpandTemplate>(__db) {
      @Override
      public String createQuery() {
        // nullif sends NULL for an _id of 0; OR REPLACE removes any existing row that clashes on a
        // unique or primary key before inserting.
        return "INSERT OR REPLACE INTO `rel_course_expand_template`(`_id`,`bookId`,`classroomId`,`templateId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RelCourseExpandTemplate value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.classroomId);
        stmt.bindLong(4, value.templateId);
      }
    };
    this.__preparedStmtOfClearByClassBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_course_expand_template WHERE bookId = ? AND classroomId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<RelCourseExpandTemplate> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRelCourseExpandTemplate.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearByClassBook(final int bookId, final int classroomId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByClassBook.acquire();
    int _argIndex = 1;
    // bookId goes to the first placeholder and classroomId to the second, matching the WHERE
    // order; swapping them would delete another pair's rows.
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, classroomId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the shared statement is returned whether the delete
      // committed or threw.
      __preparedStmtOfClearByClassBook.release(_stmt);
    }
  }

  @Override
  public List<Integer> findTemplateList(final int bookId, final int classroomId) {
    final String _sql = "SELECT templateId FROM rel_course_expand_template WHERE bookId = ? AND classroomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classroomId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // With no matching rows the method returns an empty list.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // The query selects one column, so index 0 is templateId; a NULL there is kept as a null
        // element rather than read as 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
