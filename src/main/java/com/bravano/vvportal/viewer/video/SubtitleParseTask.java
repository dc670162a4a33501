/*
 * Parses a video's subtitle file off the main thread and hands the cues back on it. doInBackground
 * resolves the file through FileUtil.getSubtitleFile and passes it to parse. onPostExecute gives
 * bookId, url and the result to the listener. An IOException or DataException is logged and
 * becomes a null result, not an empty list, so the listener can tell a failed read from a file
 * with no cues. setListener can swap or clear the listener before the result arrives; with none
 * set, the result is dropped.
 */
package com.bravano.vvportal.viewer.video;

import android.os.AsyncTask;

import com.bravano.vvportal.exception.DataException;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the subtitle file of a book's video (SubRip: a cue's number, its "start --> end" line,
 * HH:MM:SS,mmm, then its text lines, cues apart by a blank line) into its cues; the listener
 * gets them, or null when the file can't be read.
 */
public class SubtitleParseTask extends AsyncTask<Void, Void, ArrayList<Subtitle>> {
    /**
     * Finds a timing line anywhere in a line. It accepts a comma or a dot before the fraction and
     * any spacing round the arrow; groups 1 to 4 are the start and 5 to 8 the end.
     */
    private static final Pattern TIMES = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    public interface Listener {
        void onSubtitleParsed(int bookId, String url, ArrayList<Subtitle> subtitles);
    }

    private final int bookId;
    private final String url;
    private Listener listener;

    public SubtitleParseTask(int bookId, String url, Listener listener) {
        this.bookId = bookId;
        this.url = url;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<Subtitle> doInBackground(Void... voids) {
        try {
            return parse(FileUtil.getSubtitleFile(bookId, url));
        } catch (IOException | DataException e) {
            LogTool.error(e);
            return null;
        }
    }

    /** The cues of the SubRip file. */
    public static ArrayList<Subtitle> parse(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        ArrayList<Subtitle> subtitles = new ArrayList<>();
        Subtitle cue = null;
        // The byte order mark is removed so it cannot sit before the first cue's text; lines split
        // on LF or CRLF alike.
        for (String line : text.replace("\uFEFF", "").split("\r?\n")) {
            Matcher times = TIMES.matcher(line);
            if (times.find()) {
                cue = new Subtitle();
                cue.start = millis(times, 1);
                cue.end = millis(times, 5);
                subtitles.add(cue);
            } else if (line.trim().isEmpty()) {
                // A blank line closes the cue, so any text lines after it and before the next
                // timing line are dropped.
                cue = null;
            } else if (cue != null) {
                // Text lines of one cue join with newlines; a cue with a timing line but no text
                // keeps text null.
                cue.text = cue.text == null ? line : cue.text + "\n" + line;
            }
        }
        return subtitles;
    }

    private static int millis(Matcher times, int group) {
        // Hours, minutes, seconds and the fraction digits as read, for example 01:02:03,456 gives
        // ((1*60+2)*60+3)*1000+456 = 3723456.
        return ((Integer.parseInt(times.group(group)) * 60 + Integer.parseInt(times.group(group + 1))) * 60
                + Integer.parseInt(times.group(group + 2))) * 1000 + Integer.parseInt(times.group(group + 3));
    }

    @Override
    protected void onPostExecute(ArrayList<Subtitle> subtitles) {
        if (listener != null) {
            listener.onSubtitleParsed(bookId, url, subtitles);
        }
    }
}
