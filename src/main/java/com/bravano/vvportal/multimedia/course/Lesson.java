package com.bravano.vvportal.multimedia.course;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.multimedia.playback.HLSServer;
import com.bravano.vvportal.network.framework.NetworkUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/** A lesson of a course, as the book database holds it; an encrypted one's HLS files are served by HLSServer. */
public class Lesson implements Serializable {
    public int lessonId;

    /** Its number in the course, from 1. */
    public int lessonNo;

    /** The book of its course. */
    public int bookId;

    public String title;

    /** 2 audio, 3 video. */
    public int type;

    /** Its file, a path on the API server; a downloaded one is kept at FileUtil.getMediaFile(bookId, fileName). */
    public String fileName;

    /** Where its playing stopped, and its length, in milliseconds. */
    public int position;

    public int duration;

    /** 1 when it has a subtitle file, at subtitlePath on the API server. */
    public int subtitleType;

    public String subtitlePath;

    /** Its file's download: 0 none, 1 downloading, 2 stopped, 3 done, 4 waiting, 5 failed; with the percent done. */
    public int downloadStatus;

    public int downloadProgress;

    /** The lesson's playlist URL on the server; it names the lesson's HLS folder. */
    public String lessonFileUrl;

    /** Encrypts a URL or path for the URLs of the lesson's local HLS server. */
    public static String getUrlEncData(int lessonId, int bookId, String bookIdf, int companyId, String data) {
        // Keyed with isSign false; only getUrlDecData with isSign false reverses it.
        return DemoTool.encrypt(urlKey(lessonId, bookId, bookIdf, companyId, false), data);
    }

    /** Decrypts what getUrlEncData encrypted (isSign false) or a key URL's signPwd (isSign true). */
    public static String getUrlDecData(int lessonId, int bookId, String bookIdf, int companyId, String data, boolean isSign) {
        return DemoTool.socialEJinx(urlKey(lessonId, bookId, bookIdf, companyId, isSign), data);
    }

    /** The URL of the lesson's key on the local HLS server, signed for the signed-in member. */
    public static String getLessonHLSLocalKeyUrl(int lessonId, int bookId, String bookIdf, int companyId, int port) throws UnsupportedEncodingException {
        // Insertion order matters: the signature below is taken over the values in this order.
        Map<String, String> params = new LinkedHashMap<>();
        // Needs a signed-in member: member is read here without a null check.
        params.put("userId", String.valueOf(VVPApplication.instance.member.id));
        params.put("companyId", String.valueOf(companyId));
        // The lesson holds no company identifier: it goes empty, under the signature like the rest.
        params.put("companyIdentifier", "");
        params.put("bookId", String.valueOf(bookId));
        params.put("bookIdentifier", bookIdf);
        params.put("lessonId", String.valueOf(lessonId));
        params.put("appCompanyId", String.valueOf(companyId));
        params.put("s_id", String.valueOf(BuildConfig.APP_ID));
        // The same values and salt, in the same order, as HLSServer's key check signs.
        String[] signed = params.values().toArray(new String[params.size() + 1]);
        // The array is one slot longer than the map; that last slot, which toArray sets to null,
        // takes the salt.
        signed[params.size()] = "YOUR_SIGN_SALT";
        // signPwd is added after the values are taken, so it is not part of what it signs. It is
        // keyed with isSign true, as getUrlDecData with isSign true reads it back.
        params.put("signPwd", DemoTool.encrypt(urlKey(lessonId, bookId, bookIdf, companyId, true), DemoTool.socialESona(signed)));
        return "http://127.0.0.1:" + port + HLSServer.KEY_PATH + "?" + NetworkUtil.buildGetParams(params);
    }

    /** Signatures and paths are keyed apart, so that one is never taken for the other. */
    private static String urlKey(int lessonId, int bookId, String bookIdf, int companyId, boolean isSign) {
        // The same four values give two different keys, for signatures and for paths, only through
        // this last element.
        return DemoTool.socialESona(new String[]{String.valueOf(lessonId), String.valueOf(bookId), bookIdf,
                String.valueOf(companyId), isSign ? "sign" : "url"});
    }
}
