/*
 * Checks CourseDatabase's DAOs inside Robolectric's application. Each test writes rows in one
 * step, reads them back, deletes some and reads again, so the assertions pin down which rows
 * survive duplicates, how results are ordered and which rows a delete reaches. Every DAO call goes
 * through get or run, which hand it to QueryExecutor and block until it finishes, so the writes of
 * a run step are done before the next reads start. The four tests cover course cards with their
 * groups, favourites and lesson records, classrooms and their link tables, expand templates with
 * refresh times, and promotion and distributor data.
 */
package com.bravano.vvportal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.course.CourseExpandTemplate;
import com.bravano.vvportal.course.CourseTemplateRefreshTime;
import com.bravano.vvportal.course.RelCourseExpandTemplate;
import com.bravano.vvportal.course.datasource.local.CourseCardCollect;
import com.bravano.vvportal.course.datasource.local.CourseCardGroup;
import com.bravano.vvportal.course.datasource.local.CourseCardItem;
import com.bravano.vvportal.course.datasource.local.CourseLessonRecord;
import com.bravano.vvportal.course.datasource.local.RelCourseItemGroup;
import com.bravano.vvportal.course.datasource.local.RelCourseLessonGroup;
import com.bravano.vvportal.entity.ClassroomBook;
import com.bravano.vvportal.entity.ClassroomData;
import com.bravano.vvportal.entity.RelClassBook;
import com.bravano.vvportal.entity.RelUserClass;
import com.bravano.vvportal.entity.RelUserClassBook;
import com.bravano.vvportal.promo.datasource.DistributorData;
import com.bravano.vvportal.promo.datasource.PromoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CourseDatabaseTest {
    /**
     * One database object serves every DAO call of a test, and tables are not emptied between
     * steps, so later assertions see the earlier writes.
     */
    private final CourseDatabase database = CourseDatabase.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Runs the call on the database's query executor and returns its result; anything the call
     * throws comes back from FutureTask.get wrapped in an ExecutionException.
     */
    private <T> T get(Callable<T> call) throws Exception {
        return QueryExecutor.get(database, call);
    }

    /**
     * Adapts a write with no result to get, so a whole group of inserts and deletes runs as one
     * task and has finished when run returns.
     */
    private void run(Runnable write) throws Exception {
        get(() -> {
            write.run();
            return null;
        });
    }

    /**
     * Builds a card whose first field is 1 and whose two strings come from itemId, e.g. item(2)
     * has "card 2" and "i2"; every other field is fixed, so cards differ only by id.
     */
    private static CourseCardItem item(int itemId) {
        return new CourseCardItem(1, itemId, "card " + itemId, "i" + itemId, null, "0,10,10,10", null, 0, 0, null, 0, 0, null, 1, 1, null);
    }

    /**
     * Keeps the order of the DAO's list, so comparing with List.of checks the order of the query
     * result as well as its members.
     */
    private static List<Integer> itemIds(List<CourseCardItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (CourseCardItem item : items) {
            ids.add(item.itemId);
        }
        return ids;
    }

    @Test
    public void courseCardsStoreAndFindByGroupAndCollect() throws Exception {
        run(() -> {
            database.courseCardItemDao().insertAll(List.of(item(1), item(2), item(3)));
            // Only items 1 and 2 are linked to group 9; item 3 is a stored card that is reached
            // only through its favourite.
            database.relCourseItemGroupDao().insertAll(List.of(new RelCourseItemGroup(1, 9, 1), new RelCourseItemGroup(1, 9, 2)));
            // The last values 10, 30 and 20 set the favourite order: findByFav must return items
            // 2, 3, 1, which is these values from highest to lowest.
            database.courseCardCollectDao().insertAll(List.of(new CourseCardCollect(7, 1, 9, 1, 100, 5, 10),
                    new CourseCardCollect(7, 1, 9, 2, 101, 5, 30), new CourseCardCollect(7, 1, 9, 3, 102, 5, 20)));
            database.courseCardGroupDao().insertAll(new CourseCardGroup(9, "g", 1, "group", null, 1, 0, 0, 0, 0, null, null, null,
                    3, null, null, null, "index.zip", "a.zip,b.zip", null, null, null, 1));
            database.relCourseLessonGroupDao().insertAll(new RelCourseLessonGroup(7, 4, 9, 1));
            // Two records for the same 7 and 5; the second carries lessonId 6, the value the
            // lookup below must return.
            database.courseLessonRecordDao().insertOne(new CourseLessonRecord(7, 5, 1, 2, 4), new CourseLessonRecord(7, 5, 3, 0, 6));
        });
        // Group 9 of 1 yields items 1 and 2, and not the unlinked item 3.
        assertEquals(List.of(1, 2), itemIds(get(() -> database.courseCardItemDao().findListById(1, 9))));
        assertEquals(List.of(2, 3, 1), itemIds(get(() -> database.courseCardItemDao().findByFav(7, 5))));
        // Index 1 is 102 because the favourites come back in the same highest-last-value order:
        // 101 (30), 102 (20), 100 (10).
        assertEquals(102, get(() -> database.courseCardCollectDao().findAllById(7, 5)).get(1).collectId);
        // The stored "a.zip,b.zip" comes back split at the comma into two names.
        assertEquals(List.of("a.zip", "b.zip"), get(() -> database.courseCardGroupDao().findById(9, 1)).detailZipList);
        assertEquals(9, get(() -> database.relCourseLessonGroupDao().findById(7, 4)).get(0).groupId);
        assertEquals(6, get(() -> database.courseLessonRecordDao().findById(7, 5)).lessonId);

        run(() -> {
            // deleteById(9, 1) removes both links of group 9, not only item 1's, since the next
            // lookup of group 9 must be empty.
            database.relCourseItemGroupDao().deleteById(9, 1);
            // Removes the favourite with 101, which belongs to item 2.
            database.courseCardCollectDao().deleteById(101, 5);
            // Re-inserting item 1's favourite with the same keys and last value 40 replaces the
            // old row: item 1 must now come before item 3 (20), which the old value 10 would not
            // give.
            database.courseCardCollectDao().insertAll(List.of(new CourseCardCollect(7, 1, 9, 1, 100, 5, 40)));
        });
        assertTrue(get(() -> database.courseCardItemDao().findListById(1, 9)).isEmpty());
        assertEquals(List.of(1, 3), itemIds(get(() -> database.courseCardItemDao().findByFav(7, 5))));
        // Item 2's favourite is gone, so the four-key lookup returns null.
        assertNull(get(() -> database.courseCardCollectDao().findById(7, 5, 1, 2)));
    }

    @Test
    public void classroomsStoreAndFindWithTheirConflictRules() throws Exception {
        run(() -> {
            // The last values 10, 20 and 30 decide the order: findByIds must put "late" (20)
            // before "early" (10), and classroom 3 is left out by the id list.
            database.classroomDataDao().insertAll(List.of(new ClassroomData(1, "early", null, 0, 0, 0, 0, 3, "t", 10),
                    new ClassroomData(2, "late", null, 0, 0, 0, 0, 3, "t", 20), new ClassroomData(3, "other", null, 0, 0, 0, 0, 3, "t", 30)));
            database.classroomBookDao().insertAll(List.of(new ClassroomBook(7, "b", 3, "c", "old", "a", null, 0, 0)));
            // Same book 7 with 3 as the line above: the second insert replaces the first, so only
            // one book comes back, named "new".
            database.classroomBookDao().insertAll(List.of(new ClassroomBook(7, "b", 3, "c", "new", "a", null, 0, 0)));
            // The repeated link (1, 7, 3) is kept once, as classroom 1 later has exactly one link.
            database.relClassBookDao().insertAll(List.of(new RelClassBook(1, 7, 3), new RelClassBook(1, 7, 3), new RelClassBook(2, 8, 3)));
            // Likewise (5, 1) is kept once, leaving user 5 with two classrooms.
            database.relUserClassDao().insertAll(List.of(new RelUserClass(5, 1), new RelUserClass(5, 1), new RelUserClass(5, 2)));
            database.relUserClassBookDao().insert(new RelUserClassBook(5, 7, 3, 1));
            // A second link for user 5, book 7 and 3 replaces the first, so the lookup returns
            // classroomId 2.
            database.relUserClassBookDao().insert(new RelUserClassBook(5, 7, 3, 2));
        });
        List<ClassroomData> classrooms = get(() -> database.classroomDataDao().findByIds(List.of(1, 2)));
        assertEquals("late", classrooms.get(0).groupName);
        assertEquals(2, classrooms.size());
        // An empty id list yields an empty list rather than an error.
        assertTrue(get(() -> database.classroomDataDao().findByIds(List.of())).isEmpty());
        List<ClassroomBook> books = get(() -> database.classroomBookDao().findById(7, 3));
        assertEquals("new", books.get(0).name);
        assertEquals(1, books.size());
        assertEquals(1, get(() -> database.relClassBookDao().findById(1)).size());
        assertEquals(2, get(() -> database.relUserClassDao().findById(5)).size());
        assertEquals(2, get(() -> database.relUserClassBookDao().findById(5, 7, 3)).classroomId);

        run(() -> {
            // Clearing with an empty list removes nothing: classroom 1 still has its link
            // afterwards.
            database.relClassBookDao().clearByClassId(List.of());
            database.relClassBookDao().clearByClassId(List.of(2));
            database.relUserClassDao().clearByUserId(5);
            database.relUserClassBookDao().clearByUserAndBook(5, 7, 3);
        });
        assertEquals(1, get(() -> database.relClassBookDao().findById(1)).size());
        assertTrue(get(() -> database.relClassBookDao().findById(2)).isEmpty());
        assertTrue(get(() -> database.relUserClassDao().findById(5)).isEmpty());
        assertNull(get(() -> database.relUserClassBookDao().findById(5, 7, 3)));
    }

    @Test
    public void templatesStoreAndFindPerBookAndClassroom() throws Exception {
        run(() -> {
            // Template 41 has inline content and no url, 42 the reverse; 42 is linked to both 1
            // and 2 of book 7.
            database.courseExpandTemplateDao().insert(List.of(new CourseExpandTemplate(7, 41, "intro", 1, 1, 2, "<p/>", null),
                    new CourseExpandTemplate(7, 42, "exam", 2, 1, 3, null, "exam.html")));
            database.relCourseExpandTemplateDao().insert(List.of(new RelCourseExpandTemplate(7, 1, 41), new RelCourseExpandTemplate(7, 1, 42),
                    new RelCourseExpandTemplate(7, 2, 42)));
            database.courseTemplateRefreshTimeDao().insert(new CourseTemplateRefreshTime(7, 1, 100));
            // The second time for book 7 and 1 replaces the first, so the lookup returns 200.
            database.courseTemplateRefreshTimeDao().insert(new CourseTemplateRefreshTime(7, 1, 200));
            database.courseTemplateRefreshTimeDao().insert(new CourseTemplateRefreshTime(8, 1, 300));
        });
        // The ids linked to book 7 with 1 feed findByIds, which must find both templates 41 and
        // 42.
        List<Integer> ids = get(() -> database.relCourseExpandTemplateDao().findTemplateList(7, 1));
        assertEquals(2, get(() -> database.courseExpandTemplateDao().findByIds(ids)).size());
        assertEquals("exam.html", get(() -> database.courseExpandTemplateDao().findByIds(List.of(42))).get(0).url);
        assertEquals(200, get(() -> database.courseTemplateRefreshTimeDao().findById(7, 1)).time);

        run(() -> {
            // Clears only the links of 7 with 1; the link of 7 with 2 must remain.
            database.relCourseExpandTemplateDao().clearByClassBook(7, 1);
            database.courseTemplateRefreshTimeDao().clearByBookId(7);
        });
        assertTrue(get(() -> database.relCourseExpandTemplateDao().findTemplateList(7, 1)).isEmpty());
        assertEquals(List.of(42), get(() -> database.relCourseExpandTemplateDao().findTemplateList(7, 2)));
        assertNull(get(() -> database.courseTemplateRefreshTimeDao().findById(7, 1)));
        // Book 8's refresh time is only checked after clearAll, which empties the table.
        run(() -> database.courseTemplateRefreshTimeDao().clearAll());
        assertNull(get(() -> database.courseTemplateRefreshTimeDao().findById(8, 1)));
    }

    @Test
    public void promotionDataIsOneRowPerAppAndServer() throws Exception {
        run(() -> {
            database.promoDataDao().insertAll(new PromoData(1, "http://a/", "c", "u", "d", "1", "2"));
            database.promoDataDao().insertAll(new PromoData(1, "http://a/", "c2", "u", "d", "1", "2"));
            database.promoDataDao().insertAll(new PromoData(1, "http://b/", "c3", "u", "d", "1", "2"));
            database.distributorDataDao().insertAll(new DistributorData(1, "http://a/", "d1", "p1"));
            database.distributorDataDao().insertAll(new DistributorData(1, "http://a/", "d2", "p2"));
        });
        assertEquals("c2", get(() -> database.promoDataDao().findByIdAndUrl(1, "http://a/")).cID);
        // The expected d2//p2 is made from the second row's d2 and p2, so the second distributor
        // insert replaced the first.
        assertEquals("d2//p2", get(() -> database.distributorDataDao().findByIdAndUrl(1, "http://a/")).constructPromoData());
        run(() -> {
            database.promoDataDao().deleteAll(1, "http://a/");
            database.distributorDataDao().deleteAll(1, "http://a/");
        });
        assertNull(get(() -> database.promoDataDao().findByIdAndUrl(1, "http://a/")));
        assertEquals("c3", get(() -> database.promoDataDao().findByIdAndUrl(1, "http://b/")).cID);
        assertNull(get(() -> database.distributorDataDao().findByIdAndUrl(1, "http://a/")));
    }
}
