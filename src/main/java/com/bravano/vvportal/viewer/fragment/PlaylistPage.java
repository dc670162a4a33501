package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.audio.AudioInfo;
import com.bravano.vvportal.viewer.video.Subtitle;

import java.util.ArrayList;

/** The second page of a course player: the audio lesson's text, its line at the audio's position marked. */
public class PlaylistPage extends Fragment {
    /** A screen that fills the page once it is made (told after the page's transaction). */
    public interface Listener {
        void onCoursePageCreated();
    }

    private ListView listView;
    private AudioInfo audioInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.viewer_page_text, container, false);
        // Single choice, so checking the line at the audio's position unchecks the one before.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Shows any text set before the view was made.
        refresh();
        if (getActivity() instanceof Listener) {
            Listener listener = (Listener) getActivity();
            // Posted, so it runs after onCreateView has returned.
            listView.post(listener::onCoursePageCreated);
        }
        return listView;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        // Does not redraw; refresh shows the new text.
        this.audioInfo = audioInfo;
    }

    /** Shows no text. */
    public void clearText() {
        audioInfo = null;
        refresh();
    }

    /** Shows the text's lines anew. */
    public void refresh() {
        if (listView == null) {
            return;
        }
        ArrayList<String> texts = new ArrayList<>();
        if (audioInfo != null) {
            for (Subtitle line : audioInfo.lines) {
                texts.add(line.text);
            }
        }
        // A null audioInfo gives an empty list.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.viewer_item_text_line, texts));
    }

    /** Marks the line at the index (-1: none) and brings it into view. */
    public void updateProgress(int lineIndex) {
        if (listView == null) {
            return;
        }
        if (lineIndex < 0) {
            // requestLayout makes the rows draw again without the cleared mark.
            listView.clearChoices();
            listView.requestLayout();
        } else {
            // lineIndex must be below the number of lines shown.
            listView.setItemChecked(lineIndex, true);
            listView.smoothScrollToPosition(lineIndex);
        }
    }
}
