/*
 * Runs HLSServer on a free local port against a lesson prepared on disk and in its HLSDatabase,
 * then fetches over HTTP what a player would fetch. setUp writes one segment file and stores the
 * key, the playlist tags and two segment entries in the lesson's database, then starts the server
 * and binds the lesson with setLesson. Each test first asks for the playlist through a signed
 * vst.m3u8 request and follows the key and segment addresses it lists. The second test checks
 * refusals: a key or playlist request after the signed-in member changes, and a segment path that
 * leads out of the lesson folder.
 */
package com.bravano.vvportal.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.Served;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.HLSDatabase;
import com.bravano.vvportal.datasource.bean.MemberBean;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.multimedia.datasource.local.HLSData;
import com.bravano.vvportal.multimedia.datasource.local.HLSInfo;
import com.bravano.vvportal.multimedia.playback.HLSServer;
import com.bravano.vvportal.network.RequestParamWorker;
import com.bravano.vvportal.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HLSServerTest {
    /**
     * Sixteen bytes, the key size of the AES-128 method named in the playlist tags.
     */
    private static final byte[] KEY = "sixteen byte key".getBytes(StandardCharsets.UTF_8);

    private final Lesson lesson = new Lesson();
    /**
     * Port 0 lets the server pick a free port; local is built from getListeningPort once the
     * server has started.
     */
    private final HLSServer server = new HLSServer(0);
    private File dir;
    private String local;

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    /** Lesson 5 of book 7 (company 3) downloaded: its key and two segments, for member 42. */
    @Before
    public void setUp() throws Exception {
        // Member 42 matches the user id the signed playlist request carries; the second test shows
        // requests are refused once the member differs.
        VVPApplication.instance.member = new MemberBean(42, 1);
        lesson.lessonId = 5;
        lesson.lessonFileUrl = "course/5/index.m3u8";
        // The lesson folder comes from book 7 and the lesson's file url; only seg0.ts is written
        // there, while the database lists both segments.
        dir = FileUtil.getLessonHLSDir(7, lesson.lessonFileUrl);
        Files.write(new File(dir, "seg0.ts").toPath(), "segment zero".getBytes());
        HLSDatabase database = HLSDatabase.getInstance(VVPApplication.instance, FileUtil.getLessonHLSDBFile(dir).getAbsolutePath());
        // The inserts run on a separate thread and get() waits for them, so the database is filled
        // before the server starts.
        Executors.newSingleThreadExecutor().submit(() -> {
            database.getDataDao().insert(new HLSData(KEY, "#EXTM3U", "#EXT-X-ENDLIST", "#EXT-X-VERSION:3",
                    "#EXT-X-TARGETDURATION:10", "#EXT-X-MEDIA-SEQUENCE:0", "#EXT-X-KEY:METHOD=AES-128", "key", "IV=0x1"));
            // Two segment entries give two segment lines in the playlist, but only seg0.ts exists
            // on disk and only it is fetched.
            database.getInfoDao().insert(Arrays.asList(new HLSInfo("#EXTINF:10.0,", "course/5/seg0.ts"),
                    new HLSInfo("#EXTINF:8.0,", "course/5/seg1.ts")));
            return null;
        }).get();
        server.start();
        server.setLesson(lesson, 7, "book7", 3);
        local = "http://127.0.0.1:" + server.getListeningPort() + "/";
    }

    @After
    public void tearDown() {
        // Stops the server after each test so the next setUp can start a new one.
        server.stop();
    }

    @Test
    public void servesThePlaylistKeyAndSegmentsOfTheLesson() throws Exception {
        String playlist = new String(get(playlistUrl(42)), StandardCharsets.UTF_8);
        // Pulls the key address out of the URI="..." attribute of the key tag.
        Matcher key = Pattern.compile("URI=\"([^\"]+)\"").matcher(playlist);
        assertTrue(key.find());
        // The key address points back at this server's vsi.key path with a query.
        assertTrue(key.group(1).startsWith(local + "vsi.key?"));
        // Segment lines are the ones pointing at this server's vsts/ path; there must be one per
        // stored entry.
        String[] segments = Arrays.stream(playlist.split("\n")).filter(line -> line.startsWith(local + "vsts/")).toArray(String[]::new);
        assertEquals(2, segments.length);

        // The key request returns exactly the bytes of KEY, and the first segment returns the
        // contents of seg0.ts.
        assertArrayEquals(KEY, get(key.group(1)));
        assertEquals("segment zero", new String(get(segments[0]), StandardCharsets.UTF_8));
    }

    @Test
    public void refusesAnotherMemberAndPathsOutsideTheLessonFolder() throws Exception {
        String playlist = new String(get(playlistUrl(42)), StandardCharsets.UTF_8);
        Matcher key = Pattern.compile("URI=\"([^\"]+)\"").matcher(playlist);
        assertTrue(key.find());
        // After switching to member 43, the key address from member 42's playlist gets a non-200
        // answer.
        VVPApplication.instance.member = new MemberBean(43, 1);
        assertNull(get(key.group(1)));
        // With member 43 still set, a playlist request signed for 42 is also refused.
        server.setLesson(lesson, 7, "book7", 3);
        assertNull(get(playlistUrl(42)));

        VVPApplication.instance.member = new MemberBean(42, 1);
        server.setLesson(lesson, 7, "book7", 3);
        // A seg0.ts one level above the lesson folder, with other content, which must not be
        // reachable.
        File outside = new File(dir.getParentFile(), "seg0.ts");
        Files.write(outside.toPath(), "not this lesson".getBytes());
        // The encoded path climbs out with "/../"; the server must answer non-200 instead of
        // serving the outer file.
        assertNull(get(local + "vsts/" + Lesson.getUrlEncData(5, 7, "book7", 3, dir + "/../seg0.ts")));
    }

    /** The playlist request as the lesson's player makes it, with the X-DT payload sealed for its X- values. */
    private String playlistUrl(int userId) throws Exception {
        // The payload names the app, the user and the book and lesson that setUp bound.
        String payload = "{\"appId\":1476000691,\"userId\":" + userId + ",\"bookId\":7,\"bookIdentifier\":\"book7\",\"appCompanyId\":3,\"lessonId\":5}";
        // The sealing input is built from the same values the query then sends as X-NO, X-TS,
        // X-APPID and X-UID.
        String dt = DemoTool.encrypt(RequestParamWorker.getDTSonaFace("1", "1700000000", "1476000691", String.valueOf(userId)), payload);
        return local + "vst.m3u8?X-DT=" + URLEncoder.encode(dt, "UTF-8") + "&X-NO=1&X-TS=1700000000&X-APPID=1476000691&X-UID=" + userId;
    }

    /** The body of a 200 answer, null for any other. */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status but 200 gives null, which the refusal checks rely on; the body is not read in
        // that case.
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
