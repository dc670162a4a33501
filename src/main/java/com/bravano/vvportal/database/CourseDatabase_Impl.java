/*
 * Room's concrete CourseDatabase, which Room.databaseBuilder finds through the _Impl suffix of the
 * class name. createOpenHelper wires a RoomOpenHelper whose delegate creates the seventeen tables
 * and their indexes on a new file. It also stamps room_master_table with the identity hash that is
 * checked on each later open, and on open it stores the connection and starts invalidation
 * tracking. createInvalidationTracker names the same seventeen tables so observers learn of
 * writes, and clearAllTables empties them all in one transaction. Each DAO getter builds its DAO
 * once per database object, under this object's lock.
 */
package com.bravano.vvportal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bravano.vvportal.course.datasource.local.CourseCardCollectDao;
import com.bravano.vvportal.course.datasource.local.CourseCardCollectDao_Impl;
import com.bravano.vvportal.course.datasource.local.CourseCardGroupDao;
import com.bravano.vvportal.course.datasource.local.CourseCardGroupDao_Impl;
import com.bravano.vvportal.course.datasource.local.CourseCardItemDao;
import com.bravano.vvportal.course.datasource.local.CourseCardItemDao_Impl;
import com.bravano.vvportal.course.datasource.local.CourseCardRecordDao;
import com.bravano.vvportal.course.datasource.local.CourseCardRecordDao_Impl;
import com.bravano.vvportal.course.datasource.local.CourseLessonRecordDao;
import com.bravano.vvportal.course.datasource.local.CourseLessonRecordDao_Impl;
import com.bravano.vvportal.course.datasource.local.RelCourseItemGroupDao;
import com.bravano.vvportal.course.datasource.local.RelCourseItemGroupDao_Impl;
import com.bravano.vvportal.course.datasource.local.RelCourseLessonGroupDao;
import com.bravano.vvportal.course.datasource.local.RelCourseLessonGroupDao_Impl;
import com.bravano.vvportal.database.dao.ClassroomBookDao;
import com.bravano.vvportal.database.dao.ClassroomBookDao_Impl;
import com.bravano.vvportal.database.dao.ClassroomDataDao;
import com.bravano.vvportal.database.dao.ClassroomDataDao_Impl;
import com.bravano.vvportal.database.dao.CourseExpandTemplateDao;
import com.bravano.vvportal.database.dao.CourseExpandTemplateDao_Impl;
import com.bravano.vvportal.database.dao.CourseTemplateRefreshTimeDao;
import com.bravano.vvportal.database.dao.CourseTemplateRefreshTimeDao_Impl;
import com.bravano.vvportal.database.dao.RelClassBookDao;
import com.bravano.vvportal.database.dao.RelClassBookDao_Impl;
import com.bravano.vvportal.database.dao.RelCourseExpandTemplateDao;
import com.bravano.vvportal.database.dao.RelCourseExpandTemplateDao_Impl;
import com.bravano.vvportal.database.dao.RelUserClassBookDao;
import com.bravano.vvportal.database.dao.RelUserClassBookDao_Impl;
import com.bravano.vvportal.database.dao.RelUserClassDao;
import com.bravano.vvportal.database.dao.RelUserClassDao_Impl;
import com.bravano.vvportal.promo.datasource.DistributorDataDao;
import com.bravano.vvportal.promo.datasource.DistributorDataDao_Impl;
import com.bravano.vvportal.promo.datasource.PromoDataDao;
import com.bravano.vvportal.promo.datasource.PromoDataDao_Impl;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseDatabase_Impl extends CourseDatabase {
  // Each DAO field is volatile so the lock-free null check in its getter sees a fully built DAO
  // once another thread has published it. Without volatile, a reader could see the reference
  // before the object's construction is visible.
  private volatile CourseCardCollectDao _courseCardCollectDao;

  private volatile CourseCardGroupDao _courseCardGroupDao;

  private volatile CourseCardItemDao _courseCardItemDao;

  private volatile CourseCardRecordDao _courseCardRecordDao;

  private volatile CourseLessonRecordDao _courseLessonRecordDao;

  private volatile RelCourseItemGroupDao _relCourseItemGroupDao;

  private volatile RelCourseLessonGroupDao _relCourseLessonGroupDao;

  private volatile ClassroomBookDao _classroomBookDao;

  private volatile ClassroomDataDao _classroomDataDao;

  private volatile RelClassBookDao _relClassBookDao;

  private volatile RelUserClassDao _relUserClassDao;

  private volatile RelUserClassBookDao _relUserClassBookDao;

  private volatile CourseExpandTemplateDao _courseExpandTemplateDao;

  private volatile CourseTemplateRefreshTimeDao _courseTemplateRefreshTimeDao;

  private volatile RelCourseExpandTemplateDao _relCourseExpandTemplateDao;

  private volatile DistributorDataDao _distributorDataDao;

  private volatile PromoDataDao _promoDataDao;

  // Room calls this once while initialising the database; the returned helper opens course.db only
  // when a connection is first asked for.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version and must equal the version in the @Database
    // annotation. On every open, RoomOpenHelper compares the hash stored in room_master_table with
    // the two hash strings passed below and throws if it matches neither. A file written with a
    // different schema therefore fails at once instead of being read with the wrong columns.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key (collectId, userId) lets one collectId appear once per user: collectId 7 for
        // users 1 and 2 is two rows, while a second row for user 1 collides with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_collect` (`bookId` INTEGER NOT NULL, `libraryId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `collectId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`collectId`, `userId`))");
        // Three single-column indexes let filters on bookId, libraryId or itemId avoid a full scan
        // of the collect table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_card_collect_bookId` ON `course_card_collect` (`bookId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_card_collect_libraryId` ON `course_card_collect` (`libraryId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_card_collect_itemId` ON `course_card_collect` (`itemId`)");
        // groupId alone is not the key: the same groupId may exist in two libraries, with each row
        // keyed by the pair (groupId, libraryId). Every TEXT column here accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_group` (`groupId` INTEGER NOT NULL, `groupIdentify` TEXT, `libraryId` INTEGER NOT NULL, `groupName` TEXT, `groupDesc` TEXT, `groupOnline` INTEGER NOT NULL, `groupDeleted` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `groupFilterType` INTEGER NOT NULL, `groupCoverUrl` TEXT, `groupCoverPadXUrl` TEXT, `groupCoverPadYUrl` TEXT, `companyId` INTEGER NOT NULL, `groupIntro` TEXT, `groupIntro2` TEXT, `signIdf` TEXT, `cardIndexZip` TEXT, `cardDetailZip` TEXT, `headerZip` TEXT, `footerZip` TEXT, `ossPath` TEXT, `encryptType` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `libraryId`))");
        // Indexed on updateTime so queries that filter or order by it can use the index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_card_group_updateTime` ON `course_card_group` (`updateTime`)");
        // Keyed by (libraryId, itemId), the same pair that course_card_collect and
        // rel_course_item_group store. No foreign key ties these tables together, so deleting an
        // item leaves those other rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_item` (`libraryId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `itemName` TEXT, `itemIdentify` TEXT, `signIdf` TEXT, `positionStr` TEXT, `zipUrl` TEXT, `frontListenStatus` INTEGER NOT NULL, `frontRecordTime` INTEGER NOT NULL, `frontListenFile` TEXT, `backListenStatus` INTEGER NOT NULL, `backRecordTime` INTEGER NOT NULL, `backListenFile` TEXT, `front` INTEGER NOT NULL, `back` INTEGER NOT NULL, `ossPath` TEXT, PRIMARY KEY(`libraryId`, `itemId`))");
        // The key (courseId, userId, lessonId) allows one row per lesson for the same user and
        // course.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_record` (`lessonId` INTEGER NOT NULL, `cardIndex` INTEGER NOT NULL, `cardSize` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`courseId`, `userId`, `lessonId`))");
        // lessonId is not in the key (courseId, userId), so this table holds at most one row per
        // user and course. Recording lesson 5 after lesson 3 for the same pair needs a replace or
        // update, not a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_lesson_record` (`lessonId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `unitIndex` INTEGER NOT NULL, `pageIndex` INTEGER NOT NULL, PRIMARY KEY(`courseId`, `userId`))");
        // The surrogate AUTOINCREMENT _id is the only key, so nothing stops the same (libraryId,
        // itemId, groupId) triple from being inserted twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_course_item_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `libraryId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL)");
        // This composite index also serves filters on libraryId alone, since SQLite can use a
        // leading prefix of an index's columns.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_rel_course_item_group_libraryId_groupId` ON `rel_course_item_group` (`libraryId`, `groupId`)");
        // Same surrogate-key shape as rel_course_item_group: duplicate (bookId, lessonId, groupId,
        // libraryId) rows are allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_course_lesson_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `libraryId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_rel_course_lesson_group_bookId_lessonId` ON `rel_course_lesson_group` (`bookId`, `lessonId`)");
        // A book is identified by (id, companyId); the same id under two companies is two books.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_book` (`id` INTEGER NOT NULL, `idf` TEXT, `companyId` INTEGER NOT NULL, `companyIdf` TEXT, `name` TEXT, `author` TEXT, `coverUrl` TEXT, `type` INTEGER NOT NULL, `kind` INTEGER NOT NULL, PRIMARY KEY(`id`, `companyId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_data` (`groupId` INTEGER NOT NULL, `groupName` TEXT, `groupComment` TEXT, `groupPeriodStatus` INTEGER NOT NULL, `groupPeriodDay` INTEGER NOT NULL, `groupPeriodStart` INTEGER NOT NULL, `groupPeriodEnd` INTEGER NOT NULL, `gradeUserCnt` INTEGER NOT NULL, `teacherName` TEXT, `joinTime` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        // Unlike rel_course_item_group, this table gets a UNIQUE index on the next line that
        // forbids a repeated (classroomId, bookId, bookCompanyId), even though each row still gets
        // its own _id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_class_book` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classroomId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCompanyId` INTEGER NOT NULL)");
        // An insert that repeats an existing triple violates this index. Whether that aborts, is
        // ignored or replaces the row depends on the conflict strategy of the DAO method doing the
        // insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rel_class_book_classroomId_bookId_bookCompanyId` ON `rel_class_book` (`classroomId`, `bookId`, `bookCompanyId`)");
        // Same pattern: the unique index below allows each user to be linked to a given classroom
        // only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_user_class` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rel_user_class_userId_classroomId` ON `rel_user_class` (`userId`, `classroomId`)");
        // classroomId is outside the key (userId, bookId, bookCompanyId), so each user's book maps
        // to a single classroom. The same book under another classroom would collide with the
        // existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_user_class_book` (`userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCompanyId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `bookId`, `bookCompanyId`))");
        // templateId alone is the key, so one template row can be linked from many places; its
        // link to a book and classroom lives in rel_course_expand_template.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_expand_template` (`templateName` TEXT, `templateType` INTEGER NOT NULL, `templateContent` TEXT, `courseId` INTEGER NOT NULL, `templateId` INTEGER NOT NULL, `templateOrder` INTEGER NOT NULL, `templateDisplay` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`templateId`))");
        // One time value per (bookId, classroomId) pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_template_refresh_time` (`bookId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `classroomId`))");
        // No unique index here, so the same (bookId, classroomId, templateId) link can be stored
        // more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_course_expand_template` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL, `templateId` INTEGER NOT NULL)");
        // baseUrl is NOT NULL as part of the key (appId, baseUrl); the other TEXT columns may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `distributor_data` (`appId` INTEGER NOT NULL, `baseUrl` TEXT NOT NULL, `distributorId` TEXT, `promotionId` TEXT, PRIMARY KEY(`appId`, `baseUrl`))");
        // Same key as distributor_data, so each app and base URL pair has at most one row here and
        // one there. startTime and endTime are stored as TEXT, not INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `promo_data` (`appId` INTEGER NOT NULL, `baseUrl` TEXT NOT NULL, `cID` TEXT, `cUID` TEXT, `dID` TEXT, `startTime` TEXT, `endTime` TEXT, PRIMARY KEY(`appId`, `baseUrl`))");
        // Room's bookkeeping table: a single row holds the identity hash that RoomOpenHelper reads
        // back on each open and compares with the hashes passed to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c7a8d970215eb1ea307052b1db61051')");
      }

      // Room calls this for a destructive migration. The drop order does not matter because no
      // table declares a foreign key. Each registered callback is then told through
      // onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `course_card_collect`");
        _db.execSQL("DROP TABLE IF EXISTS `course_card_group`");
        _db.execSQL("DROP TABLE IF EXISTS `course_card_item`");
        _db.execSQL("DROP TABLE IF EXISTS `course_card_record`");
        _db.execSQL("DROP TABLE IF EXISTS `course_lesson_record`");
        _db.execSQL("DROP TABLE IF EXISTS `rel_course_item_group`");
        _db.execSQL("DROP TABLE IF EXISTS `rel_course_lesson_group`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom_book`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom_data`");
        _db.execSQL("DROP TABLE IF EXISTS `rel_class_book`");
        _db.execSQL("DROP TABLE IF EXISTS `rel_user_class`");
        _db.execSQL("DROP TABLE IF EXISTS `rel_user_class_book`");
        _db.execSQL("DROP TABLE IF EXISTS `course_expand_template`");
        _db.execSQL("DROP TABLE IF EXISTS `course_template_refresh_time`");
        _db.execSQL("DROP TABLE IF EXISTS `rel_course_expand_template`");
        _db.execSQL("DROP TABLE IF EXISTS `distributor_data`");
        _db.execSQL("DROP TABLE IF EXISTS `promo_data`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new file. It only forwards to the registered callbacks,
      // so the tables already exist before any callback runs.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be set before internalInitInvalidationTracker, which prepares the tracker's
      // state on this same connection. Callbacks run last, so a callback's onOpen already sees a
      // database whose writes are tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops FTS sync triggers before a migration runs. This schema has no FTS tables, so there
      // are none to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Returns success without reading any table, unlike HLSDatabase_Impl, which compares each
      // table's columns.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Version 1 has no migrations: Room validates only after one, or a file that it did not create.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1c7a8d970215eb1ea307052b1db61051", "f60b28b31dfa20fbb0d097530d338b47");
    // The file name comes from the builder, which CourseDatabase.getInstance sets to course.db.
    // The RoomOpenHelper above becomes the callback that runs create, open and migrate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory set on the Room builder makes the helper; when none is given, this is the
    // framework SQLite factory. Nothing is opened yet.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tables listed must cover every table a query may observe. The empty maps mean there are no
  // FTS shadow tables and no views to translate.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "course_card_collect","course_card_group","course_card_item","course_card_record","course_lesson_record","rel_course_item_group","rel_course_lesson_group","classroom_book","classroom_data","rel_class_book","rel_user_class","rel_user_class_book","course_expand_template","course_template_refresh_time","rel_course_expand_template","distributor_data","promo_data");
  }

  // Throws on the main thread through assertNotMainThread unless main-thread queries were allowed,
  // which getInstance does not do. All seventeen DELETEs share one transaction, so a failure in
  // any of them rolls back the rest and leaves every table as it was.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `course_card_collect`");
      _db.execSQL("DELETE FROM `course_card_group`");
      _db.execSQL("DELETE FROM `course_card_item`");
      _db.execSQL("DELETE FROM `course_card_record`");
      _db.execSQL("DELETE FROM `course_lesson_record`");
      _db.execSQL("DELETE FROM `rel_course_item_group`");
      _db.execSQL("DELETE FROM `rel_course_lesson_group`");
      _db.execSQL("DELETE FROM `classroom_book`");
      _db.execSQL("DELETE FROM `classroom_data`");
      _db.execSQL("DELETE FROM `rel_class_book`");
      _db.execSQL("DELETE FROM `rel_user_class`");
      _db.execSQL("DELETE FROM `rel_user_class_book`");
      _db.execSQL("DELETE FROM `course_expand_template`");
      _db.execSQL("DELETE FROM `course_template_refresh_time`");
      _db.execSQL("DELETE FROM `rel_course_expand_template`");
      _db.execSQL("DELETE FROM `distributor_data`");
      _db.execSQL("DELETE FROM `promo_data`");
      // Reached only after every DELETE succeeded; an exception skips it, and endTransaction in
      // finally then rolls back.
      super.setTransactionSuccessful();
    } finally {
      // If the caller already held a transaction, endTransaction here closes only the nested one.
      // inTransaction then stays true below, and VACUUM, which SQLite refuses inside a
      // transaction, is skipped. Otherwise the checkpoint first copies the WAL contents into the
      // main file before VACUUM rebuilds it.
      super.endTransaction();
      // The checkpoint runs as a query, so its cursor is closed at once to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the first read skips the lock once the DAO exists, and the second read
  // inside synchronized stops two threads from both building one. If threads A and B both see
  // null, A builds the DAO under the lock; B, entering next, finds it set and returns A's object.
  @Override
  public CourseCardCollectDao courseCardCollectDao() {
    if (_courseCardCollectDao != null) {
      return _courseCardCollectDao;
    } else {
      synchronized(this) {
        if(_courseCardCollectDao == null) {
          _courseCardCollectDao = new CourseCardCollectDao_Impl(this);
        }
        return _courseCardCollectDao;
      }
    }
  }

  // Same pattern. Every getter locks this database object, so two DAOs are never built at the same
  // moment, though the lock is held only for a constructor call.
  @Override
  public CourseCardGroupDao courseCardGroupDao() {
    if (_courseCardGroupDao != null) {
      return _courseCardGroupDao;
    } else {
      synchronized(this) {
        if(_courseCardGroupDao == null) {
          _courseCardGroupDao = new CourseCardGroupDao_Impl(this);
        }
        return _courseCardGroupDao;
      }
    }
  }

  // Each created DAO is kept for the life of this database object; nothing in this class resets
  // these fields to null.
  @Override
  public CourseCardItemDao courseCardItemDao() {
    if (_courseCardItemDao != null) {
      return _courseCardItemDao;
    } else {
      synchronized(this) {
        if(_courseCardItemDao == null) {
          _courseCardItemDao = new CourseCardItemDao_Impl(this);
        }
        return _courseCardItemDao;
      }
    }
  }

  @Override
  public CourseCardRecordDao courseCardRecordDao() {
    if (_courseCardRecordDao != null) {
      return _courseCardRecordDao;
    } else {
      synchronized(this) {
        if(_courseCardRecordDao == null) {
          _courseCardRecordDao = new CourseCardRecordDao_Impl(this);
        }
        return _courseCardRecordDao;
      }
    }
  }

  // As with the others, a DAO is made only on first request, so a table whose getter is never
  // called costs no DAO object.
  @Override
  public CourseLessonRecordDao courseLessonRecordDao() {
    if (_courseLessonRecordDao != null) {
      return _courseLessonRecordDao;
    } else {
      synchronized(this) {
        if(_courseLessonRecordDao == null) {
          _courseLessonRecordDao = new CourseLessonRecordDao_Impl(this);
        }
        return _courseLessonRecordDao;
      }
    }
  }

  @Override
  public RelCourseItemGroupDao relCourseItemGroupDao() {
    if (_relCourseItemGroupDao != null) {
      return _relCourseItemGroupDao;
    } else {
      synchronized(this) {
        if(_relCourseItemGroupDao == null) {
          _relCourseItemGroupDao = new RelCourseItemGroupDao_Impl(this);
        }
        return _relCourseItemGroupDao;
      }
    }
  }

  @Override
  public RelCourseLessonGroupDao relCourseLessonGroupDao() {
    if (_relCourseLessonGroupDao != null) {
      return _relCourseLessonGroupDao;
    } else {
      synchronized(this) {
        if(_relCourseLessonGroupDao == null) {
          _relCourseLessonGroupDao = new RelCourseLessonGroupDao_Impl(this);
        }
        return _relCourseLessonGroupDao;
      }
    }
  }

  @Override
  public ClassroomBookDao classroomBookDao() {
    if (_classroomBookDao != null) {
      return _classroomBookDao;
    } else {
      synchronized(this) {
        if(_classroomBookDao == null) {
          _classroomBookDao = new ClassroomBookDao_Impl(this);
        }
        return _classroomBookDao;
      }
    }
  }

  @Override
  public ClassroomDataDao classroomDataDao() {
    if (_classroomDataDao != null) {
      return _classroomDataDao;
    } else {
      synchronized(this) {
        if(_classroomDataDao == null) {
          _classroomDataDao = new ClassroomDataDao_Impl(this);
        }
        return _classroomDataDao;
      }
    }
  }

  @Override
  public RelClassBookDao relClassBookDao() {
    if (_relClassBookDao != null) {
      return _relClassBookDao;
    } else {
      synchronized(this) {
        if(_relClassBookDao == null) {
          _relClassBookDao = new RelClassBookDao_Impl(this);
        }
        return _relClassBookDao;
      }
    }
  }

  @Override
  public RelUserClassDao relUserClassDao() {
    if (_relUserClassDao != null) {
      return _relUserClassDao;
    } else {
      synchronized(this) {
        if(_relUserClassDao == null) {
          _relUserClassDao = new RelUserClassDao_Impl(this);
        }
        return _relUserClassDao;
      }
    }
  }

  @Override
  public RelUserClassBookDao relUserClassBookDao() {
    if (_relUserClassBookDao != null) {
      return _relUserClassBookDao;
    } else {
      synchronized(this) {
        if(_relUserClassBookDao == null) {
          _relUserClassBookDao = new RelUserClassBookDao_Impl(this);
        }
        return _relUserClassBookDao;
      }
    }
  }

  @Override
  public CourseExpandTemplateDao courseExpandTemplateDao() {
    if (_courseExpandTemplateDao != null) {
      return _courseExpandTemplateDao;
    } else {
      synchronized(this) {
        if(_courseExpandTemplateDao == null) {
          _courseExpandTemplateDao = new CourseExpandTemplateDao_Impl(this);
        }
        return _courseExpandTemplateDao;
      }
    }
  }

  @Override
  public CourseTemplateRefreshTimeDao courseTemplateRefreshTimeDao() {
    if (_courseTemplateRefreshTimeDao != null) {
      return _courseTemplateRefreshTimeDao;
    } else {
      synchronized(this) {
        if(_courseTemplateRefreshTimeDao == null) {
          _courseTemplateRefreshTimeDao = new CourseTemplateRefreshTimeDao_Impl(this);
        }
        return _courseTemplateRefreshTimeDao;
      }
    }
  }

  @Override
  public RelCourseExpandTemplateDao relCourseExpandTemplateDao() {
    if (_relCourseExpandTemplateDao != null) {
      return _relCourseExpandTemplateDao;
    } else {
      synchronized(this) {
        if(_relCourseExpandTemplateDao == null) {
          _relCourseExpandTemplateDao = new RelCourseExpandTemplateDao_Impl(this);
        }
        return _relCourseExpandTemplateDao;
      }
    }
  }

  @Override
  public DistributorDataDao distributorDataDao() {
    if (_distributorDataDao != null) {
      return _distributorDataDao;
    } else {
      synchronized(this) {
        if(_distributorDataDao == null) {
          _distributorDataDao = new DistributorDataDao_Impl(this);
        }
        return _distributorDataDao;
      }
    }
  }

  // Last getter, same scheme. Since CourseDatabase.getInstance keeps one database per process,
  // each DAO here is in effect one per process too.
  @Override
  public PromoDataDao promoDataDao() {
    if (_promoDataDao != null) {
      return _promoDataDao;
    } else {
      synchronized(this) {
        if(_promoDataDao == null) {
          _promoDataDao = new PromoDataDao_Impl(this);
        }
        return _promoDataDao;
      }
    }
  }
}
