/*
 * Shows page texts in a list and turns a tap into a page number for the subclass. onCreateView
 * inflates the subclass's layout, which must hold lv_page_list and tv_page_list_empty, and fills
 * the list from loadItems. setItems can refill the list later. The host activity must be a
 * BookActivity for bookState to work.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;
import com.bravano.vvportal.viewer.pdf.state.BookState;

import java.util.ArrayList;
import java.util.List;

/** A list of texts of pages; a tap on one goes to its page. */
public abstract class PageListFragment extends Fragment {
    protected ListView listView;
    private TextView emptyText;
    /**
     * A copy of the shown items, so a tap's position maps to the same item even if the caller's
     * list changes later.
     */
    private final ArrayList<PageText> items = new ArrayList<>();

    protected int getLayoutId() {
        return R.layout.viewer_fragment_page_list;
    }

    /** The items, as the view is made. */
    protected abstract List<PageText> loadItems();

    protected abstract void onPageClick(int pageNo);

    protected BookState bookState() {
        return ((BookActivity) getActivity()).bookState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        listView = view.findViewById(R.id.lv_page_list);
        emptyText = view.findViewById(R.id.tv_page_list_empty);
        // The position indexes items, which lines up with the adapter's texts because both are
        // built in the same order.
        listView.setOnItemClickListener((parent, item, position, id) -> onPageClick(items.get(position).pageNo));
        setItems(loadItems());
        return view;
    }

    /**
     * Replaces all items. Call it only after onCreateView, since it uses listView and emptyText.
     */
    protected void setItems(List<PageText> list) {
        items.clear();
        items.addAll(list);
        ArrayList<String> texts = new ArrayList<>();
        for (PageText item : items) {
            texts.add(getString(R.string.viewer_page_item, item.text, item.pageNo));
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, texts));
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
