/*
 * Shows a flat list of StickyHeadEntity<PromoEntry> rows in a RecyclerView and picks each row's
 * view type from the entity's own getItemType. Rows of TYPE_STICKY_HEAD get the sticky-header
 * layout and a PromoStickyHeaderHolder. Every other type gets holder_promo and a PromoHolder. The
 * adapter owns mData, and refreshData replaces its contents in place and then redraws every row.
 * Both attach callbacks pass the adapter and TYPE_STICKY_HEAD to FullSpanUtil.
 */
package com.bravano.vvportal.promo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.customview.stickyitemdecoration.FullSpanUtil;
import com.bravano.vvportal.customview.stickyitemdecoration.StickyHeadEntity;
import com.bravano.vvportal.promo.model.PromoEntry;

import java.util.ArrayList;
import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only TYPE_STICKY_HEAD changes the layout that onCreateViewHolder inflates, so TYPE_DATA,
     * TYPE_SMALL_STICKY_HEAD_WITH_DATA and TYPE_HEAD all get a PromoHolder.
     */
    public static final int TYPE_DATA = 1;
    public static final int TYPE_STICKY_HEAD = 2;
    public static final int TYPE_SMALL_STICKY_HEAD_WITH_DATA = 3;
    public static final int TYPE_HEAD = 4;
    private final LayoutInflater inflater;
    /**
     * A row's index in this list is its adapter position. getData hands out this same instance, so
     * changes made through it show on screen only after a notify call.
     */
    protected List<StickyHeadEntity<PromoEntry>> mData;

    public PromoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_STICKY_HEAD);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_STICKY_HEAD);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any other viewType, including one not declared above, takes the else branch.
        if (viewType == TYPE_STICKY_HEAD) {
            View headView = inflater.inflate(R.layout.layout_promo_sticky_header, parent, false);
            holder = new PromoStickyHeaderHolder(headView);
        }
        else {
            View view = inflater.inflate(R.layout.holder_promo, parent, false);
            holder = new PromoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entity is fetched before the holder type is checked, so a position outside the list
        // throws here whichever holder was made.
        StickyHeadEntity<PromoEntry> entity = mData.get(position);
        if (holder instanceof PromoHolder) {
            PromoHolder itemHolder = (PromoHolder) holder;
            itemHolder.bindModel(entity);
        }
        else if (holder instanceof PromoStickyHeaderHolder) {
            PromoStickyHeaderHolder stickyHeaderHolder = (PromoStickyHeaderHolder) holder;
            stickyHeaderHolder.bindModel(entity);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<StickyHeadEntity<PromoEntry>> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's item type drives onCreateViewHolder. For example, getItemType 2 yields the
        // sticky-header holder, and 1, 3 or 4 yield a PromoHolder.
        return mData.get(position).getItemType();
    }

    /**
     * The contents are copied into the same list instance, so a list got earlier from getData
     * stays current. A null argument throws after clear has run, so it leaves the list empty.
     */
    public void refreshData(List<StickyHeadEntity<PromoEntry>> data) {
        mData.clear();
        mData.addAll(data);
        // Every row is redrawn, because no per-item change is reported.
        notifyDataSetChanged();
    }

    /**
     * Same lookup as onBindViewHolder, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public StickyHeadEntity<PromoEntry> getItem(int position) {
        return mData.get(position);
    }
}
