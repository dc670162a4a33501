/*
 * Lists the reader's notes from the book state; a tap passes the note's page number to the
 * activity.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import com.bravano.vvportal.viewer.pdf.data.model.PageText;

import java.util.List;

/** The reader's notes on the pages. */
public class NoteFragment extends PageListFragment {
    public interface NoteListener {
        void onNoteItemClick(int tarPageIndex);
    }

    @Override
    protected List<PageText> loadItems() {
        return bookState().notes;
    }

    /**
     * The activity must be a NoteListener, or the cast fails.
     */
    @Override
    protected void onPageClick(int pageNo) {
        ((NoteListener) getActivity()).onNoteItemClick(pageNo);
    }
}
