/*
 * Shows the books of one channel as a nested list, using one kind of row for the whole adapter.
 * The constructor flags fix the holder: course rows take precedence, otherwise image or list rows.
 * Each row is bound with its position, the current channel and its book, and course rows also get
 * the total count. refreshData swaps the channel and the book list together and redraws
 * everything.
 */
package com.bravano.vvportal.recyclerview.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.entity.Book;
import com.bravano.vvportal.entity.Channel;
import com.bravano.vvportal.recyclerview.viewholder.BannerCourseItemHolder;
import com.bravano.vvportal.recyclerview.viewholder.SpecialColumnImgHolder;
import com.bravano.vvportal.recyclerview.viewholder.SpecialColumnListHolder;

import java.util.ArrayList;
import java.util.List;

public class SeriesMoreButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable; changes made directly to it are not followed by any notify call, so
     * callers must notify the adapter themselves or use refreshData.
     */
    public List<Book> data;
    private final LayoutInflater inflater;
    private final boolean isImg;
    private final boolean isCourse;
    private Channel channel;

    /**
     * @param isImg true:图片 false:列表
     */
    public SeriesMoreButtonAdapter(Context context, boolean isImg, boolean isCourse) {
        this.inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.isImg = isImg;
        this.isCourse = isCourse;
    }

    /**
     * Copies the given books into the adapter's own list; Java's addAll throws
     * NullPointerException when data is null.
     */
    public SeriesMoreButtonAdapter(Context context, boolean isImg, boolean isCourse, Channel channel, ArrayList<Book> data) {
        this(context, isImg, isCourse);
        this.channel = channel;
        this.data.addAll(data);
    }

    /**
     * No getItemViewType override exists, so every row has the same type and the flags alone pick
     * the holder; isCourse is checked before isImg, so isImg is ignored for course rows.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //course
        if (isCourse) {
            View view = this.inflater.inflate(R.layout.item_course, parent, false);
            return new BannerCourseItemHolder(view);
        }

        if (isImg) {
            View view = this.inflater.inflate(R.layout.holder_banner_special_img, parent, false);
            return new SpecialColumnImgHolder(view);
        } else {
            View view = this.inflater.inflate(R.layout.holder_banner_special_list, parent, false);
            return new SpecialColumnListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the book before checking the holder type, so position must be within data.
        Book book = data.get(position);
        if (holder instanceof SpecialColumnImgHolder) {
            ((SpecialColumnImgHolder) holder).bindModel(position, channel, book);
        } else if (holder instanceof SpecialColumnListHolder) {
            ((SpecialColumnListHolder) holder).bindModel(position, channel, book);
        } else if (holder instanceof BannerCourseItemHolder) {
            ((BannerCourseItemHolder) holder).bindModel(book,position,data.size());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The channel is replaced even when list is null; a null list leaves the adapter empty, and
     * notifyDataSetChanged redraws every row.
     */
    public void refreshData(List<Book> list, Channel channel) {
        this.channel = channel;
        this.data.clear();
        if (list != null) {
            this.data.addAll(list);
        }
        this.notifyDataSetChanged();
    }
}
