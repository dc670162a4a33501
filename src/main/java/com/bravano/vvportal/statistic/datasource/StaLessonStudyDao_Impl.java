/*
 * Implements StaLessonStudyDao on a RoomDatabase. The constructor prepares two reusable
 * statements: an INSERT OR REPLACE that binds every StaLessonStudy field by position, and a
 * delete-all. insert and delete run these inside a write transaction. Each of the three reads
 * takes a pooled query and maps the cursor by column name. It then closes the cursor and releases
 * the query in a finally block, so nothing is left open when mapping throws.
 */
package com.bravano.vvportal.statistic.datasource;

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

public final class StaLessonStudyDao_Impl implements StaLessonStudyDao {
  private final RoomDatabase __db;

  /**
   * One compiled insert statement, reused by every insert call; its bind order is the column
   * contract.
   */
  private final EntityInsertionAdapter<StaLessonStudy> __insertionAdapterOfStaLessonStudy;

  /**
   * Shared delete statement; each acquire must be paired with a release so it can be handed out
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaLessonStudyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaLessonStudy = new EntityInsertionAdapter<StaLessonStudy>(__db) {
      @Override
      public String createQuery() {
        // When a row clashes on a unique constraint, the old row is deleted and this one is
        // written. nullif(?, 0) turns an _id of 0 into NULL, so an object whose _id was never set
        // does not store a literal 0. The sixteen placeholders line up with the sixteen listed
        // columns.
        return "INSERT OR REPLACE INTO `lesson_study`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`targetType`,`targetId`,`bookViewNo`,`ct`,`ci`,`st`,`sci`,`tid`,`tct`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 16 must follow the column order in createQuery. Most columns are strings,
      // so swapping two binds would store values in the wrong columns without any error. Each
      // String field is tested for null because SQL NULL has to go through bindNull.
      @Override
      public void bind(SupportSQLiteStatement stmt, StaLessonStudy value) {
        stmt.bindLong(1, value._id);
        if (value.openAppId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.openAppId);
        }
        stmt.bindLong(3, value.userId);
        stmt.bindLong(4, value.userType);
        if (value.oldVerName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.oldVerName);
        }
        stmt.bindLong(6, value.actTime);
        // In this table targetCompanyId and bookViewNo are strings, while micro_lib_search binds
        // both as numbers.
        if (value.targetCompanyId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.targetCompanyId);
        }
        if (value.targetType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.targetType);
        }
        if (value.targetId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.targetId);
        }
        if (value.bookViewNo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.bookViewNo);
        }
        if (value.ct == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ct);
        }
        if (value.ci == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ci);
        }
        if (value.st == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.st);
        }
        if (value.sci == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.sci);
        }
        // A null tid is stored as NULL. Such rows can never be found by the two lookups, because
        // tid = NULL is not true in SQL, yet findTidList returns them as one null entry.
        if (value.tid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.tid);
        }
        stmt.bindLong(16, value.tct);
      }
    };
    // There is no WHERE clause, so this clears every row in lesson_study.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_study";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaLessonStudy study) {
    __db.assertNotSuspendingTransaction();
    // The single insert commits only when setTransactionSuccessful is reached; if the insert
    // throws, endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaLessonStudy.insert(study);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is released after endTransaction in the finally block, so it goes back for
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns the row for tid with the smallest actTime, or null when none match. Ascending order
   * with LIMIT 1 keeps only that row. When several rows share that actTime, the query does not fix
   * which one comes back.
   */
  @Override
  public StaLessonStudy findFatByTid(String tid) {
    final String _sql = "SELECT * FROM lesson_study WHERE tid = ? ORDER BY actTime LIMIT 1";
    // Pooled query with one argument slot; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are found by name once, before the row is read; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfCt = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
      final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci");
      final int _cursorIndexOfSt = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
      final int _cursorIndexOfSci = CursorUtil.getColumnIndexOrThrow(_cursor, "sci");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final StaLessonStudy _result;
      // moveToFirst is false on an empty result, which gives null rather than an exception; LIMIT
      // 1 allows at most one row.
      if(_cursor.moveToFirst()) {
        final String _tmpOpenAppId;
        _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        final String _tmpOldVerName;
        _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        final String _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getString(_cursorIndexOfTargetCompanyId);
        final String _tmpTargetType;
        _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final String _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getString(_cursorIndexOfBookViewNo);
        final String _tmpCt;
        _tmpCt = _cursor.getString(_cursorIndexOfCt);
        final String _tmpCi;
        _tmpCi = _cursor.getString(_cursorIndexOfCi);
        final String _tmpSt;
        _tmpSt = _cursor.getString(_cursorIndexOfSt);
        final String _tmpSci;
        _tmpSci = _cursor.getString(_cursorIndexOfSci);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        // Arguments must follow the StaLessonStudy constructor order. _id is not among them, so it
        // is assigned from its own column on the next line.
        _result = new StaLessonStudy(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpCt,_tmpCi,_tmpSt,_tmpSci,_tmpTid,_tmpTct);
        _result._id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same steps as findFatByTid, but DESC picks the largest actTime. For rows with actTime 100, 250
   * and 180 this returns the 250 row, while findFatByTid returns the 100 row. Any change to the
   * mapping must be made in both methods.
   */
  @Override
  public StaLessonStudy findLatByTid(String tid) {
    final String _sql = "SELECT * FROM lesson_study WHERE tid = ? ORDER BY actTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfCt = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
      final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci");
      final int _cursorIndexOfSt = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
      final int _cursorIndexOfSci = CursorUtil.getColumnIndexOrThrow(_cursor, "sci");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final StaLessonStudy _result;
      if(_cursor.moveToFirst()) {
        final String _tmpOpenAppId;
        _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        final String _tmpOldVerName;
        _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        final String _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getString(_cursorIndexOfTargetCompanyId);
        final String _tmpTargetType;
        _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final String _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getString(_cursorIndexOfBookViewNo);
        final String _tmpCt;
        _tmpCt = _cursor.getString(_cursorIndexOfCt);
        final String _tmpCi;
        _tmpCi = _cursor.getString(_cursorIndexOfCi);
        final String _tmpSt;
        _tmpSt = _cursor.getString(_cursorIndexOfSt);
        final String _tmpSci;
        _tmpSci = _cursor.getString(_cursorIndexOfSci);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        _result = new StaLessonStudy(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpCt,_tmpCi,_tmpSt,_tmpSci,_tmpTid,_tmpTct);
        _result._id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * GROUP BY tid gives one row per distinct value: tids a, a, b produce a and b, in an order the
   * query does not fix. All rows with a null tid collapse into one group.
   */
  @Override
  public List<String> findTidList() {
    final String _sql = "SELECT tid FROM lesson_study GROUP BY tid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The list is sized from the row count; an empty table gives an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is tid, the only selected column, so no name lookup is needed.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
