/*
 * Describes the series table: its column names in Schema, the full CREATE TABLE with two indexes,
 * and one ALTER TABLE step for each of schema versions 2, 3, 7, 8 and 21. createTable already
 * holds every column those steps add, so on a fresh database it gives the latest layout by itself.
 * An older database needs only the steps above its version, run in ascending order. Running a step
 * twice fails, because SQLite rejects adding a column that already exists. createIndex is public,
 * so the page-id index can also be built outside createTable.
 */
package com.bravano.vvportal.database.contract.bookshelf;

import android.database.sqlite.SQLiteDatabase;

public class SeriesContract {

    /**
     * The constructor is private, so the class only groups static members and cannot be
     * instantiated from outside.
     */
    private SeriesContract() {
    }

    public abstract static class Schema {

        public static final String TABLE_NAME = "series";

        public static final String SERIES_ID = "series_id";
        public static final String SERIES_APP_ID = "series_app_id";
        public static final String SERIES_IDENTIFIER = "series_identifier";
        public static final String SERIES_COMPANY_ID = "series_company_id";
        public static final String SERIES_COMPANY_IDENTIFIER = "series_company_identifier";


        public static final String SERIES_NAME = "series_name";
        public static final String SERIES_SHORT_NAME = "series_short_name";
        public static final String SERIES_TYPE = "series_type";
        public static final String SERIES_COVER = "series_cover";
        public static final String SERIES_BOOK_ID = "series_book_id";

        public static final String SERIES_SELL_STATUS = "series_sell_status";
        public static final String SERIES_CURRENT_PRICE = "series_current_price";
        public static final String SERIES_ORIGINAL_PRICE = "series_original_price";
        public static final String SERIES_URL = "series_url";
        public static final String SERIES_CHANNEL_COVER = "series_channel_cover";
        public static final String SERIES_THUMB = "series_thumb";
        public static final String UPDATE_TIME = "update_time";
        public static final String SERIES_VALID_PERIOD = "series_valid_period";
        public static final String SERIES_INTRO = "series_intro";
        public static final String SERIES_PAGE_ID = "series_page_id";
        public static final String SECONDARY_STATUS = "secondary_status";

        /**
         * This is a full suffix: the table name plus _si. createTable turns it into the index
         * tbl_series_si on series_id.
         */
        public static final String INDEX_NAME = TABLE_NAME + "_si";
        /**
         * Unlike INDEX_NAME, this is only a suffix. createIndex prefixes tbl_ and the table name
         * to it, which gives tbl_series_pi on series_page_id.
         */
        public static final String INDEX_NAME_2 = "_pi";
    }

    /**
     * 版本21，新增二级频道状态
     */
    public static void upgradeVersion21(SQLiteDatabase db) {
        //频道添加字段
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SECONDARY_STATUS + " INTEGER DEFAULT 0");
    }

    /**
     * 版本8，新增应用id
     */
    public static void upgradeVersion8(SQLiteDatabase db) {
        // Rows that exist when this runs take the default shown here, and so do later inserts that
        // omit the app id. A table built by createTable instead defaults series_app_id to 0, so
        // the two paths differ for such rows.
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SERIES_APP_ID + " INTEGER  DEFAULT 1476000691");
    }

    /**
     * 版本7，新增课程应用简称
     *
     * @param db 数据库
     */
    public static void upgradeVersion7(SQLiteDatabase db) {
        //频道添加字段
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SERIES_SHORT_NAME + " TEXT DEFAULT ''");
    }

    /**
     * 版本3，增加频道简介字段、频道详情id字段
     *
     * @param db 数据库
     */
    public static void upgradeVersion3(SQLiteDatabase db) {
        //频道添加字段
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SERIES_INTRO + " TEXT DEFAULT ''");
        // The two columns need separate statements because SQLite's ALTER TABLE ADD takes one
        // column per statement.
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SERIES_PAGE_ID + " INTEGER DEFAULT 0");
    }

    /**
     * 版本2，增加有效期
     *
     * @param db 数据库
     */
    public static void upgradeVersion2(SQLiteDatabase db) {
        // The type and the default of 0 match createTable, so existing rows read back a valid
        // period of 0.
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SERIES_VALID_PERIOD + " INTEGER DEFAULT 0");
    }

    /**
     * The SQL is plain concatenation of Schema constants, so renaming a constant also renames the
     * column or index in every statement built from it.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Schema.TABLE_NAME + "("
                + Schema.SERIES_ID + " INTEGER DEFAULT 0,"
                + Schema.SERIES_APP_ID + " INTEGER DEFAULT 0," //应用id
                + Schema.SERIES_IDENTIFIER + " TEXT DEFAULT '',"
                + Schema.SERIES_COMPANY_ID + " INTEGER DEFAULT 0," //当前频道所属公司id
                + Schema.SERIES_COMPANY_IDENTIFIER + " TEXT DEFAULT ''," //当前频道所属公司标识

                + Schema.SERIES_NAME + " TEXT DEFAULT '',"

                + Schema.SERIES_SHORT_NAME + " TEXT DEFAULT ''," //课程应用简称

                + Schema.SERIES_TYPE + " INTEGER DEFAULT 0,"
                + Schema.SERIES_COVER + " TEXT DEFAULT '',"
                + Schema.SERIES_BOOK_ID + " TEXT DEFAULT '',"
                + Schema.SERIES_SELL_STATUS + " INTEGER DEFAULT 0,"
                + Schema.SERIES_CURRENT_PRICE + " REAL DEFAULT 0,"
                + Schema.SERIES_ORIGINAL_PRICE + " REAL DEFAULT 0,"
                + Schema.SERIES_URL + " TEXT DEFAULT '',"
                + Schema.SERIES_CHANNEL_COVER + " TEXT DEFAULT '',"
                + Schema.SERIES_THUMB + " TEXT DEFAULT '',"
                + Schema.UPDATE_TIME + " INTEGER DEFAULT 0,"
                + Schema.SERIES_VALID_PERIOD + " INTEGER DEFAULT 0,"
                + Schema.SERIES_INTRO + " TEXT DEFAULT '',"
                + Schema.SERIES_PAGE_ID + " INTEGER DEFAULT 0,"
                + Schema.SECONDARY_STATUS + " INTEGER DEFAULT 0" //频道是否是二级频道0:不是二级频道，1：旧二级频道，2： ai二级频道
                + ")");
        //创建索引
        db.execSQL("CREATE INDEX tbl_" + Schema.INDEX_NAME + " ON " + Schema.TABLE_NAME + "(" + Schema.SERIES_ID + ")");
        // This second index uses the same SQL as the public createIndex, so both paths produce
        // tbl_series_pi. Calling createIndex again after createTable fails, because the statement
        // has no IF NOT EXISTS.
        createIndex(db);
    }

    /**
     * 创建索引
     *
     * @param db 数据库
     */
    public static void createIndex(SQLiteDatabase db) {
        //创建索引
        db.execSQL("CREATE INDEX tbl_" + Schema.TABLE_NAME + Schema.INDEX_NAME_2 + " ON " + Schema.TABLE_NAME + "(" + Schema.SERIES_PAGE_ID + ")");
    }
}
