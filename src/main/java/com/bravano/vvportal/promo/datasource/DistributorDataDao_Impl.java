/*
 * Implements DistributorDataDao with SQL statements run on a RoomDatabase. insertAll runs INSERT
 * OR REPLACE inside a transaction. deleteAll takes one shared prepared statement, binds it, runs
 * it in a transaction and releases it. findByIdAndUrl binds a pooled query, maps the first row to
 * a DistributorData and returns null when nothing matches. Every method calls
 * assertNotSuspendingTransaction before touching the database.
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
public final class DistributorDataDao_Impl implements DistributorDataDao {
    private final RoomDatabase __db;

    // Binds a DistributorData's four fields, in column order, to the insert statement.
    private final EntityInsertionAdapter __insertionAdapterOfDistributorData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DistributorDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDistributorData = new EntityInsertionAdapter<DistributorData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `distributor_data`(`appId`,`baseUrl`,`distributorId`,`promotionId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DistributorData value) {
                // Parameter indexes start at 1 and follow the column list in createQuery: appId,
                // baseUrl, distributorId, promotionId.
                stmt.bindLong(1, value.appId);
                // Each string field is bound with bindNull when it is null instead of with
                // bindString. baseUrl is checked too, even though it is marked @NonNull.
                if (value.baseUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.baseUrl);
                }
                if (value.distributorId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.distributorId);
                }
                if (value.promotionId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.promotionId);
                }
            }
        };
        // One statement object serves all deleteAll calls. acquire hands it out and release
        // returns it, so the SQL is not prepared again on each call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM distributor_data WHERE appId = ? AND baseUrl = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(DistributorData distributorData) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Because of OR REPLACE, an existing row with the same appId and baseUrl is removed
            // and the new one written, so this call acts as an upsert by key.
            __insertionAdapterOfDistributorData.insert(distributorData);
            // If insert throws, this line is skipped and the endTransaction in finally rolls the
            // write back.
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
        // Binding happens before the transaction begins. A null url binds SQL NULL, and because
        // baseUrl = NULL is never true, nothing is then deleted.
        _stmt.bindLong(_argIndex, appId);
        _argIndex = 2;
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
            // The release sits in finally after endTransaction, so the shared statement is
            // returned even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public DistributorData findByIdAndUrl(int appId, String url) {
        final String _sql = "SELECT * FROM distributor_data WHERE appId = ? AND baseUrl = ?";
        // Pooled query with two arguments. It must be released, which the finally block below
        // does.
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
            // Each column index is looked up by name once, and the lookup throws if the column is
            // missing from the result.
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
            final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributorId");
            final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
            final DistributorData _result;
            // Only the first row is read. With a non-null url the primary key allows at most one
            // match.
            if (_cursor.moveToFirst()) {
                final int _tmpAppId;
                _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
                final String _tmpBaseUrl;
                _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
                final String _tmpDistributorId;
                _tmpDistributorId = _cursor.getString(_cursorIndexOfDistributorId);
                final String _tmpPromotionId;
                _tmpPromotionId = _cursor.getString(_cursorIndexOfPromotionId);
                _result = new DistributorData(_tmpAppId, _tmpBaseUrl, _tmpDistributorId, _tmpPromotionId);
            } else {
                // When no row matches, callers get null and must handle it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on every path, including when a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
