/*
 * Implements ClassroomDataDao on a RoomDatabase. insertAll writes a list inside one transaction
 * through a single reusable EntityInsertionAdapter, which binds ten columns in the order named by
 * its INSERT OR REPLACE text. findByIds builds its SQL on each call, because the IN list needs one
 * placeholder per id. It then binds each id, runs the query, maps every row to a ClassroomData,
 * and closes the cursor and releases the pooled query whether or not reading succeeds.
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

import com.bravano.vvportal.entity.ClassroomData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomDataDao_Impl implements ClassroomDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClassroomData;

  public ClassroomDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once here and reused for every insertAll call.
    this.__insertionAdapterOfClassroomData = new EntityInsertionAdapter<ClassroomData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `classroom_data`(`groupId`,`groupName`,`groupComment`,`groupPeriodStatus`,`groupPeriodDay`,`groupPeriodStart`,`groupPeriodEnd`,`gradeUserCnt`,`teacherName`,`joinTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomData value) {
        // The binding order must match the column list in createQuery, from 1 for groupId through
        // 10 for joinTime.
        stmt.bindLong(1, value.groupId);
        if (value.groupName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.groupName);
        }
        if (value.groupComment == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.groupComment);
        }
        // Status, day, start, end and count are primitives and are bound directly. Only groupName,
        // groupComment and teacherName can be bound as NULL.
        stmt.bindLong(4, value.groupPeriodStatus);
        stmt.bindLong(5, value.groupPeriodDay);
        stmt.bindLong(6, value.groupPeriodStart);
        stmt.bindLong(7, value.groupPeriodEnd);
        stmt.bindLong(8, value.gradeUserCnt);
        if (value.teacherName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.teacherName);
        }
        stmt.bindLong(10, value.joinTime);
      }
    };
  }

  @Override
  public void insertAll(List<ClassroomData> classroomDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction undoes the batch.
      __insertionAdapterOfClassroomData.insert(classroomDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClassroomData> findByIds(List<Integer> idList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM classroom_data WHERE groupId in (");
    // A null idList throws NullPointerException here.
    final int _inputSize = idList.size();
    // Writes _inputSize question marks separated by commas. For idList [3, 7, 9] the SQL becomes
    // SELECT * FROM classroom_data WHERE groupId in (?,?,?) ORDER BY joinTime DESC.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY joinTime DESC");
    final String _sql = _stringBuilder.toString();
    // There is one argument per list element and no others, so the pooled query gets exactly as
    // many slots as there are placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : idList) {
      // A null element binds SQL NULL. That matches no row, since in SQL groupId = NULL is never
      // true.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // Arguments are 1-based, so for [3, 7, 9] the loop binds 3 to slot 1, 7 to slot 2 and 9 to
      // slot 3.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name once, so the per-row loop can read by index.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupComment = CursorUtil.getColumnIndexOrThrow(_cursor, "groupComment");
      final int _cursorIndexOfGroupPeriodStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodStatus");
      final int _cursorIndexOfGroupPeriodDay = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodDay");
      final int _cursorIndexOfGroupPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodStart");
      final int _cursorIndexOfGroupPeriodEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodEnd");
      final int _cursorIndexOfGradeUserCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeUserCnt");
      final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherName");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      // An empty result gives an empty list, not null.
      final List<ClassroomData> _result = new ArrayList<ClassroomData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassroomData _item_1;
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpGroupComment;
        _tmpGroupComment = _cursor.getString(_cursorIndexOfGroupComment);
        final int _tmpGroupPeriodStatus;
        _tmpGroupPeriodStatus = _cursor.getInt(_cursorIndexOfGroupPeriodStatus);
        final int _tmpGroupPeriodDay;
        _tmpGroupPeriodDay = _cursor.getInt(_cursorIndexOfGroupPeriodDay);
        // Period start, period end and joinTime are read with getLong, and the other numbers with
        // getInt. Changing a field's type means changing both this getter and the matching binding
        // in the adapter.
        final long _tmpGroupPeriodStart;
        _tmpGroupPeriodStart = _cursor.getLong(_cursorIndexOfGroupPeriodStart);
        final long _tmpGroupPeriodEnd;
        _tmpGroupPeriodEnd = _cursor.getLong(_cursorIndexOfGroupPeriodEnd);
        final int _tmpGradeUserCnt;
        _tmpGradeUserCnt = _cursor.getInt(_cursorIndexOfGradeUserCnt);
        final String _tmpTeacherName;
        _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        final long _tmpJoinTime;
        _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
        _item_1 = new ClassroomData(_tmpGroupId,_tmpGroupName,_tmpGroupComment,_tmpGroupPeriodStatus,_tmpGroupPeriodDay,_tmpGroupPeriodStart,_tmpGroupPeriodEnd,_tmpGradeUserCnt,_tmpTeacherName,_tmpJoinTime);
        // Rows are appended in cursor order, so the list keeps the joinTime DESC sorting from the
        // SQL.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
