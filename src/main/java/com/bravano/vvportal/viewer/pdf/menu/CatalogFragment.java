/*
 * Reads the book's catalog entries from the book database and hands a tapped entry's page to the
 * host activity.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;

import java.util.List;

/** The book's table of contents. */
public class CatalogFragment extends PageListFragment {
    public interface CatalogListener {
        void onCatalogItemClick(int tarPageIndex);
    }

    @Override
    protected List<PageText> loadItems() {
        try {
            // The database comes from the shared pool and is queried by the book state's id.
            return PdfQuery.getInstance().queryCatalog(DbSessionPool.getInstance().openDatabase(), bookState().bookId);
        } finally {
            // Runs even when the query throws, so each open is matched by a close.
            DbSessionPool.getInstance().closeDatabase();
        }
    }

    /**
     * The host activity must implement CatalogListener, because the cast requires it.
     */
    @Override
    protected void onPageClick(int pageNo) {
        ((CatalogListener) getActivity()).onCatalogItemClick(pageNo);
    }
}
