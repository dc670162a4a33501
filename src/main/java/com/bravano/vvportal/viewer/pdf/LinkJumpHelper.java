package com.bravano.vvportal.viewer.pdf;

import org.greenrobot.eventbus.EventBus;

/** Turns the open book to a linked page: the turning fragment takes the JumpEvent. */
public class LinkJumpHelper {
    /**
     * Nothing is posted when the link leads to the page already shown, so no turn starts.
     */
    public static void jump(int pageIndex, int currentPage) {
        if (pageIndex != currentPage) {
            EventBus.getDefault().post(new JumpEvent(pageIndex));
        }
    }

    public static class JumpEvent {
        public final int pageNo;

        public JumpEvent(int pageNo) {
            this.pageNo = pageNo;
        }
    }
}
