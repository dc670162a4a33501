package com.bravano.vvportal.viewer.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.bravano.vvportal.listener.VideoEventListener;

/**
 * The video view that a page's video plays in, on its page or full screen. With a gesture
 * listener it reports a tap, and an up or down drag on its right half (volume) or left half
 * (brightness); without one a tap is a click. Its size listener hears each new layout.
 */
public class FullScreenVideoView extends VideoView {
    public interface VideoGestureListener {
        void onVolumeChanged();

        void onBrightnessChanged();

        void onToolbarTapped();
    }

    /** The listener of a course's video: it hears the taps and each new layout, and does nothing on drags. */
    public interface GestureListener extends VideoGestureListener, VideoEventListener {
        /**
         * These defaults make drags do nothing for a course's video.
         */
        @Override
        default void onVolumeChanged() {
        }

        @Override
        default void onBrightnessChanged() {
        }
    }

    private VideoGestureListener gestureListener;
    private VideoEventListener sizeListener;
    private final GestureDetector detector;

    public FullScreenVideoView(Context context) {
        this(context, null);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector only receives touches while a gesture listener is set.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event. Otherwise the view would get no later
                // events of the gesture, and no tap or drag would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // This is reached only through onTouchEvent, which checks that a gesture listener
                // is set.
                gestureListener.onToolbarTapped();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // Only drags that are mostly vertical count. The listener hears once per scroll
                // event and gets no distance.
                if (down == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
                    return false;
                }
                // A drag starting right of the middle is volume. Exactly the middle counts as
                // brightness.
                if (down.getX() > getWidth() / 2f) {
                    gestureListener.onVolumeChanged();
                } else {
                    gestureListener.onBrightnessChanged();
                }
                return true;
            }
        });
    }

    public void setGestureListener(VideoGestureListener listener) {
        gestureListener = listener;
    }

    public void setVideoSizeChangeListener(VideoEventListener listener) {
        sizeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a gesture listener, VideoView's own touch handling runs.
        return gestureListener != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layouts that leave the bounds unchanged are not reported.
        if (changed && sizeListener != null) {
            sizeListener.onLayoutChanged();
        }
    }
}
