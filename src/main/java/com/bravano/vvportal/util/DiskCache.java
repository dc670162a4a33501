package com.bravano.vvportal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravano.vvportal.logs.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The app's bitmap cache on disk: a PNG file for each key in its folder. */
public class DiskCache {
    private final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    /** The bitmap of the key, null when none is kept. */
    public Bitmap get(String key) {
        // The key is used as a file name as it stands, so it must hold no path separator (a
        // hashKey result does).
        File file = new File(dir, key + ".png");
        // decodeFile also returns null for a file it can't decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void put(String key, Bitmap bitmap) {
        // The folder is made before each write, so the cache still works if it was deleted in
        // between.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, key + ".png"))) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogTool.error(e);
        }
    }
}
