/*
 * Decodes the page image at path and scales it to width by height. It stores the result in the
 * application's memory cache under cacheKey, then hands it with the key and image view to the
 * callback. All of this happens on whatever thread runs the task.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.bravano.vvportal.VVPApplication;

import java.io.File;

/** Makes a page's thumbnail from its image, keeps it in the memory cache and hands it on. */
public class ViewerThumbnailTask implements Runnable {
    public interface CallBack {
        void onGetImageBitmap(String key, Bitmap b, ImageView iv);
    }

    private final CallBack callBack;
    private final String path;
    private final int pageNo;
    private final ImageView imageView;
    private final int width, height;
    private final String tag;
    private final String cacheKey;

    /** tag: the log tag of the task's messages. */
    public ViewerThumbnailTask(CallBack callBack, String path, int pageNo, ImageView imageView, int width, int height, String tag, String cacheKey) {
        this.callBack = callBack;
        this.path = path;
        this.pageNo = pageNo;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        // A missing file, or one that does not decode, gives null. Then only a warning is logged,
        // and neither the cache nor the callback is touched.
        Bitmap page = new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
        if (page == null) {
            Log.w(tag, "no image of page " + pageNo);
            return;
        }
        // Scaling ignores the image's aspect ratio: the thumbnail is exactly width by height.
        Bitmap thumbnail = Bitmap.createScaledBitmap(page, width, height, true);
        VVPApplication.instance.mMemoryCache.addToLruCache(cacheKey, thumbnail);
        callBack.onGetImageBitmap(cacheKey, thumbnail, imageView);
    }
}
