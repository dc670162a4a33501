package com.bravano.vvportal.viewer.video;

import android.os.AsyncTask;

import java.util.ArrayList;

/** Finds the subtitle cue at a video's position: the listener gets it, or null between cues. */
public class SubtitleSyncTask extends AsyncTask<Void, Void, Subtitle> {
    public interface Listener {
        void onSubtitleFound(Subtitle subtitle);
    }

    private final ArrayList<Subtitle> subtitles;
    private final int position;
    private final Listener listener;

    /** The cues (null: none yet) and the position in milliseconds. */
    public SubtitleSyncTask(ArrayList<Subtitle> subtitles, int position, Listener listener) {
        this.subtitles = subtitles;
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected Subtitle doInBackground(Void... voids) {
        if (subtitles != null) {
            for (Subtitle subtitle : subtitles) {
                if (subtitle.start <= position && position < subtitle.end) {
                    return subtitle;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Subtitle subtitle) {
        listener.onSubtitleFound(subtitle);
    }
}
