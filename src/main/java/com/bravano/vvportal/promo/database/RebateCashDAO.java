/*
 * Writes one rebate_cash row per user and reads it back as a RebateCash, using a BookshelfDBMP
 * handle that the caller passes into each method. A single instance is created lazily under
 * double-checked locking, and it keeps no other state. update replaces a user's row by deleting
 * first and inserting after. get returns an all-zero RebateCash when no row matches.
 */
package com.bravano.vvportal.promo.database;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.bravano.vvportal.database.dbm.impl.BookshelfDBMP;
import com.bravano.vvportal.promo.model.RebateCash;

public class RebateCashDAO {
    /**
     * volatile so that a thread which sees a non-null reference also sees a fully built object
     * under the double-checked locking below.
     */
    private static volatile RebateCashDAO instance;

    private RebateCashDAO() {
    }

    public static RebateCashDAO getInstance() {
        if (instance == null) {
            synchronized (RebateCashDAO.class) {
                if (instance == null) {
                    instance = new RebateCashDAO();
                }
            }
        }
        return instance;
    }

    public void update(BookshelfDBMP dbmp, RebateCash rebateCash, int userId) {
        // Deleting by user_id first means this method leaves at most one row per user. The insert
        // then writes the four amounts under the same user_id.
        dbmp.delete("rebate_cash", "user_id =?", new String[]{String.valueOf(userId)});
        ContentValues cv = new ContentValues();
        cv.put("this_month", rebateCash.thisMonthRebate);
        cv.put("cash_total", rebateCash.cashTotal);
        cv.put("rebate_total", rebateCash.rebateTotal);
        cv.put("remainder", rebateCash.remainder);
        cv.put("user_id", userId);
        dbmp.insert("rebate_cash", "user_id", cv);
    }

    @Nullable
    public RebateCash get(BookshelfDBMP dbmp, int userId) {
        Cursor cursor = dbmp.query("rebate_cash", null, "user_id =?",
                new String[]{String.valueOf(userId)}, null, null, null);
        RebateCash rebateCash = null;
        // Only the first matching row is read. Columns are found by name, so their order in the
        // table does not matter.
        if (cursor != null && cursor.moveToNext()) {
            double cashTotal = cursor.getDouble(cursor.getColumnIndex("cash_total"));
            double rebateTotal = cursor.getDouble(cursor.getColumnIndex("rebate_total"));
            double remainder = cursor.getDouble(cursor.getColumnIndex("remainder"));
            double thisMonthRebate = cursor.getDouble(cursor.getColumnIndex("this_month"));
            // The constructor order is remainder, rebateTotal, cashTotal, thisMonthRebate, which
            // differs from the order the columns are read above.
            rebateCash = new RebateCash(remainder, rebateTotal, cashTotal, thisMonthRebate);
        }
        // Runs whether or not a row was found, including when cursor is null.
        dbmp.closeCursor(cursor);
        // A user with no row gets zeros, so this method returns a non-null object on every path
        // that reaches here.
        return rebateCash == null ? new RebateCash(0.0, 0.0, 0.0, 0.0) : rebateCash;
    }
}
