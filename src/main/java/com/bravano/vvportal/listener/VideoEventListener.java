package com.bravano.vvportal.listener;

/** Hears a video view that has been laid out anew: its size or place changed. */
public interface VideoEventListener {
    /**
     * Carries no size or place; the listener must ask the view.
     */
    void onLayoutChanged();
}
