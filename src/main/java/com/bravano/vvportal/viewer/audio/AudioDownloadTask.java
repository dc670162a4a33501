package com.bravano.vvportal.viewer.audio;

import android.os.AsyncTask;

import com.bravano.vvportal.exception.DataException;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.video.SubtitleParseTask;

import java.io.IOException;

/**
 * Reads the text file of an audio lesson, there already (see SubtitleDownloadTask), into its lines
 * (SubRip, as a video's subtitles); the callback gets them, or null when the file can't be read.
 */
public class AudioDownloadTask extends AsyncTask<Void, Void, AudioInfo> {
    public interface AudioDownloadCallback {
        void onAudioTextLoaded(int bookId, String fileName, AudioInfo info);
    }

    private final int bookId;
    private final String fileName;
    private AudioDownloadCallback callback;

    public AudioDownloadTask(int bookId, String fileName, AudioDownloadCallback callback) {
        this.bookId = bookId;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Lets a screen made anew take over the result while the task runs; null drops it.
     */
    public void setCallback(AudioDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected AudioInfo doInBackground(Void... voids) {
        try {
            AudioInfo info = new AudioInfo();
            info.fileName = fileName;
            // The file is read from where FileUtil keeps the book's subtitles. A missing or
            // unparsable file ends in the catch below.
            info.lines = SubtitleParseTask.parse(FileUtil.getSubtitleFile(bookId, fileName));
            info.empty = info.lines.isEmpty();
            return info;
        } catch (IOException | DataException | RuntimeException e) {
            // Any failure gives the callback null rather than an empty AudioInfo, so it can tell
            // an unreadable file from one with no lines.
            LogTool.error(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(AudioInfo info) {
        // onPostExecute runs on the main thread. With no callback set, the result is dropped.
        if (callback != null) {
            callback.onAudioTextLoaded(bookId, fileName, info);
        }
    }
}
