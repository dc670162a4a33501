/*
 * Declares the Room database of seventeen entity tables and hands out a single shared instance of
 * it. getInstance builds the instance lazily under the class lock and keeps it in a static field
 * for the life of the process. Callers then reach each table through one abstract DAO getter per
 * entity, which Room fills in with the CourseDatabase_Impl subclass. The schema is version 1 and
 * the builder registers no migration. exportSchema is off, so no schema JSON is written at build
 * time.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bravano.vvportal.course.CourseExpandTemplate;
import com.bravano.vvportal.course.CourseTemplateRefreshTime;
import com.bravano.vvportal.course.RelCourseExpandTemplate;
import com.bravano.vvportal.course.datasource.local.CourseCardCollect;
import com.bravano.vvportal.course.datasource.local.CourseCardCollectDao;
import com.bravano.vvportal.course.datasource.local.CourseCardGroup;
import com.bravano.vvportal.course.datasource.local.CourseCardGroupDao;
import com.bravano.vvportal.course.datasource.local.CourseCardItem;
import com.bravano.vvportal.course.datasource.local.CourseCardItemDao;
import com.bravano.vvportal.course.datasource.local.CourseCardRecord;
import com.bravano.vvportal.course.datasource.local.CourseCardRecordDao;
import com.bravano.vvportal.course.datasource.local.CourseLessonRecord;
import com.bravano.vvportal.course.datasource.local.CourseLessonRecordDao;
import com.bravano.vvportal.course.datasource.local.RelCourseItemGroup;
import com.bravano.vvportal.course.datasource.local.RelCourseItemGroupDao;
import com.bravano.vvportal.course.datasource.local.RelCourseLessonGroup;
import com.bravano.vvportal.course.datasource.local.RelCourseLessonGroupDao;
import com.bravano.vvportal.database.dao.ClassroomBookDao;
import com.bravano.vvportal.database.dao.ClassroomDataDao;
import com.bravano.vvportal.database.dao.CourseExpandTemplateDao;
import com.bravano.vvportal.database.dao.CourseTemplateRefreshTimeDao;
import com.bravano.vvportal.database.dao.RelClassBookDao;
import com.bravano.vvportal.database.dao.RelCourseExpandTemplateDao;
import com.bravano.vvportal.database.dao.RelUserClassBookDao;
import com.bravano.vvportal.database.dao.RelUserClassDao;
import com.bravano.vvportal.entity.ClassroomBook;
import com.bravano.vvportal.entity.ClassroomData;
import com.bravano.vvportal.entity.RelClassBook;
import com.bravano.vvportal.entity.RelUserClass;
import com.bravano.vvportal.entity.RelUserClassBook;
import com.bravano.vvportal.promo.datasource.DistributorData;
import com.bravano.vvportal.promo.datasource.DistributorDataDao;
import com.bravano.vvportal.promo.datasource.PromoData;
import com.bravano.vvportal.promo.datasource.PromoDataDao;

/**
 * The course database (course.db): the course cards with their groups, collects and records, the
 * user's classrooms and their books, the course templates, and the promotion data.
 */
@Database(entities = {CourseCardCollect.class,
        CourseCardGroup.class,
        CourseCardItem.class,
        CourseCardRecord.class,
        CourseLessonRecord.class,
        RelCourseItemGroup.class,
        RelCourseLessonGroup.class,
        ClassroomBook.class,
        ClassroomData.class,
        RelClassBook.class,
        RelUserClass.class,
        RelUserClassBook.class,
        CourseExpandTemplate.class,
        CourseTemplateRefreshTime.class,
        RelCourseExpandTemplate.class,
        DistributorData.class,
        PromoData.class}, version = 1, exportSchema = false)
public abstract class CourseDatabase extends RoomDatabase {
    // The one shared database. It is read and written only inside the synchronized getInstance, so
    // it needs no volatile.
    private static CourseDatabase instance;

    // Static synchronized locks the class, so two threads calling at once cannot each build a
    // database for the same file; the second waits and gets the first one's instance. The context
    // passed on later calls is ignored once the instance exists.
    public static synchronized CourseDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity alive. build()
            // does not open course.db; Room opens it on the first query. With no
            // allowMainThreadQueries call, Room rejects queries run on the main thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), CourseDatabase.class, "course.db").build();
        }
        return instance;
    }

    // Room implements each getter in CourseDatabase_Impl, which creates its DAO once and returns
    // that same object on every later call.
    public abstract CourseCardCollectDao courseCardCollectDao();

    public abstract CourseCardGroupDao courseCardGroupDao();

    public abstract CourseCardItemDao courseCardItemDao();

    public abstract CourseCardRecordDao courseCardRecordDao();

    public abstract CourseLessonRecordDao courseLessonRecordDao();

    public abstract RelCourseItemGroupDao relCourseItemGroupDao();

    public abstract RelCourseLessonGroupDao relCourseLessonGroupDao();

    public abstract ClassroomBookDao classroomBookDao();

    public abstract ClassroomDataDao classroomDataDao();

    public abstract RelClassBookDao relClassBookDao();

    public abstract RelUserClassDao relUserClassDao();

    public abstract RelUserClassBookDao relUserClassBookDao();

    public abstract CourseExpandTemplateDao courseExpandTemplateDao();

    public abstract CourseTemplateRefreshTimeDao courseTemplateRefreshTimeDao();

    public abstract RelCourseExpandTemplateDao relCourseExpandTemplateDao();

    // Both promotion tables share one key shape, (appId, baseUrl), as the table definitions in
    // CourseDatabase_Impl show.
    public abstract DistributorDataDao distributorDataDao();

    public abstract PromoDataDao promoDataDao();
}
