package com.bravano.vvportal.viewer.video;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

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
        // A null cue list gives null, the same result as between cues.
        int index = subtitles == null ? -1 : indexAt(subtitles, position);
        return index < 0 ? null : subtitles.get(index);
    }

    /** The index of the cue at the position in milliseconds; -1 between cues. */
    public static int indexAt(List<Subtitle> cues, int position) {
        // This is a linear scan, so the cues need not be sorted. When cues overlap, the first in
        // the list wins.
        for (int i = 0; i < cues.size(); i++) {
            // At position == end this cue no longer matches, so a cue starting there is found
            // instead.
            if (cues.get(i).start <= position && position < cues.get(i).end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Subtitle subtitle) {
        // The listener must not be null, because this call has no null check.
        listener.onSubtitleFound(subtitle);
    }
}
