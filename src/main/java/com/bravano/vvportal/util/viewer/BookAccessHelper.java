package com.bravano.vvportal.util.viewer;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.datasource.bean.MemberBean;
import com.bravano.vvportal.entity.BookData;

/** Whether a reader has all of a book, or its preview alone. */
public class BookAccessHelper {
    /** A bought book is whole; a paid one not bought, or one for members read by a member of type 2, is a preview. */
    public static boolean isUnlocked(BookData book) {
        MemberBean member = VVPApplication.instance.member;
        return book.isPurchased || book.chargeType != 3 && !(book.chargeType == 2 && member != null && member.type == 2);
    }
}
