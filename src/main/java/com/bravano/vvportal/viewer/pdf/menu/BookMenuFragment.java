/*
 * The catalog, bookmark and note lists live in this fragment's child fragment manager under one
 * container, while the thumbnails live in the activity's support fragment manager under a tag, so
 * that removeThumbnails can find them. Each switch to a list first removes the thumbnails and
 * swaps which container is visible. The host must be a BookActivity that is also a
 * FragmentActivity, because both casts depend on it.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.activity.BookActivity;

/**
 * The book menu over the pages: the catalog, the bookmarks, the notes and, where the book has
 * them, the page thumbnails, each going to its page. It is added to the viewer's layout, so the
 * thumbnails (an androidx fragment) go into its view through the activity's support fragments.
 */
public class BookMenuFragment extends DialogFragment {
    /**
     * Lets removeThumbnails find the thumbnail fragment again in the activity's manager.
     */
    private static final String TAG_THUMBNAIL = "tag_frag_viewer_menu_thumbnail";

    private View contentView, thumbnailView;

    public static BookMenuFragment newInstance() {
        return new BookMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragment_book_menu, container, false);
        contentView = view.findViewById(R.id.fl_menu_content);
        thumbnailView = view.findViewById(R.id.fl_menu_thumbnail);
        view.findViewById(R.id.btn_menu_catalog).setOnClickListener(v -> showList(new CatalogFragment()));
        view.findViewById(R.id.btn_menu_bookmark).setOnClickListener(v -> showList(new BookmarkFragment()));
        view.findViewById(R.id.btn_menu_note).setOnClickListener(v -> showList(new NoteFragment()));
        View thumbnailButton = view.findViewById(R.id.btn_menu_thumbnail);
        // The thumbnail button appears only when the book state enables thumbnails.
        thumbnailButton.setVisibility(((BookActivity) getActivity()).bookState.thumbnailEnabled ? View.VISIBLE : View.GONE);
        thumbnailButton.setOnClickListener(v -> showThumbnails());
        view.findViewById(R.id.btn_menu_close).setOnClickListener(v -> dismissAllowingStateLoss());
        // The catalog shows first on a fresh start; after a restore, the child manager brings back
        // the list that was shown.
        if (savedInstanceState == null) {
            showList(new CatalogFragment());
        }
        return view;
    }

    /**
     * Removes any thumbnails before a list replaces the content, so the two never show together.
     */
    private void showList(Fragment fragment) {
        removeThumbnails();
        thumbnailView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_menu_content, fragment).commit();
    }

    /**
     * The replace under the same tag leaves a single thumbnail fragment, however often the button
     * is tapped.
     */
    private void showThumbnails() {
        contentView.setVisibility(View.GONE);
        thumbnailView.setVisibility(View.VISIBLE);
        ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_menu_thumbnail, ViewerMenuThumbnailFragment.newInstance(), TAG_THUMBNAIL).commit();
    }

    private void removeThumbnails() {
        androidx.fragment.app.FragmentManager fm = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        androidx.fragment.app.Fragment thumbnails = fm.findFragmentByTag(TAG_THUMBNAIL);
        if (thumbnails != null) {
            // Committed allowing state loss, since this also runs from onDestroyView, when the
            // activity's state may already be saved.
            fm.beginTransaction().remove(thumbnails).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // The thumbnails are not in this fragment's own manager, so they must be removed by hand
        // when the view goes.
        removeThumbnails();
        super.onDestroyView();
    }
}
