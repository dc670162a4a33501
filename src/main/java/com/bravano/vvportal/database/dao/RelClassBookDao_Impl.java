/*
 * Runs the rel_class_book operations against a RoomDatabase: a bulk insert through an adapter that
 * ignores key clashes, a query that maps every row for one classroom to RelClassBook objects, and
 * a delete whose IN list is sized to the number of ids given. Each write runs in one transaction,
 * so a bulk insert or delete either fully applies or rolls back when a statement throws.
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

import com.bravano.vvportal.entity.RelClassBook;

import java.util.ArrayList;
import java.util.List;

public final class RelClassBookDao_Impl implements RelClassBookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRelClassBook;

  public RelClassBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelClassBook = new EntityInsertionAdapter<RelClassBook>(__db) {
      @Override
      public String createQuery() {
        // nullif binds NULL instead of 0 for an _id of 0; OR IGNORE skips a row that clashes with
        // an existing key instead of failing the batch.
        return "INSERT OR IGNORE INTO `rel_class_book`(`_id`,`classroomId`,`bookId`,`bookCompanyId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RelClassBook value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.classroomId);
        stmt.bindLong(3, value.bookId);
        stmt.bindLong(4, value.bookCompanyId);
      }
    };
  }

  @Override
  public void insertAll(final List<RelClassBook> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each list element is bound and executed in turn inside the one transaction; an empty list
      // writes nothing.
      __insertionAdapterOfRelClassBook.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RelClassBook> findById(final int classId) {
    final String _sql = "SELECT * FROM rel_class_book WHERE classroomId  = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      // Capacity comes from the row count; with no rows the method returns an empty list, never
      // null.
      final List<RelClassBook> _result = new ArrayList<RelClassBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        // _id is not a constructor argument, so the stored value is set on the object after it is
        // built.
        final RelClassBook _item = new RelClassBook(_tmpClassroomId,_tmpBookId,_tmpBookCompanyId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item._id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearByClassId(final List<Integer> classIdList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM rel_class_book WHERE classroomId in (");
    // Placeholder count must equal the list size: for [3, 7] the SQL becomes IN (?,?) with 3 bound
    // at 1 and 7 at 2. A null list throws here.
    final int _inputSize = classIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than shared, since the SQL text changes with the list
    // length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : classIdList) {
      if (_item == null) {
        // A null element is bound as NULL, which no classroomId equals, so it deletes nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
