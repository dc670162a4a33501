/*
 * Builds one place of the page layout. bind clears the old content and adds one PageSlot per page,
 * in right-to-left order when pageDirection is 1. Each slot holds the page image, or a loading or
 * error text, plus views for the bookmark, media, links and questions. Each of these views is
 * tagged with a PageArea, so PageSlot sizes and places it by fractions of the slot. Media taps go
 * to the viewer callback; link and question taps are posted on the default EventBus. The media
 * controllers are kept in controllers for the owner to reach.
 */
package com.bravano.vvportal.viewer.pdf.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.fragment.ViewerFragment;
import com.bravano.vvportal.viewer.pdf.data.model.PageArea;
import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.event.ShowLinkEvent;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaControlBar;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaViewController;
import com.bravano.vvportal.viewer.pdf.state.BookState;
import com.bravano.vvportal.viewer.questionbank.event.QuestionClickEvent;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * One place of a turning layout: one page, or two side by side, each its image with the media,
 * links and questions on it; under them the control bar of a medium that plays there.
 */
public class PageView extends LinearLayout {
    private final ViewerFragment.Callback callback;
    private final LinearLayout pages;
    public final MediaControlBar controlBar;
    public final ArrayList<MediaViewController> controllers = new ArrayList<>();
    /**
     * The pages now bound; secondPage 0 means one page.
     */
    public int firstPage, secondPage;
    /**
     * Set when an image file exists but does not decode, for the owner to read after bind.
     */
    public boolean hasError;

    public PageView(Context context, ViewerFragment.Callback callback, MediaControlBar.ControlButtonListener controlListener) {
        super(context);
        this.callback = callback;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages = new LinearLayout(context);
        // Weight 1 with height 0 lets the pages take all the height the control bar leaves.
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        controlBar = new MediaControlBar(context);
        controlBar.setControlButtonListener(controlListener);
        controlBar.setVisibility(GONE);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean showsPage(int pageNo) {
        // The pageNo > 0 test keeps 0 from matching an empty second page.
        return pageNo > 0 && (pageNo == firstPage || pageNo == secondPage);
    }

    /** Shows the pages (second 0: one page), in reading order. */
    public void bind(BookState state, int first, int second) {
        firstPage = first;
        secondPage = second;
        hasError = false;
        // Clearing first lets bind run again on the same view without stacking old pages or
        // controllers.
        pages.removeAllViews();
        controllers.clear();
        controlBar.setVisibility(GONE);
        // For pages 3 and 4, a right-to-left book adds 4 then 3, so page 3 sits on the right.
        for (int page : second == 0 ? new int[]{first} : state.pageDirection == 1 ? new int[]{second, first} : new int[]{first, second}) {
            pages.addView(createPage(state, page), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private View createPage(BookState state, int pageNo) {
        PageSlot slot = new PageSlot(getContext());
        slot.setBackgroundResource(R.color.viewer_page);
        // imgPath is a format pattern that takes the page number.
        File file = new File(String.format(state.imgPath, pageNo));
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(bitmap);
            slot.addView(image);
        } else {
            // A missing file counts as still loading, not as an error. Only a file that exists but
            // gives no bitmap sets hasError.
            hasError |= file.exists();
            TextView status = new TextView(getContext());
            status.setGravity(Gravity.CENTER);
            status.setTextColor(getResources().getColor(R.color.text, null));
            status.setText(getResources().getString(file.exists() ? R.string.viewer_page_error : R.string.viewer_page_loading, pageNo));
            slot.addView(status);
        }
        if (state.bookmarks.contains(pageNo)) {
            View mark = new View(getContext());
            mark.setBackgroundResource(R.color.viewer_bookmark);
            mark.setTag(BOOKMARK_AREA);
            slot.addView(mark);
        }
        ArrayList<MediaBean> media = state.mediaMap.get(pageNo);
        if (media != null) {
            for (MediaBean bean : media) {
                MediaViewController controller = new MediaViewController(getContext(), bean);
                // Each lambda keeps its own bean, so a tap plays the medium it was made for.
                controller.setOnClickListener(v -> {
                    callback.playMedia(bean);
                    callback.showAudioProgress();
                });
                controllers.add(controller);
                addArea(slot, controller, bean);
            }
        }
        // Links and questions are scanned in full for each page, not looked up by page.
        for (PageLink link : state.links) {
            if (link.pageNo == pageNo) {
                View area = new View(getContext());
                area.setBackgroundResource(R.color.viewer_link);
                area.setOnClickListener(v -> EventBus.getDefault().post(new ShowLinkEvent(pageNo, link.id, link.type)));
                addArea(slot, area, link);
            }
        }
        for (QuestionItem item : state.questionMap.values()) {
            if (item.pageNo == pageNo) {
                TextView area = new TextView(getContext());
                area.setGravity(Gravity.CENTER);
                area.setText(R.string.viewer_question_mark);
                area.setBackgroundResource(R.color.viewer_question);
                area.setOnClickListener(v -> EventBus.getDefault().post(new QuestionClickEvent(item.index, item)));
                addArea(slot, area, item);
            }
        }
        return slot;
    }

    /**
     * PageSlot reads this tag to place the view; a view without a PageArea tag fills the slot.
     */
    private static void addArea(ViewGroup slot, View view, PageArea area) {
        view.setTag(area);
        slot.addView(view);
    }

    private static final PageArea BOOKMARK_AREA = new PageArea();

    static {
        // On a slot 1000 wide, the bookmark starts at x 900 and is 70 wide.
        BOOKMARK_AREA.left = 0.9f;
        BOOKMARK_AREA.right = 0.97f;
        BOOKMARK_AREA.bottom = 0.08f;
    }

    /** Lays each child out on its PageArea, the others over the whole page. */
    private static class PageSlot extends ViewGroup {
        PageSlot(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                PageArea area = child.getTag() instanceof PageArea ? (PageArea) child.getTag() : null;
                // Example: an area from 0.2 to 0.5 on a slot 1000 wide measures 300 wide. A child
                // without an area gets the full width and height.
                int w = area == null ? width : (int) ((area.right - area.left) * width);
                int h = area == null ? height : (int) ((area.bottom - area.top) * height);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            // The slot takes the sizes its parent offers, so it needs definite bounds, which the
            // weighted layout params give it.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                PageArea area = child.getTag() instanceof PageArea ? (PageArea) child.getTag() : null;
                // Positions are relative to the slot: a left of 0.2 on a slot 1000 wide puts the
                // child at x 200, with the size set in onMeasure.
                int left = area == null ? 0 : (int) (area.left * (r - l));
                int top = area == null ? 0 : (int) (area.top * (b - t));
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }
}
