/*
 * Defines the SQLite table category_new for top-level categories, parallel to the child category
 * contract but without a parent id column. Column names live in Schema. createTable makes the full
 * layout, createTableOri makes one without the app and company columns, and upgradeVersion8 adds
 * those columns afterwards. Each create method then adds a composite index over id, channel id and
 * order.
 */
package com.bravano.vvportal.database.contract.bookshelf;

import android.database.sqlite.SQLiteDatabase;

public class CategoryNewContract {
    /**
     * The parameters come in the order companyId, companyIdentifier, appIdentifier, unlike
     * ChannelContract.upgradeVersion8, which takes appIdentifier first and companyId last, so the
     * two String arguments are easy to swap. Existing rows read the passed values and the fixed
     * app id literal as defaults. The strings go into the SQL unquoted, so each must already be
     * valid default-value text.
     */
    public static void upgradeVersion8(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.COMPANY_ID + " INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.COMPANY_IDENTIFIER + " TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.APP_ID + " INTEGER  DEFAULT 1476000691");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.APP_IDENTIFIER + " TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * Yields the eleven columns of createTableOri plus upgradeVersion8, with the company and app
     * columns placed right after the id instead of at the end. Code that reads by column name
     * works on both layouts, but code that reads by position does not.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
                .append(Schema.ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.COMPANY_ID).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.COMPANY_IDENTIFIER).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.APP_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.APP_IDENTIFIER ).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.CHANNEL_ID).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.NAME ).append(" ").append("TEXT").append(" DEFAULT '',")
                .append(Schema.BOOK_COUNT ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.OPEN_BOOK_COUNT ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.ORDER).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.COVER_URL).append(" ").append("TEXT").append(" DEFAULT '')");
        db.execSQL(sb.toString());

        StringBuilder sbIndex = new StringBuilder();
        // The index name comes out as tbl_category_new_id_ci_or. Creating it a second time fails
        // because no IF NOT EXISTS is given.
        sbIndex.append("CREATE INDEX tbl_").append(Schema.TABLE_NAME).append(Schema.INDEX_NAME)
                .append(" ON ").append(Schema.TABLE_NAME)
                .append("(").append(Schema.ID).append(",")
                .append(Schema.CHANNEL_ID).append(",")
                .append(Schema.ORDER).append(")");
        db.execSQL(sbIndex.toString());
    }

    /**
     * Builds the seven-column layout without company or app columns; running upgradeVersion8 on it
     * gives the column set of createTable.
     */
    public static void createTableOri(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
                .append(Schema.ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
                .append(Schema.CHANNEL_ID).append(" ").append("INTEGER").append(" DEFAULT 0,")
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
                .append(Schema.ORDER).append(")");
        db.execSQL(sbIndex.toString());
    }

    private CategoryNewContract() {
    }

    /**
     * Holds only constants. category_name and several other column names are the same strings as
     * in category_child_new, so they identify a column only together with the table.
     */
    public static abstract class Schema {

        public static final String TABLE_NAME    = "category_new";
        public static final String INDEX_NAME    = "_id_ci_or";

        public static final String ID            = "category_id";
        public static final String CHANNEL_ID    = "category_channel_id";
        public static final String APP_ID     = "category_app_id";
        public static final String APP_IDENTIFIER     = "category_app_identifier";
        public static final String COMPANY_ID     = "category_company_id";
        public static final String COMPANY_IDENTIFIER     = "category_company_identifier";
        public static final String NAME          = "category_name";
        public static final String BOOK_COUNT    = "category_book_count";
        public static final String OPEN_BOOK_COUNT    = "category_open_book_count";
        public static final String ORDER = "category_order";
        public static final String COVER_URL = "category_cover_url";

    }

}
