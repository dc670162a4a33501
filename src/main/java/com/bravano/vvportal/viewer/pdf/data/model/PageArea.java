package com.bravano.vvportal.viewer.pdf.data.model;

import android.database.Cursor;

import java.io.Serializable;

/** An area of a page, in fractions of its width and height. */
public class PageArea implements Serializable {
    public float left, top, right, bottom;

    /** Reads the area from four columns of the cursor, from the given one on. */
    public void readArea(Cursor c, int column) {
        // Columns column to column + 3 must hold left, top, right and bottom, in that order.
        left = c.getFloat(column);
        top = c.getFloat(column + 1);
        right = c.getFloat(column + 2);
        bottom = c.getFloat(column + 3);
    }
}
