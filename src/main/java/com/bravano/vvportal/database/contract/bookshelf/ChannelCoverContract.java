/*
 * Defines the channel_cover table, which stores cover rows keyed by channel id. It creates the
 * table with an index on that id through either Android's SQLiteDatabase or SQLCipher's, both
 * using the same private SQL builders.
 */
package com.bravano.vvportal.database.contract.bookshelf;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

public class ChannelCoverContract {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(getCreateTableSQL());

        db.execSQL(getCreateIndexSQL());
    }

    public static void createTable(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(getCreateTableSQL());

        db.execSQL(getCreateIndexSQL());
    }

    @NonNull
    private static String getCreateIndexSQL() {
        StringBuilder sbIndex = new StringBuilder();
        // The index is plain, not unique, so a channel can have any number of cover rows; its name
        // comes out as tbl_channel_cover_channel_id.
        sbIndex.append("CREATE INDEX tbl_").append(Schema.INDEX_NAME)
                .append(" ON ").append(Schema.TABLE_NAME)
                .append("(").append(Schema.CHANNEL_ID).append(")");
        return sbIndex.toString();
    }

    @NonNull
    private static String getCreateTableSQL() {
        // Builds three columns with no primary key; cover_order defaults to 0, so rows inserted
        // without it tie on that column.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
                .append(Schema.CHANNEL_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERIES_CHANNEL_COVER).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.COVER_ORDER).append(" ").append("INTEGER").append(" DEFAULT 0)");

        return sb.toString();
    }

    private ChannelCoverContract() {
    }

    public static abstract class Schema {

        public static final String TABLE_NAME    = "channel_cover";
        public static final String INDEX_NAME    = "channel_cover_channel_id";

        public static final String CHANNEL_ID    = "channel_id";
        public static final String SERIES_CHANNEL_COVER    = "series_channel_cover";
        public static final String COVER_ORDER    = "cover_order";
    }

}
