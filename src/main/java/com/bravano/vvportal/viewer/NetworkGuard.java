package com.bravano.vvportal.viewer;

import android.content.Context;
import android.media.AudioManager;

/** Holds the audio focus for a player while it plays, and tells it when another app takes or gives back the focus. */
public class NetworkGuard implements AudioManager.OnAudioFocusChangeListener {
    /** Hears the audio focus. */
    public interface ViewerListener {
        /** The focus is back: play on at full volume. */
        void onGain();

        /** The focus is gone for good. */
        void onLoss();

        /** The focus is gone a while. */
        void onTransientLoss();

        /** Another app plays a moment over this one: play lower. */
        void onDuck();
    }

    private final AudioManager audioManager;
    private final ViewerListener listener;

    public NetworkGuard(Context context, ViewerListener listener) {
        // The listener is called on the focus changes until abandon is called.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    /** Asks for the focus; whether it was given. */
    public boolean request() {
        // Focus for an unknown length on the music stream. It can be refused, for example during a
        // phone call, and then false is returned.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandon() {
        // Must be given this same object that requested the focus.
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any other value is ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                listener.onGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                listener.onLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.onTransientLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.onDuck();
                break;
        }
    }
}
