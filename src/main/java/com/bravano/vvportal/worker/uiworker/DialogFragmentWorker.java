package com.bravano.vvportal.worker.uiworker;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.fragment.dialog.ShareDialogFragment;

public class DialogFragmentWorker {
    /**
     * Opens the share dialog for one item: its title, summary, image and link. The ids, the
     * topic and the counts are those of the item shared; the dialog shows the item alone.
     */
    public static void showShareDialog(FragmentManager manager, boolean notTopic, int serviceId, int serviceType,
                                       int topicId, Object topic, int commentId, int replyId,
                                       String summary, String imgUrl, String title, int likeCnt, int commentCnt,
                                       int type, String accessUrl, int from) {
        // The dialog reads its content from these four keys alone.
        Bundle args = new Bundle();
        args.putString(ShareDialogFragment.KEY_TITLE, title);
        args.putString(ShareDialogFragment.KEY_SUMMARY, summary);
        args.putString(ShareDialogFragment.KEY_IMG_URL, imgUrl);
        args.putString(ShareDialogFragment.KEY_URL, accessUrl);
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.setArguments(args);
        // The tag lets the dialog be found again with findFragmentByTag.
        dialog.show(manager, ShareDialogFragment.TAG);
    }
}
