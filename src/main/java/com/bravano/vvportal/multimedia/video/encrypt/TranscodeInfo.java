package com.bravano.vvportal.multimedia.video.encrypt;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Natural order puts encrypted entries before plain ones, then higher definition before lower, so
 * after sortList the first element is the preferred variant.
 */
public class TranscodeInfo implements Serializable, Comparable<TranscodeInfo> {

    // Encrypt status
    public static abstract class IsEncrypt {
        public static final int NOT_ENCRYPT = 0;
        public static final int ENCRYPT = 1;
    }

    // Video format
    public static abstract class Format {
        public static final int M3U8 = 1;
        public static final int MP4 = 2;
    }

    // Audio or video
    public static abstract class IsAudio {
        public static final int IS_AUDIO = 1;
        public static final int IS_VIDEO = 2;
    }

    // Status
    public static abstract class Status {
        public static final int OK = 1;
    }

    // Definition
    public static abstract class Definition {
        public static final int FD = 1;
        public static final int LD = 2;
        public static final int SD = 3;
        public static final int HD = 4;
        public static final int D2K = 5;
        public static final int D4K = 6;
        public static final int OD = 7;
    }

    /**
     * Definition string to int
     *
     * @param def definition
     * @return number definition
     */
    public static int definitionConvert(String def){
        // Matching ignores case, and any string not listed, including "OD" itself, maps to OD. A
        // null def throws NullPointerException.
        if(def.equalsIgnoreCase("FD")){
            return Definition.FD;
        } else if(def.equalsIgnoreCase("LD")){
            return Definition.LD;
        } else if(def.equalsIgnoreCase("SD")){
            return Definition.SD;
        } else if(def.equalsIgnoreCase("HD")){
            return Definition.HD;
        } else if(def.equalsIgnoreCase("D2K")){
            return Definition.D2K;
        } else if(def.equalsIgnoreCase("D4K")){
            return Definition.D4K;
        } else {
            return Definition.OD;
        }
    }

    public int encrypt;
    public int serviceId;
    public int bookId;
    public String videoId;
    public boolean isAudio;
    public int format;
    public long size;
    public int definition;
    public long duration;
    public int width;
    public int height;
    public int status;

    public TranscodeInfo(int serviceId, int bookId, String videoId, boolean isAudio, int format, long size, int definition, long duration, int width, int height, int status, int encrypt) {
        this.encrypt = encrypt;
        this.serviceId = serviceId;
        this.bookId = bookId;
        this.videoId = videoId;
        this.isAudio = isAudio;
        this.format = format;
        this.size = size;
        this.definition = definition;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.status = status;
    }

    /**
     * Pick the first entry of the list
     *
     * @param transcodeList the list
     * @return best format, or null if the list is null or empty
     */
    public static TranscodeInfo findBestFormat(List<TranscodeInfo> transcodeList) {
        // Returns the head without sorting, so callers must call sortList first for this to be the
        // best entry.
        if (transcodeList == null || transcodeList.isEmpty()) {
            return null;
        }
        return transcodeList.get(0);
    }

    /**
     * Sort the list by natural order
     *
     * @param transcodeList the list
     */
    public static void sortList(List<TranscodeInfo> transcodeList) {
        // Sorts in place and needs a mutable list. A null list or null element throws.
        Collections.sort(transcodeList);
    }

    /**
     * Compare by encrypt first, then by definition. Higher values come first
     *
     * @param o other format
     * @return less than 0 if I have the higher value
     * * equal 0 if both are the same
     * * more than 0 if I have the lower value
     */
    @Override
    public int compareTo(@NonNull TranscodeInfo o) {
        // Boxing lets equals compare values. With encrypt 1 against 0, -(1 - 0) is -1, so the
        // encrypted entry sorts first.
        Integer a = this.encrypt;
        Integer b = o.encrypt;
        if (a.equals(b)) {
            Integer m = this.definition;
            Integer n = o.definition;
            // Plain subtraction is fine for the small definition codes, for example HD 4 against
            // SD 3 gives -1 and HD comes first. Arbitrary large ints could overflow and flip the
            // sign.
            return -(m - n);
        } else {
            return -(a - b);
        }
    }
}
