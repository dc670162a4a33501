/*
 * Renders a page of Channel entries in a RecyclerView, with one row per channel and an extra baby
 * header row on page 1 when the app's shared baby info reports a born child. getItemViewType turns
 * each channel into a view type, onCreateViewHolder maps that type to a layout and holder class,
 * and onBindViewHolder moves the adapter position back to a channel index before binding.
 * Listeners, the dimension helper, page id and book identifiers are handed to each holder when it
 * is created. Attached big-banner holders are tracked so callers can start, stop or release their
 * galleries together. Subclasses fill the channel list through getChannelList or the protected
 * field.
 */
package com.bravano.vvportal.recyclerview.adapter.base;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.activity.BookSetActivity;
import com.bravano.vvportal.baby.BabyHeadHolder;
import com.bravano.vvportal.dimension.ChannelDimension;
import com.bravano.vvportal.entity.Channel;
import com.bravano.vvportal.helper.AppTypeHelper;
import com.bravano.vvportal.interfaces.BannerNewsClickListener;
import com.bravano.vvportal.interfaces.BannerSliderItemClickListener;
import com.bravano.vvportal.interfaces.CategoryClickListener;
import com.bravano.vvportal.interfaces.ChannelClickListener;
import com.bravano.vvportal.interfaces.ChannelPageChangeListener;
import com.bravano.vvportal.interfaces.StoreOpenMoreListener;
import com.bravano.vvportal.microlib.bean.MicroLibKeyword;
import com.bravano.vvportal.microlib.page.ChannelSearchImgHolder;
import com.bravano.vvportal.microlib.page.ChannelSearchSearchHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerBigBigHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerBigCoverHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerBigHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerBigWaistHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerBookPackageContentHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerBookPackageCoverHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerCategoryHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerGridPagerHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerImgBigHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerImgSmallHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerJournalHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerListBigHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerListSmallHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerMicroHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerNewsHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerNormalHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerNormalSmallCategoryHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerRecEqualHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerRecHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerRecSeparateHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerSliderHolder;
import com.bravano.vvportal.recyclerview.viewholder.BannerSmallHolder;
import com.bravano.vvportal.recyclerview.viewholder.ChannelNoneHolder;
import com.bravano.vvportal.recyclerview.viewholder.ChannelSeriesMoreButtonHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class PageBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed unchanged into the big, waist, micro, normal and small holder constructors, and used
     * by no other code here.
     */
    private final boolean isMicroLib;
    /**
     * These three book values are used only when the image search holder (type 9901) is created.
     */
    private String bookCompanyIdentifier;
    private int bookId;
    private String bookIdentifier;

    private BannerSliderItemClickListener mBannerSliderItemClickListener;
    private StoreOpenMoreListener mStoreOpenMoreListener;

    protected final Activity mActivity;
    protected final LayoutInflater layoutInflater;
    protected final ChannelDimension mDimension;

    protected final ArrayList<Channel> channelList;
    /**
     * Supplied by the caller and read with the channel index (after the header shift) in
     * onBindViewHolder; SparseIntArray.get returns 0 for a missing key, so channels without an
     * entry bind with page position 0.
     */
    protected final SparseIntArray pagePositionArray;

    protected final ChannelClickListener channelClickListener;
    protected int pageId;

    private final boolean isPackageApp;

    /**
     * Holds only the BannerBigHolder instances that are currently attached, because the attach and
     * detach callbacks add and remove them; the gallery methods act on this list alone.
     */
    private final ArrayList<BannerBigHolder> bannerList;
    private final ChannelPageChangeListener channelPageSelectedListener;
    private BannerNewsClickListener newsClickListener;
    private CategoryClickListener categoryClickListener;
    private BannerBookPackageCoverHolder.PackageCoverClickListener packageCoverClickListener;
    /**
     * Keeps the most recently created type-9901 holder so refreshHistoryTags can update it later
     * without a rebind; it stays null until such a row has been created.
     */
    private RecyclerView.ViewHolder historyTagsHolder;

    /**
     * Passed to ChannelSearchSearchHolder on every bind, starting from 0 until setThemeColor is
     * called.
     */
    private int themeColor = 0x0;

    /**
     * Builds an empty channel list and the dimension helper from the activity's resources; the
     * recommend and book-set listeners are not parameters and stay null until their setters run.
     */
    public PageBaseAdapter(Activity mActivity,
                           ChannelPageChangeListener channelPageSelectedListener,
                           ChannelClickListener channelClickListener,
                           BannerNewsClickListener newsClickListener,
                           CategoryClickListener categoryClickListener,
                           SparseIntArray pagePositionArray,
                           int pageId,
                           int bookId,
                           String bookIdentifier,
                           String bookCompanyIdentifier,
                           boolean isMicroLib) {
        this.isMicroLib = isMicroLib;
        this.bookCompanyIdentifier = bookCompanyIdentifier;
        this.bookId = bookId;
        this.bookIdentifier = bookIdentifier;
        this.mActivity = mActivity;
        layoutInflater = LayoutInflater.from(this.mActivity);
        this.mDimension = new ChannelDimension(this.mActivity.getResources());
        this.channelList = new ArrayList<>();
        this.pagePositionArray = pagePositionArray;
        this.channelClickListener = channelClickListener;
        this.pageId = pageId;
        // Read once here, so a later change in app type has no effect on this adapter's view
        // types.
        this.isPackageApp = AppTypeHelper.isPackageApp();
        bannerList = new ArrayList<>();
        this.channelPageSelectedListener = channelPageSelectedListener;
        this.newsClickListener = newsClickListener;
        this.categoryClickListener = categoryClickListener;
    }

    public List<Channel> getChannelList() {
        return this.channelList;
    }

    /**
     * Reaches only holders that are attached now; a holder attached later starts its gallery
     * through onViewAttachedToWindow instead.
     */
    public void startGallery() {
        for (BannerBigHolder holder : bannerList) {
            if (holder != null) {
                holder.startGallery();
            }
        }
    }

    public void stopGallery() {
        for (BannerBigHolder holder : bannerList) {
            if (holder != null) {
                holder.stopGallery();
            }
        }
    }

    /**
     * Releases the data of each tracked holder and then empties the list, so holders still on
     * screen are no longer reached by start or stop until they detach and attach again.
     */
    public void releaseBigBannerData() {
        for (BannerBigHolder holder : bannerList) {
            if (holder != null) {
                holder.releaseAdapterData();
            }
        }
        bannerList.clear();
    }

    /**
     * Takes a channel index, not an adapter position; callers must first remove the header offset,
     * as getItemViewType does.
     */
    protected Channel getItem(int position) {
        return this.channelList.get(position);
    }

    /**
     * Holders copy these listeners in their constructors, so this must run before the slider,
     * normal, small and category rows are created; holders built earlier keep whatever value was
     * set then, possibly null.
     */
    protected void setRecommendListener(StoreOpenMoreListener mStoreOpenMoreListener, BannerSliderItemClickListener mBannerSliderItemClickListener) {
        this.mStoreOpenMoreListener = mStoreOpenMoreListener;
        this.mBannerSliderItemClickListener = mBannerSliderItemClickListener;
    }

    /**
     * Read only when a package cover holder (type 1002) is created, so the same ordering rule
     * holds as for setRecommendListener.
     */
    protected void setBookSetListener(BannerBookPackageCoverHolder.PackageCoverClickListener packageCoverClickListener) {
        this.packageCoverClickListener = packageCoverClickListener;
    }

    /**
     * Stops the gallery as the row leaves the screen and removes the holder from bannerList, so
     * later startGallery calls skip it.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BannerBigHolder) {
            BannerBigHolder bannerHolder = (BannerBigHolder) holder;
            bannerHolder.stopGallery();
            bannerList.remove(bannerHolder);
        }
    }

    /**
     * Starts the gallery as soon as a big-banner row appears and records it, pairing with the
     * detach callback above.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BannerBigHolder) {
            BannerBigHolder bannerHolder = (BannerBigHolder) holder;
            bannerHolder.startGallery();
            bannerList.add(bannerHolder);
        }
    }

    /**
     * An empty list still reports one row, either the baby header or the none placeholder chosen
     * in getItemViewType; otherwise the header adds one row, so 5 channels with the header shown
     * give 6.
     */
    @Override
    public int getItemCount() {
        int size = this.channelList.size();
        if (size == 0) {
            return 1;

        } else {
            return showBabyHeader() ? size + 1 : size;
        }
    }

    /**
     * Reads the application's shared baby info on every call, so the header decision is never
     * cached and the count, type and bind methods all see the current state.
     */
    private boolean showBabyHeader() {
        // pageId 为 1 && 设置了孩子信息 && 孩子已出生
        return 1 == pageId
                && VVPApplication.instance.babyInfo != null
                && VVPApplication.instance.babyInfo.isBorn();
    }

    /**
     * Counts channels only, without the header row or the single row shown for an empty list.
     */
    public int getRealCount() {
        return this.channelList.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return getBigHolder(parent, false);
            case 2:
                return getNormalSmallCategoryHolder(parent, true, false);
            case 3:
                return getNormalSmallCategoryHolder(parent, false, false);
            case 4:
                return getSliderHolder(parent);
            case 5:
                return getBigCoverHolder(parent);
            case 6:
                return getImgListHolder(parent, false, true);
            case 7:
                return getImgListHolder(parent, false, false);
            case 8:
                return getImgListHolder(parent, true, true);
            case 9:
                return getImgListHolder(parent, true, false);
            case 11:
                return getMicroHolder(parent);
            case 12:
                return getBigHolder(parent, true);
            case 13:
                return getNewsHolder(parent);
            case 15:
                return getJournalHolder(parent);
            case 16:
                return getNormalSmallCategoryHolder(parent, false, true);
            case 19:
                return getSeriesMoreButtonHolder(parent, false, true);
            case 20:
                return getSeriesMoreButtonHolder(parent, false, false);
            case 21:
                return getSeriesMoreButtonHolder(parent, true, false);
            case 1001:
                return getPackageContentHolder(parent);
            case 1002:
                return getPackageCoverHolder(parent);
            case 1401:
                return getRecHolder(parent, true);
            case 1402:
                return getRecHolder(parent, false);
            case 9901:
                // The holder is stored before being returned so that refreshHistoryTags can reach
                // it; a second 9901 row would replace the stored reference.
                RecyclerView.ViewHolder holder = getSearchHolder(parent, true);
                historyTagsHolder = holder;
                return holder;
            case 9902:
                return getSearchHolder(parent, false);
            case 99999:
                return getBabyHeadHolder(parent);
            // Catches -1 from an empty list as well as any channel type not listed above, so an
            // unknown type shows the none placeholder.
            default:
                return getNoneHolder(parent);
        }
    }

    private RecyclerView.ViewHolder getBabyHeadHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_baby_head, parent, false);
        return new BabyHeadHolder(view);
    }

    /**
     * The image variant needs the book identifiers from the constructor; the plain search variant
     * needs no constructor values.
     */
    private RecyclerView.ViewHolder getSearchHolder(ViewGroup parent, boolean isImg) {
        if (isImg) {
            View view = this.layoutInflater.inflate(R.layout.holder_channel_search_img, parent, false);
            return new ChannelSearchImgHolder(view, bookId, bookIdentifier, bookCompanyIdentifier);
        } else {
            View view = this.layoutInflater.inflate(R.layout.holder_channel_search_search, parent, false);
            return new ChannelSearchSearchHolder(view);
        }
    }

    /**
     * All three series types share one layout and differ only in the flags: 19 is list with
     * course, 20 is list without course, 21 is image without course.
     */
    private RecyclerView.ViewHolder getSeriesMoreButtonHolder(ViewGroup parent, boolean isImg, boolean isCourse) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_special_column, parent, false);
        return new ChannelSeriesMoreButtonHolder(view, mActivity, isImg, isCourse);
    }

    @NonNull
    private RecyclerView.ViewHolder getNoneHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_none, parent, false);
        return new ChannelNoneHolder(view);
    }

    @NonNull
    private RecyclerView.ViewHolder getPackageCoverHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_book_package_cover, parent, false);
        return new BannerBookPackageCoverHolder(view, this.channelClickListener, mDimension, packageCoverClickListener);
    }

    @NonNull
    private RecyclerView.ViewHolder getPackageContentHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_book_package_content, parent, false);
        return new BannerBookPackageContentHolder(view, this.mActivity, this.channelPageSelectedListener, this.channelClickListener, this.mDimension);
    }

    @NonNull
    private RecyclerView.ViewHolder getBigCoverHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_big_cover, parent, false);
        return new BannerBigCoverHolder(view, this.mActivity, this.channelPageSelectedListener, this.channelClickListener, this.mDimension);
    }

    @NonNull
    private RecyclerView.ViewHolder getSliderHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_slider, parent, false);
        return new BannerSliderHolder(view, this.mDimension, mBannerSliderItemClickListener, mStoreOpenMoreListener);
    }

    @NonNull
    private RecyclerView.ViewHolder getMicroHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_micro, parent, false);
        return new BannerMicroHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener, this.pageId, isMicroLib);
    }

    @NonNull
    private RecyclerView.ViewHolder getNewsHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_news, parent, false);
        return new BannerNewsHolder(view, this.mDimension, this.newsClickListener);
    }

    @NonNull
    private RecyclerView.ViewHolder getJournalHolder(ViewGroup parent) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_journal, parent, false);
        return new BannerJournalHolder(view, this.pageId, this.mActivity, this.newsClickListener, this.channelPageSelectedListener, this.channelClickListener);
    }

    @NonNull
    private RecyclerView.ViewHolder getImgListHolder(ViewGroup parent, boolean isList, boolean isBig) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_img_list, parent, false);
        if (isList) {
            if (isBig) {
                return new BannerListBigHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener);
            } else {
                return new BannerListSmallHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener);
            }
        } else {
            if (isBig) {
                return new BannerImgBigHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener);
            } else {
                return new BannerImgSmallHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener);
            }
        }
    }

    @NonNull
    private RecyclerView.ViewHolder getBigHolder(ViewGroup parent, boolean isWaist) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_big, parent, false);
        if (isWaist) {
            return new BannerBigWaistHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener, this.pageId, isMicroLib);
        } else {
            return new BannerBigBigHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener, this.pageId, isMicroLib);
        }
    }

    @NonNull
    private RecyclerView.ViewHolder getNormalSmallCategoryHolder(ViewGroup parent, boolean isNormal, boolean isCategory) {
        View view = this.layoutInflater.inflate(R.layout.holder_channel_normal_small, parent, false);
        if (isCategory) {
            return new BannerCategoryHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener, this.categoryClickListener, this.mStoreOpenMoreListener, this.pageId);
        } else {
            if (isNormal) {
                return new BannerNormalHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener, this.categoryClickListener, this.mStoreOpenMoreListener, this.pageId, isMicroLib);
            } else {
                return new BannerSmallHolder(view, this.mActivity, this.mDimension, this.channelPageSelectedListener, this.channelClickListener, this.categoryClickListener, this.mStoreOpenMoreListener, this.pageId, isMicroLib);
            }
        }
    }

    @NonNull
    private RecyclerView.ViewHolder getRecHolder(ViewGroup parent, boolean isSeparate) {
        if (isSeparate) {
            View view = this.layoutInflater.inflate(R.layout.holder_channel_rec_separate, parent, false);
            return new BannerRecSeparateHolder(view, mDimension, channelClickListener, pageId);
        } else {
            View view = this.layoutInflater.inflate(R.layout.holder_channel_rec_equal, parent, false);
            return new BannerRecEqualHolder(view, mDimension, channelClickListener, pageId);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelNoneHolder) {
            ((ChannelNoneHolder) holder).bindModel();
        } else if (holder instanceof BabyHeadHolder) {
            ((BabyHeadHolder) holder).onBindModel();
        } else {
            // Turns the adapter position into a channel index: with the header shown, adapter
            // position 3 binds channel 2.
            if (showBabyHeader()) {
                position--;
            }
            // Guards the index after the shift; a non-header holder at adapter position 0 while
            // the header is shown would reach -1 and is left unbound.
            if (position >= 0) {
                Channel channel = this.channelList.get(position);
                // Boxed from SparseIntArray.get, so the value is 0, not null, for a missing key.
                Integer pagePosition = this.pagePositionArray.get(position);
                // Java takes the first matching instanceof branch, so a holder that is an instance
                // of several listed types is bound by the earliest one; the order of these
                // branches matters when adding new types.
                if (holder instanceof BannerBigCoverHolder) {
                    ((BannerBigCoverHolder) holder).bindModel(position, channel, pagePosition);
                } else if (holder instanceof BannerGridPagerHolder) {
                    ((BannerGridPagerHolder) holder).bindModel(position, channel, pagePosition);
                } else if (holder instanceof BannerBookPackageContentHolder) {
                    ((BannerBookPackageContentHolder) holder).bindModel(position, channel, pagePosition);
                } else if (holder instanceof BannerBookPackageCoverHolder) {
                    ((BannerBookPackageCoverHolder) holder).bindModel(channel);
                } else if (holder instanceof BannerSliderHolder) {
                    ((BannerSliderHolder) holder).bindModel(channel);
                } else if (holder instanceof BannerRecHolder) {
                    ((BannerRecHolder) holder).bindModel(position, channel);
                } else if (holder instanceof BannerNewsHolder) {
                    ((BannerNewsHolder) holder).bindModel(position, channel);
                } else if (holder instanceof BannerJournalHolder) {
                    ((BannerJournalHolder) holder).bindModel(position, channel, pagePosition);
                } else if (holder instanceof BannerBigHolder) {
                    ((BannerBigHolder) holder).bindModel(position, channel, pagePosition);
                } else if (holder instanceof BannerNormalSmallCategoryHolder) {
                    ((BannerNormalSmallCategoryHolder) holder).bindModel(position, channel, pagePosition);
                } else if (holder instanceof BannerMicroHolder) {
                    ((BannerMicroHolder) holder).bindModel(position, channel, pagePosition);
                } else if (holder instanceof ChannelSeriesMoreButtonHolder) {
                    ((ChannelSeriesMoreButtonHolder) holder).bindModel(position, channel);
                } else if (holder instanceof ChannelSearchImgHolder) {
                    ((ChannelSearchImgHolder) holder).bindModel(channel);
                } else if (holder instanceof ChannelSearchSearchHolder) {
                    ((ChannelSearchSearchHolder) holder).bindModel(channel, themeColor);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.channelList.size() == 0) {
            // With no channels the single row is the baby header if it applies, otherwise -1,
            // which onCreateViewHolder treats as the none placeholder.
            return showBabyHeader() ? 99999 : -1;
        }
        // In a package app on the book set screen, every position gets 1002 when bookPackagePage
        // is 0 and 1001 otherwise; this check runs before the header check, so 99999 is not
        // returned in that case.
        if (isPackageApp && mActivity instanceof BookSetActivity) {
            if (((BookSetActivity) mActivity).bookPackagePage == 0) {
                return 1002;

            }

            return 1001;
        }

        if (showBabyHeader()) {
            if (position == 0) {
                return 99999;
            }
            // From here on position is a channel index, matching the shift in onBindViewHolder.
            position--;
        }

        final Channel item = getItem(position);
        int type = item.type;

        // Type 14 is never returned as is; it is split by showStyle into 1401 or 1402, so
        // onCreateViewHolder has no case 14.
        if (type == 14) {
            if (isRecSeparate(item.showStyle)) {
                return 1401;
            } else {
                return 1402;
            }
        }
        return type;
    }

    /**
     * Updates the stored 9901 holder in place; nothing happens when the list is null, no such
     * holder has been created, or the stored holder is not an image search holder.
     */
    public void refreshHistoryTags(List<MicroLibKeyword> list) {
        RecyclerView.ViewHolder holder = historyTagsHolder;
        if (list != null && holder != null) {
            if (holder instanceof ChannelSearchImgHolder) {
                ((ChannelSearchImgHolder) holder).setFlowLayout(list);
            }
        }
    }

    /**
     * Does not notify the adapter; the new color reaches ChannelSearchSearchHolder only when that
     * row is next bound.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Style 0 or 1 counts as separate; any other value, negative ones included, gives the equal
     * layout.
     */
    public static boolean isRecSeparate(int style) {
        return style == 1 || style == 0;
    }
}
