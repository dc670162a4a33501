/*
 * Feeds book pages to a RecyclerView, where the adapter position is the page number and also the
 * stable id. Binding a page registers a load observer with the activity, and recycling it
 * unregisters that observer. Attaching a view to the window registers a show observer, and
 * detaching it unregisters that one. holderMap remembers the holder last bound to each page number
 * so onFragmentDestroy can release every one of them.
 */
package com.bravano.vvportal.viewer.pdf.turning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.pdf.BookActivity;
import com.bravano.vvportal.viewer.pdf.variables.ViewerBookState;

import java.util.HashMap;

public class BookRecyclerAdapter extends RecyclerView.Adapter<BookRecyclerViewHolder> {

    private BookActivity mActivity;
    private int itemCount;

    private ViewerBookState bookState;
    /**
     * Entries are added on bind and are only removed by onFragmentDestroy, so the map can still
     * hold holders that have since been recycled.
     */
    private HashMap<Integer, BookRecyclerViewHolder> holderMap = new HashMap<>();

    public BookRecyclerAdapter(BookActivity activity, ViewerBookState bookState) {
        mActivity = activity;
        this.bookState = bookState;
        setHasStableIds(true);
    }

    public void onFragmentDestroy() {
        // 当vp背后对应的fragment destroy后，对应的所有viewHolder都要跟着ondestroy
        // 避免用户翻了非常多页,但是没经过onViewDetachedFromWindow(),holderMap中的关联仍存在
        // 这样会导致对应的图片资源仍没被回收
        for (Integer pn : holderMap.keySet()) {
            BookRecyclerViewHolder viewHolder = holderMap.get(pn);
            if (viewHolder != null) {
                mActivity.unregisterLoadItemObserver(viewHolder.pageNo);
                mActivity.unregisterShowItemObserver(viewHolder);
                // Each holder is detached and unbound here as well, because these holders may
                // never get their own detach or recycle callbacks.
                viewHolder.detachToWindow();
                viewHolder.unBindModel();
            }
        }
        holderMap.clear();
    }

    public void setItemCount(int itemCount) {
        // Only stores the count; no notify call is made here.
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @NonNull
    @Override
    public BookRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.viewer_item_book_page, viewGroup, false);
        return new BookRecyclerViewHolder(v, bookState, mActivity);
    }

    @Override
    public void onBindViewHolder(@NonNull BookRecyclerViewHolder holder, int pageNo) {
        // The position is passed as the page number.
        holder.bindModel(pageNo);
        holderMap.put(pageNo, holder);
        mActivity.registerLoadItemObserver(holder.pageNo);
    }

    @Override
    public void onViewRecycled(@NonNull BookRecyclerViewHolder holder) {
        mActivity.unregisterLoadItemObserver(holder.pageNo);
        holder.unBindModel();
        super.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull BookRecyclerViewHolder holder) {
        // The load observer is dropped even when the view cannot be recycled.
        mActivity.unregisterLoadItemObserver(holder.pageNo);
        holder.unBindModel();
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BookRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachToWindow();
        mActivity.registerShowItemObserver(holder.pageNo);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BookRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachToWindow();
        mActivity.unregisterShowItemObserver(holder);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so each page number keeps its own id while stable ids
        // are on.
        return position;
    }


}
