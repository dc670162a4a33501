package com.bravano.vvportal.viewer.video;

import java.io.Serializable;

/** One cue of a video's subtitles: its text from start until end, in milliseconds. */
public class Subtitle implements Serializable {
    /**
     * The cue counts from start inclusive to end exclusive.
     */
    public int start;
    public int end;
    public String text;
}
