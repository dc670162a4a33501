/*
 * Implements CourseCardItemDao with Room: an insertion adapter writes course_card_item rows
 * through INSERT OR REPLACE inside one transaction, and two read methods run join queries and map
 * each cursor row into a CourseCardItem. findListById goes through rel_course_item_group to pick
 * one group's items within a library, while findByFav goes through course_card_collect to pick the
 * items a user collected for a book, newest first. All methods share the RoomDatabase in __db and
 * call assertNotSuspendingTransaction before touching it. The read methods own their cursor and
 * pooled query and free both in finally.
 */
package com.bravano.vvportal.course.datasource.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CourseCardItemDao_Impl implements CourseCardItemDao {
  /**
   * Database that every statement and query runs against; the insertion adapter is built on it
   * too, so both paths use the same connection setup.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertAll; it pairs the INSERT text with the
   * binding of one CourseCardItem to its sixteen placeholders.
   */
  private final EntityInsertionAdapter<CourseCardItem> __insertionAdapterOfCourseCardItem;

  public CourseCardItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseCardItem = new EntityInsertionAdapter<CourseCardItem>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with an existing row on a primary or unique key replaces that row,
        // so insertAll can re-save a refreshed item without deleting it first. The column order
        // here fixes the 1-based placeholder indexes that bind uses.
        return "INSERT OR REPLACE INTO `course_card_item`(`libraryId`,`itemId`,`itemName`,`itemIdentify`,`signIdf`,`positionStr`,`zipUrl`,`frontListenStatus`,`frontRecordTime`,`frontListenFile`,`backListenStatus`,`backRecordTime`,`backListenFile`,`front`,`back`,`ossPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCardItem value) {
        stmt.bindLong(1, value.libraryId);
        stmt.bindLong(2, value.itemId);
        if (value.itemName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.itemName);
        }
        if (value.itemIdentify == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemIdentify);
        }
        if (value.signIdf == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.signIdf);
        }
        if (value.positionStr == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.positionStr);
        }
        if (value.zipUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.zipUrl);
        }
        // Indexes 8 and 9 take the front status and record time and 11 and 12 the back pair; all
        // are ints, so a swapped index would store values in the wrong column without any error.
        stmt.bindLong(8, value.frontListenStatus);
        stmt.bindLong(9, value.frontRecordTime);
        if (value.frontListenFile == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.frontListenFile);
        }
        stmt.bindLong(11, value.backListenStatus);
        stmt.bindLong(12, value.backRecordTime);
        if (value.backListenFile == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.backListenFile);
        }
        // front and back go to 14 and 15, after the back listen file at 13 and before ossPath at
        // 16.
        stmt.bindLong(14, value.front);
        stmt.bindLong(15, value.back);
        if (value.ossPath == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.ossPath);
        }
      }
    };
  }

  @Override
  public void insertAll(List<CourseCardItem> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseCardItem.insert(list);
      // Reached only when insert finished without throwing; if it is skipped, endTransaction in
      // finally rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CourseCardItem> findListById(int libId, int gid) {
    final String _sql = "SELECT i.* FROM rel_course_item_group AS g "
            + " INNER JOIN course_card_item AS i "
            + " ON g.libraryId = i.libraryId AND g.itemId = i.itemId "
            + " WHERE g.groupId = ? AND g.libraryId = ?";
    // Takes a pooled query sized for two arguments; it must be released in finally so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, libId);
    __db.assertNotSuspendingTransaction();
    // Runs the query right away on the calling thread; the cursor is closed in finally even if
    // mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; i.* supplies only
      // course_card_item's columns, and a missing name throws rather than reading the wrong
      // column.
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfItemIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "itemIdentify");
      final int _cursorIndexOfSignIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "signIdf");
      final int _cursorIndexOfPositionStr = CursorUtil.getColumnIndexOrThrow(_cursor, "positionStr");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfFrontListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "frontListenStatus");
      final int _cursorIndexOfFrontRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "frontRecordTime");
      final int _cursorIndexOfFrontListenFile = CursorUtil.getColumnIndexOrThrow(_cursor, "frontListenFile");
      final int _cursorIndexOfBackListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "backListenStatus");
      final int _cursorIndexOfBackRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "backRecordTime");
      final int _cursorIndexOfBackListenFile = CursorUtil.getColumnIndexOrThrow(_cursor, "backListenFile");
      final int _cursorIndexOfFront = CursorUtil.getColumnIndexOrThrow(_cursor, "front");
      final int _cursorIndexOfBack = CursorUtil.getColumnIndexOrThrow(_cursor, "back");
      final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
      // Sized from the row count so the list does not have to grow; a cursor with no rows gives an
      // empty list.
      final List<CourseCardItem> _result = new ArrayList<CourseCardItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CourseCardItem _item;
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final String _tmpItemName;
        // getString gives null for a NULL column, which mirrors the null checks in bind.
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        final String _tmpItemIdentify;
        _tmpItemIdentify = _cursor.getString(_cursorIndexOfItemIdentify);
        final String _tmpSignIdf;
        _tmpSignIdf = _cursor.getString(_cursorIndexOfSignIdf);
        final String _tmpPositionStr;
        _tmpPositionStr = _cursor.getString(_cursorIndexOfPositionStr);
        final String _tmpZipUrl;
        _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        final int _tmpFrontListenStatus;
        _tmpFrontListenStatus = _cursor.getInt(_cursorIndexOfFrontListenStatus);
        final int _tmpFrontRecordTime;
        _tmpFrontRecordTime = _cursor.getInt(_cursorIndexOfFrontRecordTime);
        final String _tmpFrontListenFile;
        _tmpFrontListenFile = _cursor.getString(_cursorIndexOfFrontListenFile);
        final int _tmpBackListenStatus;
        _tmpBackListenStatus = _cursor.getInt(_cursorIndexOfBackListenStatus);
        final int _tmpBackRecordTime;
        _tmpBackRecordTime = _cursor.getInt(_cursorIndexOfBackRecordTime);
        final String _tmpBackListenFile;
        _tmpBackListenFile = _cursor.getString(_cursorIndexOfBackListenFile);
        final int _tmpFront;
        _tmpFront = _cursor.getInt(_cursorIndexOfFront);
        final int _tmpBack;
        _tmpBack = _cursor.getInt(_cursorIndexOfBack);
        final String _tmpOssPath;
        _tmpOssPath = _cursor.getString(_cursorIndexOfOssPath);
        // Values are passed in createQuery's column order, which relies on CourseCardItem's
        // constructor taking its sixteen arguments in that order.
        _item = new CourseCardItem(_tmpLibraryId,_tmpItemId,_tmpItemName,_tmpItemIdentify,_tmpSignIdf,_tmpPositionStr,_tmpZipUrl,_tmpFrontListenStatus,_tmpFrontRecordTime,_tmpFrontListenFile,_tmpBackListenStatus,_tmpBackRecordTime,_tmpBackListenFile,_tmpFront,_tmpBack,_tmpOssPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CourseCardItem> findByFav(int bookId, int userId) {
    final String _sql = "SELECT i.* FROM course_card_collect AS c "
            + " INNER JOIN course_card_item AS i "
            + " ON i.itemId = c.itemId AND i.libraryId = c.libraryId "
            + " WHERE c.bookId = ? AND c.userId = ? ORDER BY c.time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Uses the same lookup by name and the same row mapping as findListById. A column change in
      // course_card_item has to be made in both readers and in the adapter's bind.
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfItemIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "itemIdentify");
      final int _cursorIndexOfSignIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "signIdf");
      final int _cursorIndexOfPositionStr = CursorUtil.getColumnIndexOrThrow(_cursor, "positionStr");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfFrontListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "frontListenStatus");
      final int _cursorIndexOfFrontRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "frontRecordTime");
      final int _cursorIndexOfFrontListenFile = CursorUtil.getColumnIndexOrThrow(_cursor, "frontListenFile");
      final int _cursorIndexOfBackListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "backListenStatus");
      final int _cursorIndexOfBackRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "backRecordTime");
      final int _cursorIndexOfBackListenFile = CursorUtil.getColumnIndexOrThrow(_cursor, "backListenFile");
      final int _cursorIndexOfFront = CursorUtil.getColumnIndexOrThrow(_cursor, "front");
      final int _cursorIndexOfBack = CursorUtil.getColumnIndexOrThrow(_cursor, "back");
      final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
      final List<CourseCardItem> _result = new ArrayList<CourseCardItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CourseCardItem _item;
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final String _tmpItemName;
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        final String _tmpItemIdentify;
        _tmpItemIdentify = _cursor.getString(_cursorIndexOfItemIdentify);
        final String _tmpSignIdf;
        _tmpSignIdf = _cursor.getString(_cursorIndexOfSignIdf);
        final String _tmpPositionStr;
        _tmpPositionStr = _cursor.getString(_cursorIndexOfPositionStr);
        final String _tmpZipUrl;
        _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        final int _tmpFrontListenStatus;
        _tmpFrontListenStatus = _cursor.getInt(_cursorIndexOfFrontListenStatus);
        final int _tmpFrontRecordTime;
        _tmpFrontRecordTime = _cursor.getInt(_cursorIndexOfFrontRecordTime);
        final String _tmpFrontListenFile;
        _tmpFrontListenFile = _cursor.getString(_cursorIndexOfFrontListenFile);
        final int _tmpBackListenStatus;
        _tmpBackListenStatus = _cursor.getInt(_cursorIndexOfBackListenStatus);
        final int _tmpBackRecordTime;
        _tmpBackRecordTime = _cursor.getInt(_cursorIndexOfBackRecordTime);
        final String _tmpBackListenFile;
        _tmpBackListenFile = _cursor.getString(_cursorIndexOfBackListenFile);
        final int _tmpFront;
        _tmpFront = _cursor.getInt(_cursorIndexOfFront);
        final int _tmpBack;
        _tmpBack = _cursor.getInt(_cursorIndexOfBack);
        final String _tmpOssPath;
        _tmpOssPath = _cursor.getString(_cursorIndexOfOssPath);
        _item = new CourseCardItem(_tmpLibraryId,_tmpItemId,_tmpItemName,_tmpItemIdentify,_tmpSignIdf,_tmpPositionStr,_tmpZipUrl,_tmpFrontListenStatus,_tmpFrontRecordTime,_tmpFrontListenFile,_tmpBackListenStatus,_tmpBackRecordTime,_tmpBackListenFile,_tmpFront,_tmpBack,_tmpOssPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
