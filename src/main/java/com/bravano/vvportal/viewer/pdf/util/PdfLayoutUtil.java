package com.bravano.vvportal.viewer.pdf.util;

import android.graphics.Point;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.datasource.bean.MemberBean;

/** Whether a reader reads a whole book, and how its pages fit the screen. */
public class PdfLayoutUtil {
    /** A bought book reads whole; a paid one not bought, or one for members read by a member of type 2, reads its preview. */
    public static boolean canReadAll(boolean authorized, int chargeType) {
        MemberBean member = VVPApplication.instance.member;
        // With no member signed in, a book of charge type 2 reads whole. Charge type 3 reads whole
        // only when authorized.
        return authorized || chargeType != 3 && !(chargeType == 2 && member != null && member.type == 2);
    }

    /** A page of the size, fitted to the screen's width, fits its height. */
    public static boolean fitsScreen(int pageWidth, int pageHeight, Point screen) {
        // Cross-multiplied in long, so large sizes cannot overflow and there is no division. A
        // zero or negative width never fits. Example: 600x800 on 1080x1920 gives 864000 <=
        // 1152000, so it fits.
        return pageWidth > 0 && (long) pageHeight * screen.x <= (long) screen.y * pageWidth;
    }
}
