/*
 * Drives the loading screen against files written into the served folder. Each test writes
 * book/ID.json, plus page images or an epub, and starts ViewerLoadingActivity with a book id and
 * type. It then advances the looper clock until the screen either starts a viewer or finishes. The
 * screen field holds the one live loading screen, and load destroys the previous one first.
 * Started intents are read with getNextStartedActivity, which removes them, so each intent is
 * taken only once.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.activity.ContentVideoActivity;
import com.bravano.vvportal.viewer.activity.EpubActivity;
import com.bravano.vvportal.viewer.activity.ViewerLoadingActivity;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.epub.state.EpubState;
import com.bravano.vvportal.viewer.pdf.state.BookState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Opening a book or course through the loading screen (ViewerLoadingActivity), from the API server replacement, and the epub viewer. */
@RunWith(RobolectricTestRunner.class)
public class ViewerLoadingTest {
    /**
     * The last loading screen built; it is kept so the next load, or a test itself, can destroy
     * it.
     */
    private ActivityController<ViewerLoadingActivity> screen;

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    /** A served PDF book of the pages, its data book/ID.json and its page images. */
    private static void servePdf(int bookId, String identifier, int chargeType, int pages, int previewPages) throws Exception {
        // Every book is 600 by 800. chargeType, pageCount and previewPageCount come from the
        // caller; for example, the paid test serves chargeType 3 with 4 pages, 2 of them preview.
        Served.write("book/" + bookId + ".json", "{\"identifier\":\"" + identifier + "\",\"chargeType\":" + chargeType
                + ",\"pageCount\":" + pages + ",\"previewPageCount\":" + previewPages + ",\"pageWidth\":600,\"pageHeight\":800}");
        // Pages are numbered from 1, and each is written to books/IDENTIFIER/N.png under the
        // served root.
        for (int page = 1; page <= pages; page++) {
            Books.writePage(new File(Served.root, "books/" + identifier + "/" + page + ".png"), page);
        }
    }

    /** The loading screen of the book, as the bookshelf opens it; the screens opened before it are gone, as a device destroys a finished one. */
    private ViewerLoadingActivity load(int bookId, int bookType) {
        // Destroying the previous controller first keeps a single loading screen running at a
        // time.
        if (screen != null) {
            screen.destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerLoadingActivity.class)
                .putExtra("KEY_BOOK_ID", bookId).putExtra("KEY_BOOK_TYPE", bookType);
        screen = Robolectric.buildActivity(ViewerLoadingActivity.class, intent).setup();
        return screen.get();
    }

