/*
 * Writes course card groups to, and reads them from, the course_card_group table through Room.
 * insertAll writes its rows with INSERT OR REPLACE inside one transaction, binding each group's 23
 * fields by position. findById queries by group and library id and maps the first row back through
 * CourseCardGroup's 23-argument constructor. The insert's column list, the bind positions, the
 * cursor lookups and the constructor's argument order must all agree, so a field added to the
 * entity needs a change at each of them.
 */
package com.bravano.vvportal.course.datasource.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseCardGroupDao_Impl implements CourseCardGroupDao {
  // Every statement of both methods runs against this database.
  private final RoomDatabase __db;

  // Builds and binds the insert statement for each group that insertAll writes.
  private final EntityInsertionAdapter<CourseCardGroup> __insertionAdapterOfCourseCardGroup;

  public CourseCardGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery and bind must list the same columns in the same order: bind index n fills the
    // nth placeholder of the SQL.
    this.__insertionAdapterOfCourseCardGroup = new EntityInsertionAdapter<CourseCardGroup>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing key or unique value is deleted and
        // the new row is written, instead of raising a conflict. The 23 placeholders match the 23
        // columns, numbered 1 to 23.
        return "INSERT OR REPLACE INTO `course_card_group`(`groupId`,`groupIdentify`,`libraryId`,`groupName`,`groupDesc`,`groupOnline`,`groupDeleted`,`createTime`,`updateTime`,`groupFilterType`,`groupCoverUrl`,`groupCoverPadXUrl`,`groupCoverPadYUrl`,`companyId`,`groupIntro`,`groupIntro2`,`signIdf`,`cardIndexZip`,`cardDetailZip`,`headerZip`,`footerZip`,`ossPath`,`encryptType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCardGroup value) {
        // Indexes are 1-based, as SQLite requires, so groupId fills the first placeholder.
        stmt.bindLong(1, value.groupId);
        // Nullable String fields bind SQL NULL explicitly, because bindString does not accept a
        // null value.
        if (value.groupIdentify == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.groupIdentify);
        }
        stmt.bindLong(3, value.libraryId);
        if (value.groupName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.groupName);
        }
        if (value.groupDesc == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.groupDesc);
        }
        // Int fields such as groupOnline and groupDeleted go through bindLong, which widens them
        // without loss.
        stmt.bindLong(6, value.groupOnline);
        stmt.bindLong(7, value.groupDeleted);
        stmt.bindLong(8, value.createTime);
        stmt.bindLong(9, value.updateTime);
        stmt.bindLong(10, value.groupFilterType);
        if (value.groupCoverUrl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.groupCoverUrl);
        }
        if (value.groupCoverPadXUrl == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.groupCoverPadXUrl);
        }
        if (value.groupCoverPadYUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.groupCoverPadYUrl);
        }
        stmt.bindLong(14, value.companyId);
        if (value.groupIntro == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.groupIntro);
        }
        if (value.groupIntro2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.groupIntro2);
        }
        if (value.signIdf == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.signIdf);
        }
        if (value.cardIndexZip == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.cardIndexZip);
        }
        if (value.cardDetailZip == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.cardDetailZip);
        }
        if (value.headerZip == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.headerZip);
        }
        if (value.footerZip == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.footerZip);
        }
        if (value.ossPath == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.ossPath);
        }
        // encryptType fills placeholder 23, the last column of the insert.
        stmt.bindLong(23, value.encryptType);
      }
    };
  }

  @Override
  public void insertAll(final CourseCardGroup... courseCardGroups) {
    // Throws if a suspending transaction holds the database, because this method blocks.
    __db.assertNotSuspendingTransaction();
    // All the given groups are written in one transaction. Either every row is stored or, on an
    // exception, none is.
    __db.beginTransaction();
    try {
      // An empty array inserts nothing, but a transaction is still opened and committed.
      __insertionAdapterOfCourseCardGroup.insert(courseCardGroups);
      // Reached only if insert did not throw. Without this call, endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in every case and commits only when setTransactionSuccessful ran.
      __db.endTransaction();
    }
  }

  @Override
  public CourseCardGroup findById(final int groupId, final int libraryId) {
    final String _sql = "SELECT * FROM course_card_group WHERE groupId = ? AND libraryId = ?";
    // Takes a pooled query object sized for two arguments. It must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // groupId binds to the first placeholder and libraryId to the second, matching their order in
    // the WHERE clause.
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, libraryId);
    __db.assertNotSuspendingTransaction();
    // The cursor this returns is closed in the finally block whatever happens while reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column position is looked up by name once, before any row is read. A missing column
      // throws IllegalArgumentException instead of yielding a wrong index.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIdentify");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDesc");
      final int _cursorIndexOfGroupOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "groupOnline");
      final int _cursorIndexOfGroupDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDeleted");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfGroupFilterType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupFilterType");
      final int _cursorIndexOfGroupCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCoverUrl");
      final int _cursorIndexOfGroupCoverPadXUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCoverPadXUrl");
      final int _cursorIndexOfGroupCoverPadYUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCoverPadYUrl");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfGroupIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIntro");
      final int _cursorIndexOfGroupIntro2 = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIntro2");
      final int _cursorIndexOfSignIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "signIdf");
      final int _cursorIndexOfCardIndexZip = CursorUtil.getColumnIndexOrThrow(_cursor, "cardIndexZip");
      final int _cursorIndexOfCardDetailZip = CursorUtil.getColumnIndexOrThrow(_cursor, "cardDetailZip");
      final int _cursorIndexOfHeaderZip = CursorUtil.getColumnIndexOrThrow(_cursor, "headerZip");
      final int _cursorIndexOfFooterZip = CursorUtil.getColumnIndexOrThrow(_cursor, "footerZip");
      final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
      final int _cursorIndexOfEncryptType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptType");
      final CourseCardGroup _result;
      // Only the first row is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpGroupId;
        // Each column is read into a local in table order; text columns may come back as null.
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupIdentify;
        _tmpGroupIdentify = _cursor.getString(_cursorIndexOfGroupIdentify);
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpGroupDesc;
        _tmpGroupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
        final int _tmpGroupOnline;
        _tmpGroupOnline = _cursor.getInt(_cursorIndexOfGroupOnline);
        final int _tmpGroupDeleted;
        _tmpGroupDeleted = _cursor.getInt(_cursorIndexOfGroupDeleted);
        // The two times are read with getLong, matching their bindLong on insert, so values beyond
        // int range survive the round trip.
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpGroupFilterType;
        _tmpGroupFilterType = _cursor.getInt(_cursorIndexOfGroupFilterType);
        final String _tmpGroupCoverUrl;
        _tmpGroupCoverUrl = _cursor.getString(_cursorIndexOfGroupCoverUrl);
        final String _tmpGroupCoverPadXUrl;
        _tmpGroupCoverPadXUrl = _cursor.getString(_cursorIndexOfGroupCoverPadXUrl);
        final String _tmpGroupCoverPadYUrl;
        _tmpGroupCoverPadYUrl = _cursor.getString(_cursorIndexOfGroupCoverPadYUrl);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final String _tmpGroupIntro;
        _tmpGroupIntro = _cursor.getString(_cursorIndexOfGroupIntro);
        final String _tmpGroupIntro2;
        _tmpGroupIntro2 = _cursor.getString(_cursorIndexOfGroupIntro2);
        final String _tmpSignIdf;
        _tmpSignIdf = _cursor.getString(_cursorIndexOfSignIdf);
        final String _tmpCardIndexZip;
        _tmpCardIndexZip = _cursor.getString(_cursorIndexOfCardIndexZip);
        final String _tmpCardDetailZip;
        _tmpCardDetailZip = _cursor.getString(_cursorIndexOfCardDetailZip);
        final String _tmpHeaderZip;
        _tmpHeaderZip = _cursor.getString(_cursorIndexOfHeaderZip);
        final String _tmpFooterZip;
        _tmpFooterZip = _cursor.getString(_cursorIndexOfFooterZip);
        final String _tmpOssPath;
        _tmpOssPath = _cursor.getString(_cursorIndexOfOssPath);
        final int _tmpEncryptType;
        _tmpEncryptType = _cursor.getInt(_cursorIndexOfEncryptType);
        // The argument order must match the constructor. Swapping two String or two int values
        // would still compile and silently mix up the fields.
        _result = new CourseCardGroup(_tmpGroupId,_tmpGroupIdentify,_tmpLibraryId,_tmpGroupName,_tmpGroupDesc,_tmpGroupOnline,_tmpGroupDeleted,_tmpCreateTime,_tmpUpdateTime,_tmpGroupFilterType,_tmpGroupCoverUrl,_tmpGroupCoverPadXUrl,_tmpGroupCoverPadYUrl,_tmpCompanyId,_tmpGroupIntro,_tmpGroupIntro2,_tmpSignIdf,_tmpCardIndexZip,_tmpCardDetailZip,_tmpHeaderZip,_tmpFooterZip,_tmpOssPath,_tmpEncryptType);
      } else {
        // When no row matches, the result is null rather than an exception, so callers must check
        // for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
