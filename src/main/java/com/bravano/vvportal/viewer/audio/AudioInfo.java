package com.bravano.vvportal.viewer.audio;

import com.bravano.vvportal.viewer.video.Subtitle;

import java.util.ArrayList;

/** The text of an audio lesson: its lines, each from its start until its end in the audio. */
public class AudioInfo {
    /** The text file's path on the API server. */
    public String fileName;
    /**
     * Starts empty rather than null; AudioDownloadTask replaces it with the parsed lines.
     */
    public ArrayList<Subtitle> lines = new ArrayList<>();
    /** The file holds no line. */
    public boolean empty;
}
