package com.bravano.vvportal.multimedia.datasource.local;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.multimedia.playback.HLSServer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

@Entity(tableName = "hls_data")
public class HLSData {

    @PrimaryKey(autoGenerate = true)
    int id;

    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    public byte[] keyContent;

    public String xHead;

    public String xFoot;

    public String xVersion;

    public String xDuration;

    public String xSequence;

    public String xKeyStart;

    public String xKeyURI;

    public String xKeyIV;

    @Ignore
    private List<HLSInfo> infoList;

    public HLSData(byte[] keyContent, String xHead, String xFoot, String xVersion,
                   String xDuration, String xSequence, String xKeyStart, String xKeyURI, String xKeyIV) {
        this.keyContent = keyContent;
        this.xHead = xHead;
        this.xFoot = xFoot;
        this.xVersion = xVersion;
        this.xDuration = xDuration;
        this.xSequence = xSequence;
        this.xKeyStart = xKeyStart;
        this.xKeyURI = xKeyURI;
        this.xKeyIV = xKeyIV;
    }

    @Ignore
    public HLSData() {

    }

    public List<HLSInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<HLSInfo> infoList) {
        this.infoList = infoList;
    }

    // Builds a playlist whose key and segments are served by the local proxy on the given port.
    public String buildM3U8(int lessonId, int bookId, String bookIdf, int companyId, int port, File cacheDir) throws UnsupportedEncodingException {
        String keyUrl = Lesson.getLessonHLSLocalKeyUrl(lessonId, bookId, bookIdf, companyId, port);
        StringBuilder sb = new StringBuilder();
        sb.append(xHead).append("\n");
        sb.append(xVersion).append("\n");
        sb.append(xDuration).append("\n");
        sb.append(xSequence).append("\n");
        sb.append(xKeyStart).append(",URI=\"").append(keyUrl).append("\",").append(xKeyIV).append("\n");

        // Segments come out in list order. A segment whose rewriting throws is logged and left
        // out, and the rest of the playlist is still written.
        for (HLSInfo info : infoList) {
            try {
                // Keeps the last path segment (the whole URL if it has no slash) with a leading slash,
                // so it can be appended straight to the cache directory path.
                String ts = "/" + info.url.substring(info.url.lastIndexOf("/") + 1);
                // For example, a url ending in /seg3.ts with cache dir /data/cache gives
                // /data/cache/seg3.ts.
                String localPath = cacheDir.getAbsolutePath() + ts;

                String path = Lesson.getUrlEncData(lessonId, bookId, bookIdf, companyId, localPath);
                String tsUrl = "http://127.0.0.1:" + port + HLSServer.TS_PATH + path;
                sb.append(info.duration).append("\n").append(tsUrl).append("\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sb.append(xFoot).append("\n");

        return sb.toString();
    }

}
