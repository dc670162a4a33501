package com.bravano.vvportal.fragment.dialog;

/** A tap on an opening ad: its link waits in VVPApplication for the next screen that resumes. */
public class AppAdClickEvent {
    /**
     * Kept as the ad gives it, with no check.
     */
    public String linkUrl;

    public AppAdClickEvent(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
