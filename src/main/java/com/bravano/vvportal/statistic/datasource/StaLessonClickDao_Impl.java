/*
 * Implements the lesson_click DAO on the given Room database. The constructor prepares a reusable
 * insert adapter and a shared DELETE statement. insert and delete each run one statement in a
 * transaction that commits only when it completes. findAll reads every row and rebuilds
 * StaLessonClick objects, setting _id after construction. All methods block the calling thread and
 * release what they acquire in finally blocks.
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

@SuppressWarnings("unchecked")
public final class StaLessonClickDao_Impl implements StaLessonClickDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaLessonClick> __insertionAdapterOfStaLessonClick;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StaLessonClickDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaLessonClick = new EntityInsertionAdapter<StaLessonClick>(__db) {
      @Override
      public String createQuery() {
        // There are 15 placeholders for 15 columns. nullif stores an _id of 0 as NULL so an unset
        // id is not written as key 0. INSERT OR REPLACE lets a nonzero id that matches a stored
        // key overwrite that row.
        return "INSERT OR REPLACE INTO `lesson_click`(`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`,`targetCompanyId`,`targetType`,`targetId`,`contentType`,`contentId`,`subContentType`,`subContentId`,`catalogId`,`tct`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaLessonClick value) {
        // Indexes 1 to 15 must stay in step with the column list in the insert query. Adding a
        // column means updating the query, the binds and findAll together.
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
        // Each of the eight String columns from targetCompanyId to catalogId takes this null
        // check, because binding a null string directly is not allowed. A null field is stored as
        // SQL NULL and read back as null by findAll.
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
        if (value.contentType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.contentType);
        }
        if (value.contentId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.contentId);
        }
        if (value.subContentType == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subContentType);
        }
        if (value.subContentId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.subContentId);
        }
        if (value.catalogId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.catalogId);
        }
        // tct is the last placeholder and, being an int, is always bound.
        stmt.bindLong(15, value.tct);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_click";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaLessonClick staLessonClick) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaLessonClick.insert(staLessonClick);
      // If the adapter throws before this line, endTransaction rolls back and no partial row is
      // kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is shared. It is acquired before the transaction and released in the
    // finally block, so it goes back for reuse even if the delete throws.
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

  @Override
  public List<StaLessonClick> findAll() {
    final String _sql = "SELECT * FROM lesson_click";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Looking up each column index once before the loop keeps the per-row work to plain reads. A
      // renamed or missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfSubContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "subContentType");
      final int _cursorIndexOfSubContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "subContentId");
      final int _cursorIndexOfCatalogId = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogId");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      // The list is sized from the cursor count, and an empty table returns an empty list.
      final List<StaLessonClick> _result = new ArrayList<StaLessonClick>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        // getString gives null for a NULL column, so values bound as NULL on insert come back as
        // null.
        _tmpTargetCompanyId = _cursor.getString(_cursorIndexOfTargetCompanyId);
        final String _tmpTargetType;
        _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final String _tmpContentType;
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        final String _tmpSubContentType;
        _tmpSubContentType = _cursor.getString(_cursorIndexOfSubContentType);
        final String _tmpSubContentId;
        _tmpSubContentId = _cursor.getString(_cursorIndexOfSubContentId);
        final String _tmpCatalogId;
        _tmpCatalogId = _cursor.getString(_cursorIndexOfCatalogId);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final StaLessonClick _item = new StaLessonClick(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpContentType,_tmpContentId,_tmpSubContentType,_tmpSubContentId,_tmpCatalogId,_tmpTct);
        // _id is not a constructor argument and is read as an int after the item is built.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query statement released on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
