package com.bravano.vvportal.statistic;

import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.StatisticDatabase;
import com.bravano.vvportal.datasource.bean.MemberBean;
import com.bravano.vvportal.statistic.datasource.StaClickAudio;
import com.bravano.vvportal.statistic.datasource.StaClickVideo;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBook;

/**
 * Writes the viewers' statistics into the statistics database, each row with the app, the user
 * (0 for a guest), the user type, the app version and the time. The rows are written on the
 * database's query executor, in the order they are recorded.
 */
public class StatisticsRecorder {
    /** tt, bot and tct of an open or close: not known to the viewers (-1, as for older rows). */
    private static final int NOT_KNOWN = -1;

    /** The open or close of a book (bookViewNo: the time it was opened) or of a course at a lesson. */
    public static void recordOpen(boolean open, int bookId, int targetCompanyId, int pageNo, long bookViewNo, boolean purchased) {
        MemberBean member = VVPApplication.instance.member;
        // The row and its time are made now on the caller's thread. Only the insert waits for the
        // executor, so a delayed write keeps the event's time.
        StaOpenCloseBook row = new StaOpenCloseBook(appId(), userId(member), userType(member), BuildConfig.VERSION_NAME,
                System.currentTimeMillis(), targetCompanyId, bookId, pageNo, bookViewNo, purchased ? 1 : 0, open ? 1 : 0,
                NOT_KNOWN, NOT_KNOWN, NOT_KNOWN);
        StatisticDatabase database = database();
        database.getQueryExecutor().execute(() -> database.staOpenCloseBookDao().insert(row));
    }

    /** The open or close of a book read since startReadTime (its view); no column holds companyIdentifier. */
    public static void recordReading(boolean open, int bookId, String companyIdentifier, long startReadTime, int companyId, boolean purchased) {
        // A book is recorded as page 0, with its read start as the view number.
        recordOpen(open, bookId, companyId, 0, startReadTime, purchased);
    }

    /** The open or close of a course at a lesson, in the view recordId. */
    public static void recordCourse(boolean open, int courseId, int companyId, int lessonNo, long recordId, boolean purchased) {
        // A course goes into the book columns: courseId as bookId, lessonNo as pageNo, recordId as
        // bookViewNo.
        recordOpen(open, courseId, companyId, lessonNo, recordId, purchased);
    }

    /** The play of an audio lesson from its local file. */
    public static void recordLocalPlay(int targetCompanyId, int bookId, int lessonNo, long bookViewNo, int mediaId, int itemType) {
        MemberBean member = VVPApplication.instance.member;
        // The same columns as a video play, but into the audio table.
        StaClickAudio row = new StaClickAudio(appId(), userId(member), userType(member), BuildConfig.VERSION_NAME,
                System.currentTimeMillis(), targetCompanyId, bookId, bookViewNo, lessonNo, mediaId, itemType);
        StatisticDatabase database = database();
        database.getQueryExecutor().execute(() -> database.staClickAudioDao().insert(row));
    }

    /** The play of a video lesson streamed from the server. */
    public static void recordOnlinePlay(int targetCompanyId, int bookId, int lessonNo, long bookViewNo, int mediaId, int itemType) {
        MemberBean member = VVPApplication.instance.member;
        // Into the video table; mediaId and itemType go in as given.
        StaClickVideo row = new StaClickVideo(appId(), userId(member), userType(member), BuildConfig.VERSION_NAME,
                System.currentTimeMillis(), targetCompanyId, bookId, bookViewNo, lessonNo, mediaId, itemType);
        StatisticDatabase database = database();
        database.getQueryExecutor().execute(() -> database.staClickVideoDao().insert(row));
    }

    private static String appId() {
        return String.valueOf(BuildConfig.APP_ID);
    }

    private static int userId(MemberBean member) {
        // A guest, with no member, is user 0 of type 0.
        return member == null ? 0 : member.id;
    }

    private static int userType(MemberBean member) {
        return member == null ? 0 : member.type;
    }

    private static StatisticDatabase database() {
        return StatisticDatabase.getInstance(VVPApplication.instance);
    }
}
