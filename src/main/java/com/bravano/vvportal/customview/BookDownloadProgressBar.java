/*
 * Draws a full-size background rectangle, then a bar from the left edge whose width is the
 * progress percentage of the view's width. Each setter stores its value and calls invalidate so
 * the next draw shows it.
 */
package com.bravano.vvportal.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A bar that fills with a book's download, 0 to 100, over its background colour. */
public class BookDownloadProgressBar extends View {
    private final Paint background = new Paint(), bar = new Paint();
    private int progress;

    public BookDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgProgressColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        bar.setColor(color);
        invalidate();
    }

    /** The progress it starts at. */
    public void setDefProgress(int progress) {
        setProgress(progress);
    }

    public void setProgress(int progress) {
        // Clamps the value to the range 0 to 100, so 150 draws a full bar and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), background);
        // Division by a float keeps partial pixels: at width 250 and progress 45, the bar ends at
        // 112.5.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), bar);
    }
}
