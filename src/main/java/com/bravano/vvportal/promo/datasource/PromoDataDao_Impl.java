/*
 * Implements PromoDataDao on a RoomDatabase in the same way the distributor table is handled.
 * insertAll runs a seven-column INSERT OR REPLACE inside a transaction. deleteAll reuses one
 * shared prepared statement, released in finally. findByIdAndUrl maps the first matching row to a
 * PromoData, or returns null when no row matches. Every method checks
 * assertNotSuspendingTransaction first.
 */
package com.bravano.vvportal.promo.datasource;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PromoDataDao_Impl implements PromoDataDao {
    private final RoomDatabase __db;

    // Binds the seven fields of a PromoData, in the column order of the insert statement.
    private final EntityInsertionAdapter __insertionAdapterOfPromoData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PromoDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPromoData = new EntityInsertionAdapter<PromoData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `promo_data`(`appId`,`baseUrl`,`cID`,`cUID`,`dID`,`startTime`,`endTime`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PromoData value) {
                // Indexes 1 to 7 match the column list in createQuery: appId, baseUrl, cID, cUID,
                // dID, startTime, endTime.
                stmt.bindLong(1, value.appId);
                if (value.baseUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.baseUrl);
                }
                // A null field is stored as SQL NULL, so a PromoData that fails valid can still be
                // saved and read back unchanged.
                if (value.cID == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.cID);
                }
                if (value.cUID == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.cUID);
                }
                if (value.dID == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.dID);
                }
                if (value.startTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.startTime);
                }
                if (value.endTime == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.endTime);
                }
            }
        };
        // A single shared delete statement, handed out by acquire and taken back by release in
        // deleteAll.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM promo_data WHERE appId = ? AND baseUrl = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(PromoData promoData) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A row with the same appId and baseUrl is replaced, so repeated saves for one app and
            // server keep a single row.
            __insertionAdapterOfPromoData.insert(promoData);
            // Marks the transaction for commit. If insert throws, this line is skipped and the
            // insert is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(int appId, String url) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, appId);
        _argIndex = 2;
        // A null url binds SQL NULL, which matches no row, so the delete then removes nothing.
        if (url == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, url);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returned in finally even if executeUpdateDelete throws, so later deleteAll calls can
            // take the shared statement again.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public PromoData findByIdAndUrl(int appId, String url) {
        final String _sql = "SELECT * FROM promo_data WHERE appId = ? AND baseUrl = ?";
        // Acquired from a pool with room for two arguments. The finally block releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, appId);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // The column lookups throw if the table lacks one of the seven columns, before any row
            // is read.
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
            final int _cursorIndexOfCID = CursorUtil.getColumnIndexOrThrow(_cursor, "cID");
            final int _cursorIndexOfCUID = CursorUtil.getColumnIndexOrThrow(_cursor, "cUID");
            final int _cursorIndexOfDID = CursorUtil.getColumnIndexOrThrow(_cursor, "dID");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final PromoData _result;
            // Only the first row is read. The primary key allows at most one row for a non-null
            // url.
            if (_cursor.moveToFirst()) {
                final int _tmpAppId;
                _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
                final String _tmpBaseUrl;
                _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
                final String _tmpCID;
                _tmpCID = _cursor.getString(_cursorIndexOfCID);
                final String _tmpCUID;
                _tmpCUID = _cursor.getString(_cursorIndexOfCUID);
                final String _tmpDID;
                _tmpDID = _cursor.getString(_cursorIndexOfDID);
                final String _tmpStartTime;
                _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                final String _tmpEndTime;
                _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                // Column values are passed straight to the constructor, so nulls stored for any of
                // the five fields come back as null.
                _result = new PromoData(_tmpAppId, _tmpBaseUrl, _tmpCID, _tmpCUID, _tmpDID, _tmpStartTime, _tmpEndTime);
            } else {
                // Callers get null when nothing matches, not a default PromoData.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether mapping succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
