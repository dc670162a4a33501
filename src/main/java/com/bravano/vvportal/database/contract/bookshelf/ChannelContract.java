/*
 * Defines the channel table through its column names in Schema, the CREATE TABLE and CREATE INDEX
 * text built by two private helpers, and upgradeVersionN methods that each add a group of columns
 * with ALTER TABLE. The two createTable overloads run the same helper output, one on Android's
 * SQLiteDatabase and one on SQLCipher's, so plain and encrypted databases get an identical table
 * and index. getCreateTableSQL already contains every column the upgrade methods add. A freshly
 * created table therefore needs none of them, and running any of them on it fails with a duplicate
 * column error. For the same reason, each upgrade can run at most once on a given table.
 */
package com.bravano.vvportal.database.contract.bookshelf;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

public class ChannelContract {
    /**
     * Adds picture_position, the only column this step adds; existing rows read 0.
     */
    public static void upgradeVersion21(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.PICTURE_POSITION + " INTEGER DEFAULT 0");
    }

    /**
     * Adds six columns: the five integers default to 0 and logo_phone defaults to the empty
     * string, and these defaults also fill rows that already exist.
     */
    public static void upgradeVersion10(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.IN_PAGE + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.TOP_SPLIT + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.MODEL_PC + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.MODEL_PHONE + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.COLOR_PHONE + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.LOGO_PHONE + " TEXT DEFAULT ''");
    }

    /**
     * The arguments come in the order appIdentifier, companyIdentifier, companyId, the reverse of
     * the category contracts' upgradeVersion8. companyId is appended as a decimal number. The two
     * strings are appended unquoted, so each must already be text SQLite accepts as a default. The
     * app id column always gets the same fixed literal, whatever the arguments.
     */
    public static void upgradeVersion8(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_COMPANY_ID + " INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_COMPANY_IDENTIFIER + " TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_APP_ID + " INTEGER  DEFAULT 1476000691");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_APP_IDENTIFIER + " TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * Adds three inside-split columns plus the view count, view count status and show style
     * columns, all integers defaulting to 0.
     */
    public static void upgradeVersion5(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.INSIDE_SPLIT_PHONE + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.INSIDE_SPLIT_PAD + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.INSIDE_SPLIT_PAD_LAND + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.VIEW_COUNT + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.VIEW_COUNT_STATUS + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.SHOW_STYLE + " INTEGER DEFAULT 0");

    }

    /**
     * Adds the second name as text defaulting to the empty string, and four split columns as
     * integers defaulting to 0.
     */
    public static void upgradeVersion3(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_SECOND_NAME + " TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_INSIDE_SPLIT + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_TOP_SPLIT_PHONE + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_TOP_SPLIT_PAD + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_TOP_SPLIT_PAD_LAND + " INTEGER DEFAULT 0");
    }

    /**
     * Adds the page line count as an integer defaulting to 0.
     */
    public static void upgradeVersion1(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE " + Schema.TABLE_NAME + " ADD " + Schema.CHANNEL_PAGE_LINE_COUNT + " INTEGER DEFAULT 0");
    }

    /**
     * Creates the table with every column in one statement and then the index. This order matters
     * because CREATE INDEX fails on a table that does not exist yet.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(getCreateTableSQL());

        db.execSQL(getCreateIndexSQL());
    }

    /**
     * Runs the same statements on a SQLCipher database; because both overloads share the helpers,
     * the plain and encrypted schemas cannot drift apart.
     */
    public static void createTable(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(getCreateTableSQL());

        db.execSQL(getCreateIndexSQL());
    }

    @NonNull
    private static String getCreateIndexSQL() {
        StringBuilder sbIndex = new StringBuilder();
        sbIndex.append("CREATE INDEX tbl_").append(Schema.INDEX_NAME)
        .append(" ON ").append(Schema.TABLE_NAME)
        .append("(").append(Schema.CHANNEL_LOCATION).append(",")
        .append(Schema.CHANNEL_ORDER).append(",")
        .append(Schema.CHANNEL_ID).append(")");
        return sbIndex.toString();
    }

    @NonNull
    private static String getCreateTableSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(Schema.TABLE_NAME).append("(")
        .append(Schema.CHANNEL_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_COMPANY_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_APP_ID ).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_APP_IDENTIFIER ).append(" ").append("TEXT").append(" DEFAULT '',")
        .append(Schema.CHANNEL_COMPANY_IDENTIFIER ).append(" ").append("TEXT").append(" DEFAULT '',")
        .append(Schema.CHANNEL_NAME ).append(" ").append("TEXT").append(" DEFAULT '',")
        .append(Schema.CHANNEL_SHOW_TYPE ).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_SHOW_IN_CLIENT ).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_TYPE ).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_ORDER ).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_SERIES_ID).append(" ").append("TEXT").append(" DEFAULT '',")
        .append(Schema.CHANNEL_LOCATION).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_IDENTIFIER).append(" ").append("TEXT").append(" DEFAULT '',")
        .append(Schema.CHANNEL_PAGE_LINE_COUNT).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_SECOND_NAME).append(" ").append("TEXT").append(" DEFAULT '',")
        .append(Schema.CHANNEL_INSIDE_SPLIT).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_TOP_SPLIT_PHONE).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_TOP_SPLIT_PAD).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.CHANNEL_TOP_SPLIT_PAD_LAND).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.INSIDE_SPLIT_PHONE).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.INSIDE_SPLIT_PAD).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.INSIDE_SPLIT_PAD_LAND).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.VIEW_COUNT).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.VIEW_COUNT_STATUS).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.SHOW_STYLE).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.IN_PAGE).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.TOP_SPLIT).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.MODEL_PC).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.MODEL_PHONE).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.COLOR_PHONE).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.PICTURE_POSITION).append(" ").append("INTEGER").append(" DEFAULT 0,")
        .append(Schema.LOGO_PHONE).append(" ").append("TEXT").append(" DEFAULT '')");

        return sb.toString();
    }

    private ChannelContract() {
    }

    /**
     * CHANNEL_COMPANY_ID maps to channel_company, and view_count, view_count_status and several
     * later columns have no channel_ prefix, so SQL must use these constants rather than guessed
     * names.
     */
    public static abstract class Schema {

        public static final String TABLE_NAME    = "channel";
        public static final String INDEX_NAME    = "channel_l_o_ci";

        public static final String CHANNEL_ID    = "channel_id";
        public static final String CHANNEL_NAME    = "channel_name";
        public static final String CHANNEL_SHOW_TYPE    = "channel_show_type";
        public static final String CHANNEL_SHOW_IN_CLIENT    = "channel_show_in_client";
        public static final String CHANNEL_TYPE    = "channel_type";
        public static final String CHANNEL_ORDER    = "channel_order";
        public static final String CHANNEL_SERIES_ID    = "channel_series_id";
        public static final String CHANNEL_LOCATION    = "channel_location";
        public static final String CHANNEL_IDENTIFIER    = "channel_identifier";
        public static final String CHANNEL_PAGE_LINE_COUNT    = "channel_page_line_count";
        public static final String CHANNEL_SECOND_NAME = "channel_second_name";
        public static final String CHANNEL_INSIDE_SPLIT    = "channel_inside_split";
        public static final String CHANNEL_TOP_SPLIT_PHONE    = "channel_top_split_phone";
        public static final String CHANNEL_TOP_SPLIT_PAD    = "channel_top_split_pad";
        public static final String CHANNEL_TOP_SPLIT_PAD_LAND    = "channel_top_split_pad_land";
        public static final String INSIDE_SPLIT_PHONE = "channel_inside_split_phone";
        public static final String INSIDE_SPLIT_PAD    = "channel_inside_split_pad";
        public static final String INSIDE_SPLIT_PAD_LAND    = "channel_inside_split_pad_land";
        public static final String VIEW_COUNT    = "view_count";
        public static final String VIEW_COUNT_STATUS    = "view_count_status";
        public static final String SHOW_STYLE    = "channel_show_style";
        public static final String CHANNEL_COMPANY_ID    = "channel_company";
        public static final String CHANNEL_APP_ID    = "channel_app_id";
        public static final String CHANNEL_APP_IDENTIFIER    = "channel_app_identifier";
        public static final String CHANNEL_COMPANY_IDENTIFIER    = "channel_company_identifier";
        public static final String IN_PAGE = "in_page";
        public static final String TOP_SPLIT    = "top_split";
        public static final String MODEL_PC    = "model_pc";
        public static final String MODEL_PHONE    = "model_phone";
        public static final String COLOR_PHONE    = "color_phone";
        public static final String PICTURE_POSITION    = "picture_position";
        public static final String LOGO_PHONE    = "logo_phone";
    }

}
