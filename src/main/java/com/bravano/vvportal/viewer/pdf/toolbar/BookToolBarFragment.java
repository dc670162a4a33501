/*
 * Drives the book's top and bottom bars from the shared book state, reached through the host
 * activity. That activity must be both a BookActivity and a ViewerFragment.Callback. Visibility is
 * kept in bookState.isToolBarShowing, so a rebuilt view keeps it; setShowing writes it and shows
 * the bottom bar only outside content mode. Menu and search stay disabled while the book loads,
 * until onBookReady. Both are added as fragments by tag into root_viewer_book, and the audio
 * buttons turn to the nearest page with audio.
 */
package com.bravano.vvportal.viewer.pdf.toolbar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.util.FragmentUtil;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.fragment.ViewerFragment;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.menu.BookMenuFragment;
import com.bravano.vvportal.viewer.pdf.search.SearchFragment;
import com.bravano.vvportal.viewer.pdf.state.BookState;

/**
 * The book's bars: on top close, the book menu and search; below, the pages with audio before and
 * after, the audio time and the listening mode. Hidden until the reader asks for them.
 */
public class BookToolBarFragment extends Fragment {
    /**
     * Tags by which the search and menu fragments are found and removed, including by
     * SearchFragment itself.
     */
    public static final String TAG_FRAG_SEARCH = "tag_frag_viewer_search";
    public static final String TAG_FRAG_MENU = "tag_frag_viewer_menu";

    private View topBar, bottomBar, menuButton, searchButton, previousButton, nextButton;
    private TextView audioText, listeningText;
    /**
     * Content mode hides the bottom bar even when the bars are showing.
     */
    private boolean contentMode;

    public static BookToolBarFragment newInstance() {
        return new BookToolBarFragment();
    }

    private BookState bookState() {
        return ((BookActivity) getActivity()).bookState;
    }

    private ViewerFragment.Callback callback() {
        return (ViewerFragment.Callback) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragment_tool_bar, container, false);
        topBar = view.findViewById(R.id.ll_tool_bar_top);
        bottomBar = view.findViewById(R.id.ll_tool_bar_bottom);
        menuButton = view.findViewById(R.id.btn_tool_bar_menu);
        searchButton = view.findViewById(R.id.btn_tool_bar_search);
        previousButton = view.findViewById(R.id.btn_tool_bar_previous);
        nextButton = view.findViewById(R.id.btn_tool_bar_next);
        audioText = view.findViewById(R.id.tv_tool_bar_audio);
        listeningText = view.findViewById(R.id.tv_tool_bar_listening);
        view.findViewById(R.id.btn_tool_bar_close).setOnClickListener(v -> callback().closeBook());
        menuButton.setOnClickListener(v -> showMenu());
        searchButton.setOnClickListener(v -> FragmentUtil.addFragment(getFragmentManager(), R.id.root_viewer_book, SearchFragment.newInstance(), TAG_FRAG_SEARCH));
        previousButton.setOnClickListener(v -> turnToAudio(-1));
        nextButton.setOnClickListener(v -> turnToAudio(1));
        menuButton.setEnabled(!bookState().isLoading);
        searchButton.setEnabled(!bookState().isLoading);
        // The bars take the stored state, so a rebuilt view stays shown or hidden as before.
        setShowing(bookState().isToolBarShowing);
        return view;
    }

    private void showMenu() {
        // Only one menu is added; a tap while one is open just hides the bars.
        if (getFragmentManager().findFragmentByTag(TAG_FRAG_MENU) == null) {
            FragmentUtil.addFragment(getFragmentManager(), R.id.root_viewer_book, BookMenuFragment.newInstance(), TAG_FRAG_MENU);
        }
        hide();
    }

    /** Turns to the nearest page before (-1) or after (1) the current ones that has audio. */
    private void turnToAudio(int direction) {
        BookState state = bookState();
        int target = -1;
        for (MediaBean media : state.mediaList) {
            // after compares against the later of the two shown pages, so audio on the spread's
            // second page does not count as after.
            boolean after = media.pageIndex > Math.max(state.currentPage, state.secondPage);
            // Going on keeps the first audio after the spread in list order; going back keeps the
            // last one before currentPage. With audio on pages 2, 7 and 9 listed in that order and
            // pages 4 and 5 shown, going on gives 7 and going back gives 2.
            if (media.type == MediaBean.TYPE_AUDIO && (direction > 0 ? after && target < 0 : media.pageIndex < state.currentPage)) {
                target = media.pageIndex;
            }
        }
        // target stays -1 when no audio lies that way, and nothing turns.
        if (target > 0) {
            callback().turnToPage(target);
        }
    }

    /** The book has loaded: its menu and search open. */
    public void onBookReady() {
        menuButton.setEnabled(true);
        searchButton.setEnabled(true);
    }

    /** The time of the audio that plays, in milliseconds. */
    public void setAudioState(int position) {
        // Example: 125000 ms gives 2 minutes and 5 seconds. Minutes do not wrap at an hour.
        audioText.setText(getString(R.string.viewer_audio_time, position / 60000, position / 1000 % 60));
    }

    public void setPreviousEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
    }

    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setSearchEnabled(boolean enabled) {
        searchButton.setEnabled(enabled);
    }

    public void toggleToolBar() {
        setShowing(!bookState().isToolBarShowing);
    }

    public void show() {
        setShowing(true);
    }

    public void hide() {
        setShowing(false);
    }

    private void setShowing(boolean showing) {
        bookState().isToolBarShowing = showing;
        topBar.setVisibility(showing ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(showing && !contentMode ? View.VISIBLE : View.GONE);
    }

    public void hideMenu() {
        BookMenuFragment menu = (BookMenuFragment) getFragmentManager().findFragmentByTag(TAG_FRAG_MENU);
        if (menu != null) {
            // dismissAllowingStateLoss lets the menu close even after the activity's state has
            // been saved.
            menu.dismissAllowingStateLoss();
        }
    }

    public void setListeningMode(boolean isListening) {
        listeningText.setVisibility(isListening ? View.VISIBLE : View.GONE);
    }

    /** Back to the start: no menu, no listening, no audio time. */
    public void resetState() {
        hideMenu();
        setListeningMode(false);
        audioText.setText("");
    }

    /** In content mode the pages alone show, without the audio bar. */
    public void setContentMode(boolean isContent) {
        contentMode = isContent;
        // Reapplies the current showing state, so the bottom bar follows the new mode at once.
        setShowing(bookState().isToolBarShowing);
    }
}
