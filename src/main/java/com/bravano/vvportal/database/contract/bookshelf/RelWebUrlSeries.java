/*
 * Defines rel_web_url_series, a table linking web URL ids to series ids together with a service
 * type, a service id and an order. createTable builds the full seven-column layout, and
 * createTableOri builds the five-column one. upgradeVersion21 adds the missing app id and
 * secondary status columns to the five-column layout. Both create methods finish with the same
 * four-column index.
 */
package com.bravano.vvportal.database.contract.bookshelf;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeries {
    /**
     * Unlike createTable, app_id defaults to 0 here. Rows present before the upgrade, and rows
     * inserted later without an app_id, therefore hold 0 rather than the fixed literal createTable
     * uses.
     */
    public static void upgradeVersion21(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SERIES_APP_ID + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SERIES_SECONDARY_STATUS + " INTEGER DEFAULT 0");
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // The app id default is appended as an int, so the column definition ends as INTEGER, two
        // spaces, then DEFAULT 1476000691, which SQLite parses the same as with one space.
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
                .append(Schema.WEB_URL_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERIES_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.WEB_ORDER ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERVICE_TYPE ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERVICE_ID).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERIES_SECONDARY_STATUS ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERIES_APP_ID ).append(" ").append("INTEGER").append(" ")
                .append(" DEFAULT ").append(1476000691)
                .append(")");
        db.execSQL(sb.toString());

        StringBuilder sbIndex = new StringBuilder();
        // Produces tbl_rel_web_url_series_id_ty_or_st_si over web_url_id, series_id, service_id
        // and service_type. The index is not unique, so the same link can be stored twice.
        sbIndex.append("CREATE INDEX tbl_").append(Schema.TABLE_NAME).append(Schema.INDEX_NAME)
                .append(" ON ").append(Schema.TABLE_NAME)
                .append("(").append(Schema.WEB_URL_ID).append(",")
                .append(Schema.SERIES_ID).append(",")
                .append(Schema.SERVICE_ID).append(",")
                .append(Schema.SERVICE_TYPE).append(")");
        db.execSQL(sbIndex.toString());
    }

    public static void createTableOri(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Builds the five-column layout without app_id and series_secondary_status;
        // upgradeVersion21 turns it into the column set of createTable.
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
                .append(Schema.WEB_URL_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERIES_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.WEB_ORDER ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERVICE_TYPE ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.SERVICE_ID).append(" ").append("INTEGER").append(" DEFAULT 0")
                .append(")");
        db.execSQL(sb.toString());

        StringBuilder sbIndex = new StringBuilder();
        sbIndex.append("CREATE INDEX tbl_").append(Schema.TABLE_NAME).append(Schema.INDEX_NAME)
                .append(" ON ").append(Schema.TABLE_NAME)
                .append("(").append(Schema.WEB_URL_ID).append(",")
                .append(Schema.SERIES_ID).append(",")
                .append(Schema.SERVICE_ID).append(",")
                .append(Schema.SERVICE_TYPE).append(")");
        db.execSQL(sbIndex.toString());
    }

    private RelWebUrlSeries() {
    }

    public static abstract class Schema {

        public static final String TABLE_NAME = "rel_web_url_series";
        public static final String INDEX_NAME = "_id_ty_or_st_si";

        public static final String WEB_URL_ID = "web_url_id";
        public static final String SERIES_ID = "series_id";
        public static final String WEB_ORDER = "web_order";
        public static final String SERVICE_TYPE = "service_type";
        public static final String SERVICE_ID = "service_id";
        /**
         * The column name is app_id, without a series prefix, even though the constant is called
         * SERIES_APP_ID.
         */
        public static final String SERIES_APP_ID = "app_id";
        public static final String SERIES_SECONDARY_STATUS = "series_secondary_status";
    }

}
