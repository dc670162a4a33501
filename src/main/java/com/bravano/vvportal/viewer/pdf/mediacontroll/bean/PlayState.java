/*
 * The four stages a medium's playback passes through.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.bean;

public enum PlayState {
    PREPARING, PLAYING, PAUSED, STOPPED
}
