package com.bravano.vvportal.viewer.audio;

import android.os.AsyncTask;

import com.bravano.vvportal.viewer.video.Subtitle;
import com.bravano.vvportal.viewer.video.SubtitleSyncTask;

import java.util.List;

/** Finds the line of an audio lesson's text at a position of the audio: the callback gets its index, or -1 between lines. */
public class AudioFileTask extends AsyncTask<Void, Void, Integer> {
    public interface AudioFileCallback {
        void onLyricLineFound(int lineIndex);
    }

    private final List<Subtitle> lines;
    private final int position;
    private final AudioFileCallback callback;

    /** The lines and the position in milliseconds. */
    public AudioFileTask(List<Subtitle> lines, int position, AudioFileCallback callback) {
        this.lines = lines;
        this.position = position;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // Runs off the main thread. The result is -1 when the position falls between lines.
        return SubtitleSyncTask.indexAt(lines, position);
    }

    @Override
    protected void onPostExecute(Integer lineIndex) {
        // Runs on the main thread. The callback is not checked for null, so it must be given.
        callback.onLyricLineFound(lineIndex);
    }
}
