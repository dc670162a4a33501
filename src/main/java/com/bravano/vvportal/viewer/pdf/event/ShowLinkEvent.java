package com.bravano.vvportal.viewer.pdf.event;

/** A link on a page was tapped. */
public class ShowLinkEvent {
    public final int pageIndex;
    public final int linkId;
    public final int linkType;

    /**
     * The fields are final, so an event cannot change after it is built.
     */
    public ShowLinkEvent(int pageIndex, int linkId, int linkType) {
        this.pageIndex = pageIndex;
        this.linkId = linkId;
        this.linkType = linkType;
    }
}
