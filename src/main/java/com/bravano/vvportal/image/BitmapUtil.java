package com.bravano.vvportal.image;

import android.graphics.Bitmap;

/** Changes made to pictures. */
public class BitmapUtil {
    /**
     * A blurred copy of the bitmap: scaled down by scale, then each pixel the mean of the square
     * of radius around it, over and over passes times; null for no bitmap.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, int passes) {
        if (bitmap == null) {
            return null;
        }
        // Blurring a quarter-size copy cuts the work: a 1000x600 bitmap becomes 250x150, a
        // sixteenth of the pixels.
        int scale = 4;
        // Math.max keeps each side at least 1, so a bitmap under 4 pixels wide or high still
        // scales.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale), Math.max(1, bitmap.getHeight() / scale), true);
        int w = small.getWidth(), h = small.getHeight();
        int[] pixels = new int[w * h], out = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < passes; pass++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // radius must not be negative, or n stays 0. At the edges only the part of the
                    // square inside the bitmap is averaged: a corner with radius 2 takes 9 pixels,
                    // not 25.
                    for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                        for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                            int p = pixels[dy * w + dx];
                            // >>> keeps alpha in 0 to 255; a signed shift would make it negative
                            // above 127.
                            a += p >>> 24;
                            r += p >> 16 & 0xff;
                            g += p >> 8 & 0xff;
                            b += p & 0xff;
                            n++;
                        }
                    }
                    // Division binds before the shift and the shift before |, so each channel is
                    // averaged, then put back in its place.
                    out[y * w + x] = a / n << 24 | r / n << 16 | g / n << 8 | b / n;
                }
            }
            // Swapped so the next pass reads this pass's result; with passes 0 the scaled pixels
            // come back unblurred.
            int[] done = pixels;
            pixels = out;
            out = done;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
