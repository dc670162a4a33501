/*
 * Implements CourseExpandTemplateDao on a RoomDatabase. insert sends a whole list through one
 * reusable EntityInsertionAdapter inside a transaction, binding eight columns in the order its
 * INSERT OR REPLACE text lists them. findByIds builds its SQL on each call, with one placeholder
 * per requested id, and then binds the ids and reads each row into a CourseExpandTemplate. It
 * closes the cursor and releases the pooled query on every path. The query has no ORDER BY, so the
 * result order is whatever SQLite returns.
 */
package com.bravano.vvportal.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.course.CourseExpandTemplate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseExpandTemplateDao_Impl implements CourseExpandTemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCourseExpandTemplate;

  public CourseExpandTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is created once in the constructor and shared by every insert call.
    this.__insertionAdapterOfCourseExpandTemplate = new EntityInsertionAdapter<CourseExpandTemplate>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `course_expand_template`(`courseId`,`templateId`,`templateName`,`templateOrder`,`templateDisplay`,`templateType`,`templateContent`,`url`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseExpandTemplate value) {
        // courseId and templateId fill slots 1 and 2. The order must follow the column list in
        // createQuery, up to url in slot 8.
        stmt.bindLong(1, value.courseId);
        stmt.bindLong(2, value.templateId);
        // templateName, templateContent and url may be null and are bound as SQL NULL. The four
        // int fields are bound directly.
        if (value.templateName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.templateName);
        }
        stmt.bindLong(4, value.templateOrder);
        stmt.bindLong(5, value.templateDisplay);
        stmt.bindLong(6, value.templateType);
        if (value.templateContent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.templateContent);
        }
        if (value.url == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.url);
        }
      }
    };
  }

  @Override
  public void insert(List<CourseExpandTemplate> courseExpandTemplateList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any element throws, the transaction is left unmarked, so endTransaction rolls back the
      // rows already written in this call.
      __insertionAdapterOfCourseExpandTemplate.insert(courseExpandTemplateList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CourseExpandTemplate> findByIds(List<Integer> templateIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM course_expand_template WHERE templateId in (");
    final int _inputSize = templateIds.size();
    // For templateIds [4, 5] the SQL becomes SELECT * FROM course_expand_template WHERE templateId
    // in (?,?), and _argCount is 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : templateIds) {
      // Null ids bind SQL NULL, which matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Index lookups by name happen once, outside the loop, and a column missing from the result
      // throws here.
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfTemplateOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "templateOrder");
      final int _cursorIndexOfTemplateDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "templateDisplay");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "templateType");
      final int _cursorIndexOfTemplateContent = CursorUtil.getColumnIndexOrThrow(_cursor, "templateContent");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // When no row matches, the result is an empty list rather than null.
      final List<CourseExpandTemplate> _result = new ArrayList<CourseExpandTemplate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseExpandTemplate _item_1;
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        final int _tmpTemplateId;
        _tmpTemplateId = _cursor.getInt(_cursorIndexOfTemplateId);
        final String _tmpTemplateName;
        _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        final int _tmpTemplateOrder;
        _tmpTemplateOrder = _cursor.getInt(_cursorIndexOfTemplateOrder);
        final int _tmpTemplateDisplay;
        _tmpTemplateDisplay = _cursor.getInt(_cursorIndexOfTemplateDisplay);
        final int _tmpTemplateType;
        _tmpTemplateType = _cursor.getInt(_cursorIndexOfTemplateType);
        final String _tmpTemplateContent;
        _tmpTemplateContent = _cursor.getString(_cursorIndexOfTemplateContent);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        // Arguments follow the order of CourseExpandTemplate's constructor, not the cursor's
        // column order.
        _item_1 = new CourseExpandTemplate(_tmpCourseId,_tmpTemplateId,_tmpTemplateName,_tmpTemplateOrder,_tmpTemplateDisplay,_tmpTemplateType,_tmpTemplateContent,_tmpUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled query even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
