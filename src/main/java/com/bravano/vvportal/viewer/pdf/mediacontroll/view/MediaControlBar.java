/*
 * A view built from its own layout that keeps no play state: the service writes into it through
 * showState, and setControlButtonListener routes its button to a listener.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.PlayState;

/** The bar under a page whose medium plays: its title, its time and a play/pause button. */
public class MediaControlBar extends LinearLayout {
    private final Button playButton;
    private final TextView titleText;

    public interface ControlButtonListener {
        void onMediaControlButtonClicked(android.view.View v);
    }

    public MediaControlBar(Context context) {
        super(context);
        // The layout is inflated into this view, so the button and title are found on it.
        LayoutInflater.from(context).inflate(R.layout.viewer_media_control_bar, this, true);
        setBackgroundResource(R.color.viewer_bar);
        playButton = findViewById(R.id.btn_media_control_play);
        titleText = findViewById(R.id.tv_media_control_title);
    }

    public void setControlButtonListener(ControlButtonListener listener) {
        // Each click on the button goes to the listener's method.
        playButton.setOnClickListener(listener::onMediaControlButtonClicked);
    }

    /** Shows the medium, its state and its time in milliseconds. */
    public void showState(MediaBean media, PlayState state, int position) {
        // Minutes and seconds come from milliseconds: 125000 shows 2 and 5; minutes are not
        // capped, so 3725000 shows 62 and 5.
        titleText.setText(getResources().getString(R.string.viewer_media_time, media.title, position / 60000, position / 1000 % 60));
        playButton.setText(state == PlayState.PLAYING ? R.string.viewer_media_pause : R.string.viewer_media_play);
    }
}
