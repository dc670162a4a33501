/*
 * Searches page text in the book database for a keyword and shows the hits in the page list. The
 * search button starts a SearchTask on the application executor and cancels any earlier one. The
 * task opens a pooled database, runs the query and closes it; if the fragment is still attached,
 * it then refills the list. Picking a hit sends its page to the activity, which must be a
 * SearchListener, and then removes this fragment by its tag.
 */
package com.bravano.vvportal.viewer.pdf.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.util.FragmentUtil;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;
import com.bravano.vvportal.viewer.pdf.menu.PageListFragment;
import com.bravano.vvportal.viewer.pdf.toolbar.BookToolBarFragment;

import java.util.ArrayList;
import java.util.List;

/** Searches the text of the book's pages; a hit goes to its page and closes the search. */
public class SearchFragment extends PageListFragment {
    public interface SearchListener {
        void onPageSelected(int tarPageIndex);
    }

    private EditText keywordEdit;
    /**
     * The running search, if any; null once it is stopped.
     */
    private SearchTask searchTask;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.viewer_fragment_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the search layout through getLayoutId, so that layout must also hold
        // the list views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        keywordEdit = view.findViewById(R.id.et_search_keyword);
        view.findViewById(R.id.btn_search).setOnClickListener(v -> refreshSearch());
        view.findViewById(R.id.btn_search_close).setOnClickListener(v -> closeSearch());
        return view;
    }

    @Override
    protected List<PageText> loadItems() {
        // The list starts empty; hits arrive only from a search.
        return new ArrayList<>();
    }

    @Override
    protected void onPageClick(int pageNo) {
        ((SearchListener) getActivity()).onPageSelected(pageNo);
        closeSearch();
    }

    /** Searches the keyword again, as the pages may have changed. */
    public void refreshSearch() {
        String keyword = keywordEdit.getText().toString().trim();
        stopSearchTask();
        // A blank keyword starts nothing, but the earlier search is still stopped, and its old
        // hits stay in the list.
        if (!keyword.isEmpty()) {
            searchTask = new SearchTask(bookState().bookId, keyword);
            searchTask.executeOnExecutor(VVPApplication.instance.executor);
        }
    }

    public void stopSearchTask() {
        if (searchTask != null) {
            // cancel(true) may interrupt the background query, and a cancelled AsyncTask does not
            // get onPostExecute.
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    public void closeSearch() {
        stopSearchTask();
        FragmentUtil.removeFragment(getFragmentManager(), BookToolBarFragment.TAG_FRAG_SEARCH);
    }

    private class SearchTask extends AsyncTask<Void, Void, List<PageText>> {
        private final int bookId;
        private final String keyword;

        SearchTask(int bookId, String keyword) {
            this.bookId = bookId;
            this.keyword = keyword;
        }

        @Override
        protected List<PageText> doInBackground(Void... params) {
            try {
                return PdfQuery.getInstance().searchPages(DbSessionPool.getInstance().openDatabase(), bookId, keyword);
            } finally {
                // Closing in finally returns the pooled session even when the query throws.
                DbSessionPool.getInstance().closeDatabase();
            }
        }

        @Override
        protected void onPostExecute(List<PageText> pages) {
            // isAdded guards against a result that arrives after the fragment was removed.
            if (isAdded()) {
                setItems(pages);
            }
        }
    }
}
