/*
 * Defines the SQLite table category_child_new for child categories, with its column names kept in
 * the nested Schema constants and three static helpers that run DDL on a given database.
 * createTable builds the full layout in one step. createTableOri builds a layout without the app
 * and company columns, and upgradeVersion8 adds those four columns to a table made that way. Both
 * create methods then build the same composite index. The class holds only statics, and its
 * constructor is private.
 */
package com.bravano.vvportal.database.contract.bookshelf;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildNewContract {

    /**
     * Adds the four app and company columns after the existing ones. SQLite applies each DEFAULT
     * to rows already present, so old rows take companyId, the identifiers passed in and the fixed
     * app id literal. The two identifier strings are spliced into the SQL unchanged, so each must
     * already be text SQLite parses as a default value. Running this twice fails because the
     * columns already exist.
     */
    public static void upgradeVersion8(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.COMPANY_ID + " INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.COMPANY_IDENTIFIER + " TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.APP_ID + " INTEGER  DEFAULT 1476000691");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.APP_IDENTIFIER + " TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * Builds the same column set that createTableOri followed by upgradeVersion8 produces, but
     * with the app and company columns near the front and with defaults of 0 or the empty string.
     * There is no IF NOT EXISTS, so this must only run when the table is absent.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
                .append(Schema.ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.APP_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.APP_IDENTIFIER ).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.COMPANY_ID).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.COMPANY_IDENTIFIER).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.CHANNEL_ID).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.PARENT_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.NAME ).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.BOOK_COUNT ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.OPEN_BOOK_COUNT ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.ORDER).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.COVER_URL).append(" ").append("TEXT").append(" DEFAULT '')");
        db.execSQL(sb.toString());

        StringBuilder sbIndex = new StringBuilder();
        // The index name joins tbl_, the table name and INDEX_NAME, giving
        // tbl_category_child_new_id_ci_pi_or, over id, channel id, parent id and order.
        sbIndex.append("CREATE INDEX tbl_").append(Schema.TABLE_NAME).append(Schema.INDEX_NAME)
                .append(" ON ").append(Schema.TABLE_NAME)
                .append("(").append(Schema.ID).append(",")
                .append(Schema.CHANNEL_ID).append(",")
                .append(Schema.PARENT_ID).append(",")
                .append(Schema.ORDER).append(")");
        db.execSQL(sbIndex.toString());
    }

    /**
     * Builds the eight-column layout that lacks the app and company columns; upgradeVersion8
     * expects a table in this shape.
     */
    public static void createTableOri(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
                .append(Schema.ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.CHANNEL_ID).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.PARENT_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.NAME ).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.BOOK_COUNT ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.OPEN_BOOK_COUNT ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.ORDER).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.COVER_URL).append(" ").append("TEXT").append(" DEFAULT '')");
        db.execSQL(sb.toString());

        StringBuilder sbIndex = new StringBuilder();
        sbIndex.append("CREATE INDEX tbl_").append(Schema.TABLE_NAME).append(Schema.INDEX_NAME)
                .append(" ON ").append(Schema.TABLE_NAME)
                .append("(").append(Schema.ID).append(",")
                .append(Schema.CHANNEL_ID).append(",")
                .append(Schema.PARENT_ID).append(",")
                .append(Schema.ORDER).append(")");
        db.execSQL(sbIndex.toString());
    }

    private CategoryChildNewContract() {
    }

    public static abstract class Schema {

        public static final String TABLE_NAME    = "category_child_new";
        public static final String INDEX_NAME    = "_id_ci_pi_or";

        public static final String ID            = "category_child_id";
        public static final String PARENT_ID     = "category_parent_id";
        public static final String CHANNEL_ID    = "category_channel_id";
        public static final String APP_ID     = "category_child_app_id";
        public static final String APP_IDENTIFIER     = "category_child_app_identifier";
        public static final String COMPANY_ID     = "category_child_company_id";
        public static final String COMPANY_IDENTIFIER     = "category_child_company_identifier";
        public static final String NAME          = "category_name";
        public static final String BOOK_COUNT    = "category_book_count";
        public static final String OPEN_BOOK_COUNT    = "category_open_book_count";
        public static final String ORDER = "category_order";
        public static final String COVER_URL = "category_cover_url";

    }
}
