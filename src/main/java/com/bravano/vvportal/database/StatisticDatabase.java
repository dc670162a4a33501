/*
 * Gives the app one shared Room database over the seventeen statistic entities, built on the first
 * getInstance call and reused for the rest of the process. The entity list, the version number and
 * the abstract DAO getters must stay in step: each entity has one getter here, and raising the
 * version needs a matching migration added to create. StatisticDatabase_Impl is the concrete
 * subclass Room loads for this class; it creates the tables and returns the DAOs behind the
 * getters.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bravano.vvportal.statistic.datasource.StaAPI;
import com.bravano.vvportal.statistic.datasource.StaAPIDao;
import com.bravano.vvportal.statistic.datasource.StaAddShelf;
import com.bravano.vvportal.statistic.datasource.StaAddShelfDao;
import com.bravano.vvportal.statistic.datasource.StaBookmark;
import com.bravano.vvportal.statistic.datasource.StaBookmarkDao;
import com.bravano.vvportal.statistic.datasource.StaClickAudio;
import com.bravano.vvportal.statistic.datasource.StaClickAudioDao;
import com.bravano.vvportal.statistic.datasource.StaClickLink;
import com.bravano.vvportal.statistic.datasource.StaClickLinkDao;
import com.bravano.vvportal.statistic.datasource.StaClickVideo;
import com.bravano.vvportal.statistic.datasource.StaClickVideoDao;
import com.bravano.vvportal.statistic.datasource.StaFirstWakeSleep;
import com.bravano.vvportal.statistic.datasource.StaFirstWakeSleepDao;
import com.bravano.vvportal.statistic.datasource.StaFlowDownload;
import com.bravano.vvportal.statistic.datasource.StaFlowDownloadDao;
import com.bravano.vvportal.statistic.datasource.StaLessonClick;
import com.bravano.vvportal.statistic.datasource.StaLessonClickDao;
import com.bravano.vvportal.statistic.datasource.StaLessonStudy;
import com.bravano.vvportal.statistic.datasource.StaLessonStudyDao;
import com.bravano.vvportal.statistic.datasource.StaMicroLibSearch;
import com.bravano.vvportal.statistic.datasource.StaMicroLibSearchDao;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBook;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBookDao;
import com.bravano.vvportal.statistic.datasource.StaSetToken;
import com.bravano.vvportal.statistic.datasource.StaSetTokenDao;
import com.bravano.vvportal.statistic.datasource.StaShare;
import com.bravano.vvportal.statistic.datasource.StaShareDao;
import com.bravano.vvportal.statistic.datasource.StaViewDetail;
import com.bravano.vvportal.statistic.datasource.StaViewDetailDao;
import com.bravano.vvportal.statistic.datasource.StaViewPage;
import com.bravano.vvportal.statistic.datasource.StaViewPageDao;
import com.bravano.vvportal.statistic.datasource.StaViewerStudy;
import com.bravano.vvportal.statistic.datasource.StaViewerStudyDao;

import java.util.concurrent.Executors;

/**
 * The statistics database (statistic.db): the Sta* rows that wait for upload. Its query executor
 * has one thread, so the rows that StatisticsRecorder writes through it go in in their order.
 */
@Database(entities = {StaAPI.class,
        StaAddShelf.class,
        StaBookmark.class,
        StaClickAudio.class,
        StaClickLink.class,
        StaClickVideo.class,
        StaFirstWakeSleep.class,
        StaFlowDownload.class,
        StaLessonClick.class,
        StaLessonStudy.class,
        StaMicroLibSearch.class,
        StaOpenCloseBook.class,
        StaSetToken.class,
        StaShare.class,
        StaViewDetail.class,
        StaViewPage.class,
        StaViewerStudy.class}, version = 4, exportSchema = false)
public abstract class StatisticDatabase extends RoomDatabase {
    // Stays null until the first getInstance call and is never reset here, so every later caller
    // shares the same open database and executor.
    private static StatisticDatabase instance;

    // Synchronized on the class, so two threads racing on the first call still build only one
    // database. Later calls cost only the lock and a null check. A null context throws before
    // anything is built.
    public static synchronized StatisticDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so this static reference
            // never keeps an Activity or Service alive after it passed itself in.
            instance = create(context.getApplicationContext());
        }
        return instance;
    }

    // Builds a new database on every call and leaves the cached instance alone, so only
    // getInstance guarantees sharing. Two instances made here would each open statistic.db with
    // their own executor.
    static StatisticDatabase create(Context context) {
        // No destructive fallback is set, so a file at a version these three migrations cannot
        // carry to 4 fails to open instead of losing its rows. Room chains the steps: a version 2
        // file runs FROM_2_TO_3 and then FROM_3_TO_4.
        return Room.databaseBuilder(context, StatisticDatabase.class, "statistic.db")
                .addMigrations(StatisticMigrations.FROM_1_TO_2, StatisticMigrations.FROM_2_TO_3, StatisticMigrations.FROM_3_TO_4)
                .setQueryExecutor(Executors.newSingleThreadExecutor())
                .build();
    }

    // Each getter hands back the DAO for one table; the concrete class creates it on first call
    // and returns the same object afterwards.
    public abstract StaAPIDao staAPIDao();

    public abstract StaAddShelfDao staAddShelfDao();

    public abstract StaBookmarkDao staBookmarkDao();

    public abstract StaClickAudioDao staClickAudioDao();

    public abstract StaClickLinkDao staClickLinkDao();

    public abstract StaClickVideoDao staClickVideoDao();

    public abstract StaFirstWakeSleepDao staFirstWakeSleepDao();

    public abstract StaFlowDownloadDao staFlowDownloadDao();

    public abstract StaLessonClickDao staLessonClickDao();

    public abstract StaLessonStudyDao staLessonStudyDao();

    public abstract StaMicroLibSearchDao staMicroLibSearchDao();

    public abstract StaOpenCloseBookDao staOpenCloseBookDao();

    public abstract StaSetTokenDao staSetTokenDao();

    public abstract StaShareDao staShareDao();

    public abstract StaViewDetailDao staViewDetailDao();

    public abstract StaViewPageDao staViewPageDao();

    public abstract StaViewerStudyDao staViewerStudyDao();
}
