/*
 * Creates the course_expand table, which holds one card display style and one background colour
 * per course id, plus an index on course_id named tbl_course_expand_cid.
 */
package com.bravano.vvportal.database.contract.viewer;

import android.database.sqlite.SQLiteDatabase;

public class CourseExpandContract {

    public abstract static class Schema{
        public static final String TABLE_NAME = "course_expand";

        public static final String COURSE_ID = "course_id";
        public static final String CARD_DISPLAY = "card_display";     //课程卡片 显示样式
        public static final String CARD_BG_COLOR = "card_bg_color";     //课程卡片 背景
        public static final String INDEX_NAME = TABLE_NAME + "_cid";
    }

    public static void createTableOri(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Schema.TABLE_NAME + "("
                + Schema.COURSE_ID + " INTEGER DEFAULT 0,"
                + Schema.CARD_DISPLAY + " INTEGER DEFAULT 0,"
                + Schema.CARD_BG_COLOR + " TEXT DEFAULT ''"
                + ")");

        // The index is built right after the table in the same call. createIndex is private, so
        // this is the only path that creates it.
        createIndex(db);
    }

    private static void createIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_" + Schema.INDEX_NAME + " ON " + Schema.TABLE_NAME + "(" + Schema.COURSE_ID + ")");
    }
}
