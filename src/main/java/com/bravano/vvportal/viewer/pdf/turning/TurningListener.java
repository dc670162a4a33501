package com.bravano.vvportal.viewer.pdf.turning;

/** Hears which page a turning layout has come to rest on. */
public interface TurningListener {
    /**
     * Called once for each new resting place, with its adapter index, not a page number.
     */
    void onPageTurned(int index);
}
