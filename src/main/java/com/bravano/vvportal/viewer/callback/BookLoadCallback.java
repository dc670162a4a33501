package com.bravano.vvportal.viewer.callback;

import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

import java.util.HashMap;

/** What a book viewer hears from its BookLoadTask. */
public interface BookLoadCallback {
    /** The book's row was read (null: the database has no such book). */
    void onBookInfoChanged(BookData bookData);

    /**
     * The load has ended: authenticationResult 0 when the book is the one asked for; when withPages,
     * the page numbers, each page's state (its image is here) and the questions by id.
     */
    void onBookLoaded(BookData bookData, Object pages, int authenticationResult, boolean withPages, HashMap<Integer, Boolean> pageStates, HashMap<String, QuestionItem> questions);
}
