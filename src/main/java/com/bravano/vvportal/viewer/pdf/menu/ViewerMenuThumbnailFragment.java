/*
 * Shows a book's pages as a two-column grid of thumbnail spreads, where each grid item is a
 * left/right page pair, and reports taps to the hosting BookActivity. ThumbnailAdapter turns an
 * adapter position into two page numbers. ThumbnailHolder shows a placeholder, then a cached
 * bitmap or one loaded by a ViewerThumbnailTask on the fragment's thread pool. Loaded bitmaps come
 * back through onGetImageBitmap and are posted to the fragment's Handler. Each ImageView's tag
 * holds the cache key it currently expects, so a late result for a recycled row is dropped.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.VVPBaseFragment;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.pdf.constants.ViewerBookConstants;
import com.bravano.vvportal.viewer.pdf.state.BookState;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewerMenuThumbnailFragment extends VVPBaseFragment {

    /**
     * Set in onAttachContext and cleared in onDetach, so it is only valid between those two
     * callbacks; onCreateView relies on it already being set.
     */
    private BookActivity mActivity;
    private RecyclerView rv;
    /**
     * Created in onCreate and shared by every holder to run thumbnail loads, so loads for many
     * rows can run at once.
     */
    private ExecutorService executor;
    /**
     * Created in onCreate, so it is bound to that thread's looper; finished bitmaps are posted
     * through it before they touch any ImageView.
     */
    private Handler mHandler;

    private BookState bookState;

    public static ViewerMenuThumbnailFragment newInstance() {
        return new ViewerMenuThumbnailFragment();
    }

    @Override
    protected void onAttachContext(Context context) {
        mActivity = (BookActivity) getActivity();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Pending bitmap posts are dropped first, so none reaches an ImageView after destruction;
        // shutdownNow then stops queued loads and interrupts running ones.
        mHandler.removeCallbacksAndMessages(null);
        executor.shutdown();
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executor = Executors.newCachedThreadPool();
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.viewer_fragement_menu_thumbnail, container, false);
        bookState = mActivity.bookState;
        getViews(v);
        setViews();
        return v;
    }

    private void setViews() {
        rv.setHasFixedSize(true);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // mActivity is passed as the click listener, so taps go straight to the activity as page
        // numbers.
        ThumbnailAdapter adapter = new ThumbnailAdapter(mActivity, bookState.totalPageCount, bookState.haveCover, bookState.bookmarks, mActivity);

        rv.addOnScrollListener(new ThumbScrollListener());

        // Attaching the adapter is deferred to a later pass of the view's message queue instead of
        // happening during onCreateView.
        rv.post(() -> rv.setAdapter(adapter));
    }

    private void getViews(View v) {
        rv = v.findViewById(R.id.rv_menu_thumbnail);
    }

    class ThumbScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Maps each position to a spread of two consecutive page numbers. With a cover, the cover sits
     * alone on the right of the first spread.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {

        private final LayoutInflater mInflater;

        private ArrayList<Integer> bookmarks;
        private final int pageCount;
        private final boolean hasCover;
        private OnThumbnailClickListener listener;

        public ThumbnailAdapter(Context context, int pageCount, boolean hasCover, ArrayList<Integer> bookmarks, OnThumbnailClickListener listener) {
            mInflater = LayoutInflater.from(context);
            this.bookmarks = bookmarks;
            this.pageCount = pageCount;
            this.hasCover = hasCover;
            this.listener = listener;

            // A null bookmark list becomes empty, so the contains() checks in onBindViewHolder
            // need no null test.
            if (this.bookmarks == null) this.bookmarks = new ArrayList<>();
        }


        @NonNull
        @Override
        public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.viewer_item_menu_thumbnail, parent, false);
            ThumbnailHolder holder = new ThumbnailHolder(view);
            holder.setOnThumbnailClickListener(listener);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
            // With a cover, position 0 gives pages 0 and 1 and position 1 gives 2 and 3; without
            // one, position 0 gives 1 and 2 and position 1 gives 3 and 4.
            int leftPageNo;
            if (hasCover) {
                leftPageNo = position * 2;
            } else {
                leftPageNo = (position + 1) * 2 - 1;
            }
            int rightPageNo = leftPageNo + 1;
            holder.bindModel(pageCount, leftPageNo, rightPageNo, bookmarks.contains(leftPageNo), bookmarks.contains(rightPageNo));
        }

        @Override
        public int getItemCount() {
            return calculateCount();
        }

        private int calculateCount() {
            // Adding one for the cover counts the blank slot left of it. Example: 5 pages with a
            // cover gives c=6 and 3 spreads, (0,1)(2,3)(4,5); 5 pages without gives c=5, rounded
            // up to 3, with page 6 hidden.
            int c = pageCount;
            if (hasCover) c++;
            if (c % 2 == 0) {
                return c / 2;
            } else {
                return c / 2 + 1;
            }
        }
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder implements ViewerThumbnailTask.CallBack, View.OnClickListener {
        private ImageView ivLeft, ivRight;
        private View leftMark, rightMark;
        private TextView tvLeft, tvRight;
        /**
         * Read once per holder from dimension resources and handed to each load task as the target
         * thumbnail size.
         */
        private final int ivWidth, ivHeight;
        private int leftPageNo, rightPageNo, pageCount;
        private OnThumbnailClickListener listener;

        public ThumbnailHolder(View view) {
            super(view);
            getHolderViews(view);
            Resources res = VVPApplication.instance.getResources();
            ivWidth = (int) res.getDimension(R.dimen.viewer_thumbnail_width);
            ivHeight = (int) res.getDimension(R.dimen.viewer_thumbnail_height);

            ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);
        }

        private void getHolderViews(View view) {
            ivLeft = view.findViewById(R.id.iv_viewer_thumbnail_left);
            ivRight = view.findViewById(R.id.iv_viewer_thumbnail_right);
            leftMark = view.findViewById(R.id.iv_viewer_thumbnail_bookmark_left);
            rightMark = view.findViewById(R.id.iv_viewer_thumbnail_bookmark_right);
            tvLeft = view.findViewById(R.id.tv_viewer_thumbnail_left);
            tvRight = view.findViewById(R.id.tv_viewer_thumbnail_right);
        }

        public void bindModel(int pageCount, int leftPageNo, int rightPageNo, boolean leftMarked, boolean rightMarked) {
            this.leftPageNo = leftPageNo;
            this.rightPageNo = rightPageNo;
            this.pageCount = pageCount;

            // Both marks are reset first because holders are recycled and may still show a
            // previous spread's bookmark.
            leftMark.setVisibility(View.INVISIBLE);
            rightMark.setVisibility(View.INVISIBLE);

            // Page 0 exists only as the blank slot left of the cover. Its image and page tag are
            // cleared so a recycled bitmap, or one still loading, does not linger.
            if (leftPageNo < 1) {
                tvLeft.setVisibility(View.GONE);
                ivLeft.setImageBitmap(null);
                ivLeft.setTag(null);
            } else {
                if (leftMarked) leftMark.setVisibility(View.VISIBLE);
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(String.valueOf(leftPageNo));
                setDefBitmap(ivLeft);
                setPageBitmap(ivLeft, leftPageNo);
            }

            // The right slot is past the last page when the page count is odd, for example page 6
            // of 5, and is blanked like the cover's left slot.
            if (rightPageNo > pageCount) {
                tvRight.setVisibility(View.GONE);
                ivRight.setImageBitmap(null);
                ivRight.setTag(null);
            } else {
                if (rightMarked) rightMark.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(String.valueOf(rightPageNo));
                setDefBitmap(ivRight);
                setPageBitmap(ivRight, rightPageNo);
            }
        }

        private void setPageBitmap(ImageView iv, int pageNo) {
            // The tag is set before the cache lookup or load, so onGetImageBitmap can compare a
            // finished load's key with what this view now wants.
            String cacheKey = ViewerBookConstants.getThumbnailImageCacheKey(bookState.bookId, pageNo);
            iv.setTag(cacheKey);

            Bitmap b = VVPApplication.instance.mMemoryCache.getBitmapFromCache(cacheKey);
            if (b != null) {
                iv.setImageBitmap(b);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                String tag = DemoTool.socialEIrelia(new int[]{12, 34, 1, 25, 34, 22, 1, 12, 14, 27, 34, 12, 34, 1, 25, 34, 22, 1, 12, 14, 27, 34});

                // bookState.imgPath is used as a format pattern that takes the page number to
                // build the file path.
                ViewerThumbnailTask task = new ViewerThumbnailTask(this, String.format(bookState.imgPath, pageNo),
                        pageNo, iv, ivWidth, ivHeight, tag, cacheKey);
                executor.execute(task);
            }

        }

        private void setDefBitmap(ImageView iv) {
            // The placeholder is built once through FileUtil and then shared from the memory cache
            // under a fixed key; if it cannot be built, the view is cleared.
            Bitmap bmDef = VVPApplication.instance.mMemoryCache.getBitmapFromCache("default_thumbnail_image_key");
            if (bmDef == null) {
                bmDef = FileUtil.getBookThumbnailPageDef();
                if (bmDef != null) {
                    VVPApplication.instance.mMemoryCache.addToLruCache("default_thumbnail_image_key", bmDef);
                }
            }
            iv.setImageBitmap(bmDef);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        @Override
        public void onGetImageBitmap(String key, Bitmap b, ImageView iv) {
            // A null or empty tag means the slot was blanked after the load started, so the result
            // is ignored.
            String tag = (String) iv.getTag();
            if (b != null && !TextUtils.isEmpty(tag)) {
                if (key.equals(tag)) {
                    mHandler.post(() -> {
                        // The row may have been rebound while this waited.
                        if (!key.equals(iv.getTag())) return;
                        iv.setImageBitmap(b);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    });
                }
            }
        }

        @Override
        public void onClick(View view) {
            int pageNo;
            switch (view.getId()) {
                case R.id.iv_viewer_thumbnail_left:
                    pageNo = leftPageNo;
                    break;
                case R.id.iv_viewer_thumbnail_right:
                    pageNo = rightPageNo;
                    break;
                default:
                    pageNo = 1;
                    break;
            }
            // Stops taps on the blank slot left of the cover (page 0) and on the empty slot past
            // the last page.
            if (pageNo > pageCount || pageNo == 0) return;

            if (listener != null) listener.onThumbnailClick(pageNo);
        }

        public void setOnThumbnailClickListener(OnThumbnailClickListener listener) {
            this.listener = listener;
        }
    }

    public interface OnThumbnailClickListener {
        void onThumbnailClick(int pageNo);
    }

}