    /** The viewer that the loading screen started, once it has. */
    private static Intent started(ViewerLoadingActivity activity) throws InterruptedException {
        // The peek leaves the intent in place, so the get below returns it. awaitClock advances
        // the looper clock 50 ms per round, for up to 300 rounds.
        Served.awaitClock(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPdfBookDownloadsWithItsProgressThenItsViewerOpens() throws Exception {
        servePdf(51, "pdf-51", 2, 3, 1);
        ViewerLoadingActivity activity = load(51, 0);
        Intent viewer = started(activity);
        assertEquals(BookActivity.class.getName(), viewer.getComponent().getClassName());
        // With chargeType 2, all 3 pages are fetched, so the progress text ends at 100%.
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        BookState state = (BookState) viewer.getSerializableExtra("KEY_PDF_STATE_DATA");
        assertEquals(3, state.availablePageCount);
        // imgPath is a format pattern that takes the page number; the file for page 3, the last
        // page, exists.
        assertTrue(new File(String.format(state.imgPath, 3)).exists());
        // The loading screen finishes itself after starting the viewer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidBookNotBoughtOpensWithItsPreviewPagesAlone() throws Exception {
        servePdf(52, "pdf-52", 3, 4, 2);
        Intent viewer = started(load(52, 0));
        BookState state = (BookState) viewer.getSerializableExtra("KEY_PDF_STATE_DATA");
        // With chargeType 3, only the 2 preview pages of the 4 are available.
        assertEquals(2, state.availablePageCount);
        assertTrue(Books.pageHere(52, 2));
        // The viewer binds the media service, so the service must be served before BookActivity is
        // built.
        Books.serveMediaService();
        BookActivity book = Robolectric.buildActivity(BookActivity.class, viewer).setup().get();
        // Waiting until the viewer has filled its page list gives it time to fetch; page 3 still
        // being absent shows that nothing beyond the preview was taken.
        Served.awaitClock(() -> !book.bookState.pageList.isEmpty());
        assertFalse(Books.pageHere(52, 3));
    }

    @Test
    public void aBookHereOpensAtOnceAndAnotherThatCantBeHadEndsTheLoading() throws Exception {
        servePdf(53, "pdf-53", 2, 1, 0);
        started(load(53, 0));
        // With the book data deleted after the first load, the second load cannot fetch it, so it
        // opens only from what the first load kept.
        new File(Served.root, "book/53.json").delete();
        assertEquals(BookActivity.class.getName(), started(load(53, 0)).getComponent().getClassName());

        // No book/59.json is ever written, so this load gets no data and must finish without
        // starting a viewer.
        ViewerLoadingActivity missing = load(59, 0);
        Served.awaitClock(missing::isFinishing);
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void aCourseOpensItsPlayerWithItsBookCourseAndState() throws Exception {
        // trial true with a freeLessonCount of 1 over two lessons is expected to give a
        // playableLessonCount of 1.
        Served.write("book/54.json", "{\"identifier\":\"course-54\",\"chargeType\":3,\"trial\":true,\"course\":{\"id\":540,\"title\":\"Films\","
                + "\"freeLessonCount\":1,\"lessons\":[{\"id\":5401,\"title\":\"One\",\"type\":3,\"fileName\":\"books/course-54/1.mp4\"},"
                + "{\"id\":5402,\"title\":\"Two\",\"type\":3,\"fileName\":\"books/course-54/2.mp4\"}]}}");
        Intent player = started(load(54, 3));
        assertEquals(ContentVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("course-54", ((BookData) player.getSerializableExtra("KEY_BOOK_DATA")).identifier);
        CourseData course = (CourseData) player.getSerializableExtra("KEY_COURSE_DATA");
        assertEquals(2, course.lessons.size());
        assertEquals(1, ((CourseInfo) player.getSerializableExtra("KEY_MEDIA_STATE_DATA")).playableLessonCount);
        // Only the presence of the series extra is checked, not its value.
        assertTrue(player.hasExtra("KEY_SERIES_DATA"));
    }

    @Test
    public void backStopsTheDownloadAndAStopBroadcastEndsTheLoading() throws Exception {
        servePdf(55, "pdf-55", 2, 3, 0);
        ViewerLoadingActivity back = load(55, 0);
        // Back is pressed right after setup, before the clock has advanced, so the download stops
        // early.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // screen is cleared so the next load does not destroy this controller a second time.
        screen.destroy();
        screen = null;
        // There is no condition to wait on, so the clock runs a fixed 20 rounds of 50 ms, one
        // second of looper time, letting any late start or download show up.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNull(shadowOf(back).getNextStartedActivity());
        // Page 3 never appears, so the download did not run to the end after back was pressed.
        assertFalse(Books.pageHere(55, 3));

        ViewerLoadingActivity stopped = load(55, 0);
        // The stop broadcast carries book id 55, the one this screen is loading, so the screen
        // must finish without opening the book.
        BroadcastUtil.sendBroadcast(new Intent("action_stop_load_not_open_book").putExtra("KEY_BOOK_ID", 55));
        Served.awaitClock(stopped::isFinishing);
        assertNull(shadowOf(stopped).getNextStartedActivity());
    }

    @Test
    public void aBookWithNoReadablePageOrACourseWithNoLessonOpensNothing() throws Exception {
        // chargeType 3 with 0 preview pages leaves no page that can be read.
        servePdf(57, "pdf-57", 3, 2, 0);
        ViewerLoadingActivity noPage = load(57, 0);
        Served.awaitClock(noPage::isFinishing);
        assertNull(shadowOf(noPage).getNextStartedActivity());

        // A course with an empty lessons list, loaded as type 2.
        Served.write("book/58.json", "{\"identifier\":\"course-58\",\"course\":{\"id\":580,\"lessons\":[]}}");
        ViewerLoadingActivity noLesson = load(58, 2);
        Served.awaitClock(noLesson::isFinishing);
        assertNull(shadowOf(noLesson).getNextStartedActivity());
        // Besides finishing, the screen shows the sts_14021 text as its latest toast; the wait
        // allows for the toast coming later.
        Served.awaitClock(() -> noLesson.getString(R.string.sts_14021).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEpubOpensAtItsPageAndTurnsToTheNext() throws Exception {
        // A minimal epub whose container points at OEBPS/content.opf, with a spine that orders
        // a.xhtml before b.xhtml.
        File epub = new File(Served.root, "books/epub-60/book.epub");
        epub.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            entry(zip, "mimetype", "application/epub+zip");
            entry(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>");
            entry(zip, "OEBPS/content.opf", "<package><manifest><item id=\"a\" href=\"a.xhtml\"/><item id=\"b\" href=\"b.xhtml\"/></manifest>"
                    + "<spine><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>");
            entry(zip, "OEBPS/a.xhtml", "<html><head><title>A</title></head><body><p>The first chapter</p></body></html>");
            entry(zip, "OEBPS/b.xhtml", "<html><body><p>The second chapter</p></body></html>");
        }
        // fileName names the epub inside books/IDENTIFIER, the folder it was written to above.
        Served.write("book/60.json", "{\"identifier\":\"epub-60\",\"fileName\":\"book.epub\"}");
        Intent viewer = started(load(60, 1));
        EpubState state = (EpubState) viewer.getSerializableExtra("KEY_EPUB_STATE_DATA");
        assertNotNull(state);
        EpubActivity reader = Robolectric.buildActivity(EpubActivity.class, viewer).setup().get();
        TextView page = reader.findViewById(R.id.tv_epub_page);
        assertEquals("The first chapter", page.getText().toString().trim());
        // Next turns to the second spine item, and the page number shows 2 of the 2 spine items.
        reader.findViewById(R.id.btn_epub_next).performClick();
        assertEquals("The second chapter", page.getText().toString().trim());
        assertEquals("2 / 2", ((TextView) reader.findViewById(R.id.tv_epub_page_no)).getText().toString());
    }

    /**
     * Writes one zip entry of UTF-8 text; closeEntry ends it before the next putNextEntry.
     */
    private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
