package com.bravano.vvportal.util.book;

/** How an epub book's pages look: the app's one style. */
public class EpubStyle {
    /** In sp. */
    public static int getFontSize() {
        // Fixed values, the same for every epub book.
        return 18;
    }

    /** A multiple of the font's line height. */
    public static float getLineSpacing() {
        return 1.4f;
    }

    public static String getBackgroundColor() {
        // A #RRGGBB text, as Color.parseColor reads it.
        return "#FFFFFF";
    }
}
