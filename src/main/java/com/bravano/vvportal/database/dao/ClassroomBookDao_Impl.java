/*
 * Implements ClassroomBookDao on a RoomDatabase. All writes go through one EntityInsertionAdapter
 * built in the constructor, and its INSERT OR REPLACE text and its bind method must list the nine
 * columns in the same order. insertAll runs that adapter inside a transaction. findById binds its
 * two filter values into a pooled RoomSQLiteQuery, resolves the column indexes by name once, and
 * builds one ClassroomBook per cursor row. It closes the cursor and releases the query in every
 * case.
 */
package com.bravano.vvportal.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.entity.ClassroomBook;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomBookDao_Impl implements ClassroomBookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClassroomBook;

  public ClassroomBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is created once and reused by every insertAll call. Room compiles the SQL from
    // createQuery and calls bind for each entity.
    this.__insertionAdapterOfClassroomBook = new EntityInsertionAdapter<ClassroomBook>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `classroom_book`(`id`,`idf`,`companyId`,`companyIdf`,`name`,`author`,`coverUrl`,`type`,`kind`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomBook value) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 is id, 2 is idf, 3
        // is companyId, and so on up to 9 for kind. Moving a column in one place but not the other
        // writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        // Reference fields are checked for null and bound as SQL NULL. Primitive fields such as
        // id, companyId, type and kind are bound directly as longs.
        if (value.idf == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.idf);
        }
        stmt.bindLong(3, value.companyId);
        if (value.companyIdf == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.companyIdf);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.author == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.author);
        }
        if (value.coverUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.coverUrl);
        }
        stmt.bindLong(8, value.type);
        stmt.bindLong(9, value.kind);
      }
    };
  }

  @Override
  public void insertAll(List<ClassroomBook> classroomBooks) {
    // This is Room's guard against calling this blocking method from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every list element is inserted with the same compiled statement. If any element throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back all rows from this call.
      __insertionAdapterOfClassroomBook.insert(classroomBooks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClassroomBook> findById(int id, int companyId) {
    final String _sql = "SELECT * FROM classroom_book WHERE id = ? AND companyId = ?";
    // Takes a pooled query sized for two arguments. It must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument 1 is the id and argument 2 is the company id, in the order of the ? marks in _sql.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up by column name once, before the loop, so the column order of SELECT
      // * does not matter. A missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "idf");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCompanyIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "companyIdf");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      // The list is sized to the row count, and a query with no matching rows yields an empty list
      // rather than null.
      final List<ClassroomBook> _result = new ArrayList<ClassroomBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassroomBook _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpIdf;
        _tmpIdf = _cursor.getString(_cursorIndexOfIdf);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final String _tmpCompanyIdf;
        _tmpCompanyIdf = _cursor.getString(_cursorIndexOfCompanyIdf);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpKind;
        _tmpKind = _cursor.getInt(_cursorIndexOfKind);
        // Arguments follow the order of ClassroomBook's constructor. String columns that hold NULL
        // come back from getString as null.
        _item = new ClassroomBook(_tmpId,_tmpIdf,_tmpCompanyId,_tmpCompanyIdf,_tmpName,_tmpAuthor,_tmpCoverUrl,_tmpType,_tmpKind);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and this also happens when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
