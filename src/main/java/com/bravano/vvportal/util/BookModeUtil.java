package com.bravano.vvportal.util;

/** What a book asks of a reader who has it as a trial, once its free part is over. */
public class BookModeUtil {
    /** 2 to buy it (a paid book), 1 to sign in (a book for members), 0 nothing. */
    public static int getMode(int chargeType, boolean trial) {
        if (!trial) {
            return 0;
        }
        return chargeType == 3 ? 2 : chargeType == 2 ? 1 : 0;
    }
}
