package com.bravano.vvportal.util;

/** The kinds of book: 0 PDF, 1 epub, 2 audio course, 3 video course, 4 multimedia course. */
public class BookTypeUtil {
    public static boolean isCourse(int bookType) {
        // Types 2 to 4 are the course kinds. PDF and epub are not courses.
        return bookType >= 2 && bookType <= 4;
    }
}
