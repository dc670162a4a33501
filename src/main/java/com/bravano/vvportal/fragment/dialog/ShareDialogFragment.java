/*
 * Builds the share dialog from its arguments. Title, summary and link go into three text views,
 * and an image address, when given, is loaded through the app's Volley queue under TAG. The share
 * button sends the title as subject and the summary plus the link as text through a chooser, then
 * dismisses. onDestroyView cancels requests tagged TAG, so a late image is not delivered after the
 * view is gone.
 */
package com.bravano.vvportal.fragment.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.ImageRequest;
import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.constants.Const;

/** Shows the item to share; a tap on share hands its title, summary and link to Android's share intent. */
public class ShareDialogFragment extends DialogFragment {
    /**
     * Also the Volley request tag, so onDestroyView cancels every queued request carrying this
     * string.
     */
    public static final String TAG = "share";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_SUMMARY = "KEY_SUMMARY";
    public static final String KEY_IMG_URL = "KEY_IMG_URL";
    public static final String KEY_URL = "KEY_URL";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        // requireArguments throws if the fragment was made without arguments; a missing key gives
        // null, which a TextView shows as empty text.
        Bundle args = requireArguments();
        String title = args.getString(KEY_TITLE);
        String summary = args.getString(KEY_SUMMARY);
        String url = args.getString(KEY_URL);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_share_summary)).setText(summary);
        ((TextView) view.findViewById(R.id.tv_share_url)).setText(url);
        String imgUrl = args.getString(KEY_IMG_URL);
        // A null or empty image address makes no request and leaves the image view as the layout
        // has it.
        if (imgUrl != null && !imgUrl.isEmpty()) {
            ImageView image = view.findViewById(R.id.iv_share);
            ImageRequest request = new ImageRequest(Const.url(imgUrl), image::setImageBitmap, 0, 0,
                    ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null);
            request.setTag(TAG);
            VVPApplication.instance.requestQueue.add(request);
        }
        view.findViewById(R.id.btn_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            // Summary and link are joined by a newline: summary "Tips" and url "a/b" give
            // "Tips\na/b"; a null value becomes the text "null".
            send.putExtra(Intent.EXTRA_TEXT, summary + "\n" + url);
            startActivity(Intent.createChooser(send, getString(R.string.share)));
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super lets no image response reach the views being torn down.
        VVPApplication.instance.cancelReqQueue(TAG);
        super.onDestroyView();
    }
}
