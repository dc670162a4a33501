/*
 * Runs a local NanoHTTPD server that streams HLS content for one lesson, serving its playlist, its
 * decryption key and its segment files from the lesson's local HLS directory and database.
 * setLesson stores the lesson and the book identity, and serve sends each request to a handler
 * chosen by path prefix. Playlist requests carry an encrypted X-DT parameter that is decrypted
 * with socialEJinx and checked against the app id, the logged-in member id, the book and the
 * lesson. Key requests must carry a signPwd that matches a socialESona signature of their
 * parameters. Every 404 clears the cached playlist and the lesson, so all later requests fail
 * until setLesson is called again.
 */
package com.bravano.vvportal.multimedia.playback;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.HLSDatabase;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.multimedia.datasource.local.HLSData;
import com.bravano.vvportal.multimedia.datasource.local.HLSDataDao;
import com.bravano.vvportal.multimedia.datasource.local.HLSInfoDao;
import com.bravano.vvportal.network.RequestParamWorker;
import com.bravano.vvportal.util.FileUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HLSServer extends NanoHTTPD {

    /**
     * Path prefixes matched with startsWith, in the order playlist, key, segment.
     */
    public static final String M3U8_PATH = "/vst.m3u8";
    public static final String KEY_PATH = "/vsi.key";
    public static final String TS_PATH = "/vsts/";

    /**
     * Content type for key and segment bodies; playlists are sent as
     * application/vnd.apple.mpegurl.
     */
    private final static String CONTENT_TYPE = "application/octet-stream";

    /**
     * The last built playlist and the identity string it was built for; a later request with the
     * same identity gets the cached text back.
     */
    @Nullable
    private String cacheKey, cacheM3U8;

    @Nullable
    private Lesson lesson;

    /**
     * Book identity set through setLesson; it is compared with request parameters and passed to
     * the URL-data decoder and the HLS directory lookup.
     */
    private int bookId;
    private String bookIdf;
    private int bookCompanyId;

    public HLSServer(int port) {
        super(port);
    }

    /** Synchronized with setLesson: each request reads the lesson, the cached playlist and the book as one. */
    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            // Only the path part is matched; query parameters are read separately through
            // getParms.
            String path = URI.create(session.getUri()).getPath();
            if (path.startsWith(M3U8_PATH)) {
                return getM3U8Response(session);
            } else if (path.startsWith(KEY_PATH)) {
                return getKeyResponse(session);
            } else if (path.startsWith(TS_PATH)) {
                return getTSResponse(session, path);
            } else {
                return code_404();
            }
        } catch (Exception e) {
            // Any exception from a handler, such as a JSON parse error, is logged and answered
            // with a 404, which also clears the lesson and cache.
            LogTool.error(e);
            return code_404();
        }
    }

    private Response getTSResponse(IHTTPSession session, String path) {
        // Drops the six-character "/vsts/" prefix, e.g. "/vsts/seg1" gives "seg1", which
        // getUrlDecData with false then turns into the file path.
        String realPath = path.substring(6);
        try {
            if (lesson != null) {
                String tsPath = Lesson.getUrlDecData(lesson.lessonId, bookId, bookIdf, bookCompanyId, realPath, false);
                File hlsDir = FileUtil.getLessonHLSDir(bookId, lesson.lessonFileUrl);
                File tsFile = new File(tsPath);
                // The decoded path must resolve inside the lesson's HLS directory, or the request
                // gets a 404.
                if (!isInsideDir(hlsDir, tsFile)) {
                    return code_404();
                }
                FileInputStream tsStream = new FileInputStream(tsFile);
                // On a freshly opened FileInputStream, available() supplies the fixed length of
                // the response.
                Response r = newFixedLengthResponse(Response.Status.OK, CONTENT_TYPE, tsStream, tsStream.available());
                r.addHeader("Access-Control-Allow-Origin", "*");
                r.setGzipEncoding(true);
                return r;
            } else {
                return code_404();
            }
        } catch (IOException e) {
            // Falls through to the 404 below.
            e.printStackTrace();
        }
        return code_404();
    }


    /**
     * Both paths are canonicalized, which resolves ".." and links, and a separator is appended to
     * the base; without it a base of /a/hls would wrongly accept /a/hls2/x.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private Response getKeyResponse(IHTTPSession session) throws IOException {
        if (lesson != null) {
            Map<String, String> params = session.getParms();

            String signPwd = params.get("signPwd");

            String userId = params.get("userId");
            String bookIdentifier = params.get("bookIdentifier");
            String lessonId = params.get("lessonId");
            String appCompanyId = params.get("appCompanyId");
            String bookId = params.get("bookId");
            String companyId = params.get("companyId");
            String companyIdentifier = params.get("companyIdentifier");
            String appId = params.get("s_id");

            // Expected signature built from nine values in this fixed order; a different order or
            // set of values gives a different result.
            String realPwd = DemoTool.socialESona(new String[]{userId, companyId, companyIdentifier, bookId, bookIdentifier, lessonId, appCompanyId, appId, "YOUR_SIGN_SALT"});
            // The request's signPwd is decoded with the lesson and book data, using the true flag,
            // before being compared with realPwd.
            String signStr = Lesson.getUrlDecData(lesson.lessonId, this.bookId, bookIdf, bookCompanyId, signPwd, true);
            //验证用户ID和课程ID
            if (signStr.equals(realPwd) && appId.equals(String.valueOf(BuildConfig.APP_ID)) && userId.equals(String.valueOf(VVPApplication.instance.member.id)) &&  bookId.equals(String.valueOf(this.bookId)) && bookIdentifier.equals(String.valueOf(bookIdf)) &&  appCompanyId.equals(String.valueOf(bookCompanyId))&& lessonId.equals(String.valueOf(lesson.lessonId))) {
                // On success the key body is the keyContent bytes of the record that findData
                // returns from the lesson's HLS database.
                File hlsDBFile = FileUtil.getLessonHLSDBFile(FileUtil.getLessonHLSDir(this.bookId,lesson.lessonFileUrl));
                HLSDatabase database = HLSDatabase.getInstance(VVPApplication.instance, hlsDBFile.getAbsolutePath());
                HLSDataDao dataDao = database.getDataDao();
                HLSData data = dataDao.findData();
                ByteArrayInputStream bais = new ByteArrayInputStream(data.keyContent);
                Response r = newFixedLengthResponse(Response.Status.OK, CONTENT_TYPE, bais, bais.available());
                r.addHeader("Access-Control-Allow-Origin", "*");
                r.setGzipEncoding(true);
                return r;
            } else {
                return code_404();
            }
        } else {
            return code_404();
        }
    }

    private Response getM3U8Response(IHTTPSession session) throws UnsupportedEncodingException, JSONException {
        if (lesson != null) {
            Map<String, String> params = session.getParms();

            String dataStr = params.get("X-DT");
            String xNo = params.get("X-NO");
            String xTs = params.get("X-TS");
            String xAppId = params.get("X-APPID");
            String xUid = params.get("X-UID");



            // X-DT is URL-decoded as UTF-8 before decryption; the key for socialEJinx comes from
            // the other four X- parameters through getDTSonaFace.
            String encryptedData = URLDecoder.decode(dataStr, "UTF-8");

            String dataJson = DemoTool.socialEJinx(RequestParamWorker.getDTSonaFace(xNo, xTs, xAppId, xUid), encryptedData);
            JSONObject jsonObject = new JSONObject(dataJson);

            String appId = jsonObject.optString("appId");
            String userId = jsonObject.optString("userId");


            String bookShelfId = jsonObject.optString("bookId");
            String bookIdentifier = jsonObject.optString("bookIdentifier");
            String bookCompanyId = jsonObject.optString("appCompanyId");
            String lessonId = jsonObject.optString("lessonId");

            // Identity string made by joining the six decrypted fields with no separator; it
            // serves as the playlist cache key.
            String key = appId + userId + bookShelfId + bookIdentifier + bookCompanyId + lessonId;

            // When the identity matches the cached one, the cached playlist is returned without
            // reading the database.
            if (!TextUtils.isEmpty(this.cacheKey) && !TextUtils.isEmpty(this.cacheM3U8) && key.equals(this.cacheKey)) {
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", cacheM3U8);
            }
            //验证用户ID和课程ID
            if (appId.equals(String.valueOf(BuildConfig.APP_ID)) && userId.equals(String.valueOf(VVPApplication.instance.member.id)) && bookShelfId.equals(String.valueOf(bookId)) && bookIdentifier.equals(String.valueOf(bookIdf)) && bookCompanyId.equals(String.valueOf(this.bookCompanyId)) && lessonId.equals(String.valueOf(lesson.lessonId))) {
                File hlsDir = FileUtil.getLessonHLSDir(bookId, lesson.lessonFileUrl);
                File hlsDBFile = FileUtil.getLessonHLSDBFile(hlsDir);

                HLSDatabase database = HLSDatabase.getInstance(VVPApplication.instance, hlsDBFile.getAbsolutePath());
                HLSDataDao dataDao = database.getDataDao();
                HLSInfoDao infoDao = database.getInfoDao();
                HLSData data = dataDao.findData();
                // The playlist is built from the data record together with the info list from the
                // second DAO, the server's listening port and the HLS directory.
                data.setInfoList(infoDao.findData());
                String m3u8Str = data.buildM3U8(lesson.lessonId, bookId, bookIdf, this.bookCompanyId, getListeningPort(), hlsDir);
                // The cache is updated only after a playlist has been built for a request that
                // passed the checks.
                this.cacheKey = key;
                this.cacheM3U8 = m3u8Str;
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", m3u8Str);
            } else {
                return code_404();
            }
        } else {
            return code_404();
        }
    }

    /**
     * Clears the cache and lesson on every call, so every later request of any type returns 404
     * until setLesson runs again.
     */
    private Response code_404() {
        cacheKey = null;
        cacheM3U8 = null;
        lesson = null;
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
    }

    @Nullable
    public Lesson getLesson() {
        return lesson;
    }

    /**
     * Synchronized with serve so that a request never sees a half-updated lesson and book; the
     * cached playlist is kept, and its identity string holds the book and lesson ids.
     */
    public synchronized void setLesson(Lesson lesson, int bookId, String bookIdf, int bookCompanyId) {
        this.lesson = lesson;
        this.bookId = bookId;
        this.bookIdf = bookIdf;
        this.bookCompanyId = bookCompanyId;
    }
}
