package com.bravano.vvportal.viewer.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The video view that a page's video plays in. */
public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
