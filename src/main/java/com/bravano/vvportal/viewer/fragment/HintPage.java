package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravano.vvportal.R;

/** The first page of the audio course's player: the lesson playing and what comes next. */
public class HintPage extends Fragment {
    /**
     * Null until onCreateView; both setters check for that.
     */
    private TextView titleText, hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_page_hint, container, false);
        titleText = view.findViewById(R.id.tv_page_lesson);
        hintText = view.findViewById(R.id.tv_page_hint);
        return view;
    }

    /**
     * Before the view is made, the text is dropped, not kept for later.
     */
    public void setHintText(String text) {
        if (hintText != null) {
            hintText.setText(text);
        }
    }

    /** Shows the lesson's title; false until the page's view is made. */
    public boolean showHint(String title) {
        if (titleText == null) {
            return false;
        }
        titleText.setText(title);
        return true;
    }
}
