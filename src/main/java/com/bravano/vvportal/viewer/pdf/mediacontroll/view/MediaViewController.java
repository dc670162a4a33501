/*
 * Keeps the medium it was made for, which the service compares by identity with its current medium
 * before passing a state, and maps each PlayState to a color and a label.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.PlayState;

/** The button over a medium's area on a page: it shows the medium's play state. */
public class MediaViewController extends TextView {
    public final MediaBean media;

    public MediaViewController(Context context, MediaBean media) {
        super(context);
        this.media = media;
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.text_on_primary, null));
        // Every new button starts looking stopped until the service passes a state.
        setPlayState(PlayState.STOPPED);
    }

    public void setPlayState(PlayState state) {
        // PREPARING shares PLAYING's color, but the label says pause only for PLAYING, preparing
        // for PREPARING, and play for PAUSED and STOPPED.
        setBackgroundResource(state == PlayState.PLAYING || state == PlayState.PREPARING ? R.color.viewer_media_playing : R.color.viewer_media);
        setText(state == PlayState.PLAYING ? R.string.viewer_media_pause : state == PlayState.PREPARING ? R.string.viewer_media_preparing : R.string.viewer_media_play);
    }
}
