/*
 * Implements the rel_user_class operations on a RoomDatabase: a bulk insert through an adapter
 * that ignores key clashes, a shared delete statement keyed on userId, and a query that maps each
 * row for a user to a RelUserClass. Every write runs in one transaction and rolls back if its
 * statement throws.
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

import com.bravano.vvportal.entity.RelUserClass;

import java.util.ArrayList;
import java.util.List;

public final class RelUserClassDao_Impl implements RelUserClassDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRelUserClass;

  private final SharedSQLiteStatement __preparedStmtOfClearByUserId;

  public RelUserClassDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelUserClass = new EntityInsertionAdapter<RelUserClass>(__db) {
      @Override
      public String createQuery() {
        // nullif sends NULL for an _id of 0; OR IGNORE drops a row that clashes with an existing
        // key, so insertAll does not fail on a duplicate.
        return "INSERT OR IGNORE INTO `rel_user_class`(`_id`,`userId`,`classroomId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RelUserClass value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.userId);
        stmt.bindLong(3, value.classroomId);
      }
    };
    this.__preparedStmtOfClearByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_user_class WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RelUserClass> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is inserted in turn within the one transaction; if one throws, the earlier
      // inserts are rolled back too.
      __insertionAdapterOfRelUserClass.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearByUserId(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByUserId.acquire();
    int _argIndex = 1;
    // The id parameter is matched against userId, the only placeholder.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearByUserId.release(_stmt);
    }
  }

  @Override
  public List<RelUserClass> findById(final int userId) {
    final String _sql = "SELECT * FROM rel_user_class WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      // Returns an empty list, not null, when the user has no rows.
      final List<RelUserClass> _result = new ArrayList<RelUserClass>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        // The constructor takes only userId and classroomId, so the stored _id is copied onto the
        // object afterwards.
        final RelUserClass _item = new RelUserClass(_tmpUserId,_tmpClassroomId);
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
}
