package com.bravano.vvportal.viewer.cover;

import android.graphics.Bitmap;

/** The cover page of the multimedia course's player: the course's cover, the lesson playing and the next. */
public interface CoverView {
    /**
     * The course's own cover, once its picture is loaded.
     */
    void setCover(Bitmap bitmap);

    /**
     * A drawable resource id, shown in place of a cover picture.
     */
    void setDefaultCover(int resId);

    /** The course's description, the lesson playing and the next (null after the last). */
    void setInfo(String description, String trackName, String nextTrackName);

    /** An audio lesson plays: the cover shows. */
    void onAudioMode();

    /** A video lesson plays over the page: the cover hides. */
    void onVideoMode();
}
