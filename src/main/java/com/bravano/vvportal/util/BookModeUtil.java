package com.bravano.vvportal.util;

import android.widget.ImageView;

import com.bravano.vvportal.R;

/** What a book asks of a reader who has it as a trial, once its free part is over; a course player's share button. */
public class BookModeUtil {
    /** 2 to buy it (a paid book), 1 to sign in (a book for members), 0 nothing. */
    public static int getMode(int chargeType, boolean trial) {
        // A reader who doesn't have the book as a trial is asked nothing, whatever its charge
        // type.
        if (!trial) {
            return 0;
        }
        // Any charge type other than 3 or 2 gives 0, even on trial.
        return chargeType == 3 ? 2 : chargeType == 2 ? 1 : 0;
    }

    public static void initShareButton(ImageView button) {
        button.setImageResource(R.mipmap.btn_audio_share);
    }
}
