/*
 * Subclasses choose one or two pages per place and the axis; the fragment builds a
 * BookTurningLayout whose adapter binds each place to its page numbers through PageHelper, using
 * the BookState's readable page count and direction. When a place comes to rest, onPageTurned
 * writes its pages into the BookState as the current and second page and asks the Callback to load
 * their media. Taps, link jumps posted on the EventBus while the fragment is started, and media
 * changes all end in jumpToPage; taps are ignored while the turn state is 2. Media controllers are
 * found only among the page views the layout currently holds.
 */
package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.browser.BrowserHelper;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.pdf.LinkJumpHelper;
import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.PlayState;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaControlBar;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaViewController;
import com.bravano.vvportal.viewer.pdf.page.PageHelper;
import com.bravano.vvportal.viewer.pdf.page.PageView;
import com.bravano.vvportal.viewer.pdf.state.BookState;
import com.bravano.vvportal.viewer.pdf.turning.BookTurningLayout;
import com.bravano.vvportal.viewer.pdf.turning.TurningListener;
import com.bravano.vvportal.viewer.pdf.turning.ViewerBookGestureDetectorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shows the readable pages of the open book in a turning layout and turns them: the base of the
 * left/right and up/down turning. Pages are numbered from 1, the layout's places from 0.
 */
public abstract class ViewerFragment extends Fragment implements ViewerBookGestureDetectorView.ViewerBookGestureListener, TurningListener {

    /** What the turning asks of the viewer that shows it. */
    public interface Callback {
        void refreshPageMarks();

        void turnToPage(int tarPageIndex);

        void onToggleToolBarRequested();

        void onHideMenuRequested();

        void showAudioProgress();

        boolean isPageVisible(int tarPageIndex);

        void showToolBar();

        void setListeningMode(boolean isListening);

        void setContentMode(boolean isContent);

        void refreshTurning();

        void pauseCurrentMedia();

        void closeBook();

        void attachControlBar(MediaControlBar controlBar, MediaBean media);

        void setMediaController(MediaViewController controller);

        void onPagesChanged(HashSet<Integer> pageList);

        void loadPageMedia(HashSet<Integer> pageList, ArrayList<Integer> activePages);

        MediaBean getCurrentMedia();

        void resumeCurrentMedia();

        void playMedia(MediaBean media);

        void playListenGuide(MediaBean listenGuideBean);

        void loadMediaPage(MediaBean media);
    }

    /**
     * Null until onCreateView, which is why most methods check it.
     */
    public BookTurningLayout turningLayout;
    /**
     * Taken from the BookActivity on the first onCreateView unless already set; each page lookup
     * reads its counts and direction.
     */
    protected BookState bookState;
    protected Callback callback;
    /**
     * Stored here so a state set before the layout exists is applied once onCreateView builds it.
     */
    private int turnState = 1;

    /** Whether a place holds two pages. */
    protected abstract boolean isDouble();

    /** The layout: side by side or one under the other. */
    protected abstract boolean isHorizontal();

    private int direction() {
        // One-under-the-other layouts ignore the book's page direction and always pass 0.
        return isHorizontal() ? bookState.pageDirection : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bookState == null) {
            bookState = ((BookActivity) getActivity()).bookState;
        }
        turningLayout = new BookTurningLayout(getActivity(), isHorizontal());
        turningLayout.setAdapter(new PageAdapter());
        turningLayout.setTurningListener(this);
        turningLayout.setTurningEnabled(turnState != 2);
        // Scrolls straight to the stored current page and reports its pages, so media load without
        // waiting for a turn.
        showCurrentPages();
        return turningLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so link jumps posted while stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJump(LinkJumpHelper.JumpEvent event) {
        jumpToPage(event.pageNo);
    }

    public ViewerBookGestureDetectorView.ViewerBookGestureListener getGestureListener() {
        return this;
    }

    public void setTurningCallback(Callback callback) {
        this.callback = callback;
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The hosting activity must implement MediaControlBar.ControlButtonListener, or this
            // cast fails when the first page view is made.
            return new RecyclerView.ViewHolder(new PageView(parent.getContext(), callback, (MediaControlBar.ControlButtonListener) getActivity())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // From pagesAt, index 0 is the layout place and indexes 1 and 2 are its first and
            // second page numbers.
            int[] pages = pagesAt(position);
            ((PageView) holder.itemView).bind(bookState, pages[1], pages[2]);
        }

        @Override
        public int getItemCount() {
            // The single flag is the inverse of isDouble, as in every PageHelper call here.
            return PageHelper.getItemCount(true, !isDouble(), bookState.availablePageCount);
        }
    }

    private int[] pagesAt(int index) {
        // Goes from place to page number and back to the full index set, so both lookups share
        // PageHelper's mapping.
        int pageNo = PageHelper.getPageNo(true, !isDouble(), direction(), bookState.availablePageCount, index);
        return PageHelper.getPageIndexes(true, !isDouble(), direction(), bookState.availablePageCount, pageNo);
    }

    private int indexOf(int pageNo) {
        return PageHelper.getPageIndexes(true, !isDouble(), direction(), bookState.availablePageCount, pageNo)[0];
    }

    /** The page views on screen. */
    protected ArrayList<PageView> pageViews() {
        ArrayList<PageView> views = new ArrayList<>();
        if (turningLayout != null) {
            // Only the children the layout has laid out now, not every place in the book.
            for (int i = 0; i < turningLayout.getChildCount(); i++) {
                views.add((PageView) turningLayout.getChildAt(i));
            }
        }
        return views;
    }

    /** The place has come to rest: its pages are the current ones, and their media load. */
    @Override
    public void onPageTurned(int index) {
        int[] pages = pagesAt(index);
        bookState.currentPage = pages[1];
        bookState.secondPage = pages[2];
        HashSet<Integer> set = new HashSet<>();
        ArrayList<Integer> active = new ArrayList<>();
        for (int page : new int[]{pages[1], pages[2]}) {
            // Page numbers of 0 or less mark an empty slot, such as the second page of a single
            // place, and are left out of both collections.
            if (page > 0) {
                set.add(page);
                active.add(page);
            }
        }
        if (callback != null) {
            callback.onPagesChanged(set);
            callback.loadPageMedia(set, active);
        }
    }

    @Override
    public void onTapPrevious() {
        turnBy(-1);
    }

    @Override
    public void onTapNext() {
        turnBy(1);
    }

    @Override
    public void onTapCenter() {
        if (callback != null) {
            callback.onToggleToolBarRequested();
        }
    }

    private void turnBy(int direction) {
        if (turnState != 2) {
            // Steps two pages in double mode: on page 5, next asks for page 7; out-of-range
            // targets are then dropped or sent to the purchase tip by jumpToPage.
            jumpToPage(bookState.currentPage + direction * (isDouble() ? 2 : 1));
        }
    }

    /** Goes to the page; past the readable pages of a book that has more, the purchase tip shows. */
    public void jumpToPage(int pageNo) {
        // With 10 readable of 20 pages, asking for 11 shows the tip; pages below 1 or above the
        // total do nothing, as does any page when the layout is not made.
        if (pageNo > bookState.availablePageCount && pageNo <= bookState.totalPageCount) {
            ((BookActivity) getActivity()).showPurchaseTip(bookState);
        } else if (pageNo >= 1 && pageNo <= bookState.availablePageCount && turningLayout != null) {
            turningLayout.scrollToPage(indexOf(pageNo));
        }
    }

    public void turnToPage(int pageNo) {
        jumpToPage(pageNo);
    }

    /** The page and its media arrived: it is shown. */
    public void jumpToMedia(int pageNo, int mediaId) {
        jumpToPage(pageNo);
        // Rebinding the page's place makes its view draw the page and its media again.
        reloadPage(pageNo);
    }

    public void refreshPage(int index) {
        // Indexes outside the adapter's places are ignored.
        if (turningLayout != null && index >= 0 && index < turningLayout.getAdapter().getItemCount()) {
            turningLayout.getAdapter().notifyItemChanged(index);
        }
    }

    public void reloadPage(int pageNo) {
        if (pageNo >= 1 && pageNo <= bookState.availablePageCount) {
            refreshPage(indexOf(pageNo));
        }
    }

    public void refreshPages() {
        if (turningLayout != null) {
            turningLayout.getAdapter().notifyDataSetChanged();
        }
    }

    /** The pages are drawn again and their media loaded again. */
    public void reloadPages() {
        refreshPages();
        // Media are reloaded only when the layout reports a place of 0 or more.
        if (turningLayout != null && turningLayout.getCurrentIndex() >= 0) {
            onPageTurned(turningLayout.getCurrentIndex());
        }
    }

    public void refreshPageMarks() {
        refreshPages();
    }

    /** Shows the current page, after the readable pages have changed. */
    public void showCurrentPages() {
        if (turningLayout != null) {
            if (bookState.currentPage > bookState.availablePageCount) {
                // The current page is clamped to the readable range: with 12 current and 8
                // readable it becomes 8, and with none readable it becomes 1.
                bookState.currentPage = Math.max(1, bookState.availablePageCount);
            }
            refreshPages();
            int index = indexOf(bookState.currentPage);
            turningLayout.scrollToPosition(index);
            onPageTurned(index);
        }
    }

    public void resetTurning() {
        showCurrentPages();
    }

    public void refreshTurning() {
        showCurrentPages();
    }

    /** 2 holds the pages where they are; any other state lets them turn. */
    public void setTurnState(int state) {
        turnState = state;
        if (turningLayout != null) {
            turningLayout.setTurningEnabled(state != 2);
        }
    }

    /** A link was tapped: a URL opens in the browser; a page link waits for the viewer's jump. */
    public void showLink(int pageIndex, int linkId, int linkType) {
        // The link id is stored for every link type; only URL links act here, opening the browser
        // for each link with that id.
        bookState.currentLinkId = linkId;
        if (linkType == PageLink.TYPE_URL) {
            for (PageLink link : bookState.links) {
                if (link.id == linkId) {
                    BrowserHelper.openUrl(getActivity(), link.target);
                }
            }
        }
    }

    public boolean hasPageError() {
        for (PageView view : pageViews()) {
            // Only errors on views showing the current or second page count.
            if (view.hasError && (view.showsPage(bookState.currentPage) || view.showsPage(bookState.secondPage))) {
                return true;
            }
        }
        return false;
    }

    public void resetMediaViews() {
        for (PageView view : pageViews()) {
            // Hides each control bar and sets every controller shown to STOPPED.
            view.controlBar.setVisibility(View.GONE);
            for (MediaViewController controller : view.controllers) {
                controller.setPlayState(PlayState.STOPPED);
            }
        }
    }

    /** Each medium shows its state again, the one that plays through the media service. */
    public void refreshMediaViews() {
        MediaBean current = callback == null ? null : callback.getCurrentMedia();
        for (PageView view : pageViews()) {
            for (MediaViewController controller : view.controllers) {
                // Controllers match by media id; with no callback, current is null and every
                // controller is set to STOPPED.
                if (current != null && controller.media.id == current.id) {
                    callback.setMediaController(controller);
                } else {
                    controller.setPlayState(PlayState.STOPPED);
                }
            }
        }
    }

    public MediaViewController findController(MediaBean media) {
        for (PageView view : pageViews()) {
            for (MediaViewController controller : view.controllers) {
                // Returns the first controller whose media id matches, or null when media is null
                // or none is laid out.
                if (media != null && controller.media.id == media.id) {
                    return controller;
                }
            }
        }
        return null;
    }

    /** A medium's state changed: its page shows it in the control bar while it plays or pauses. */
    public void onPlayStateChanged(MediaBean media, boolean isPlaying, PlayState state) {
        if (media == null) {
            return;
        }
        if (isPlaying) {
            ((BookActivity) getActivity()).dismissAudioProgress();
        }
        for (PageView view : pageViews()) {
            if (view.showsPage(media.pageIndex)) {
                // The bar shows only while PLAYING or PAUSED, and the callback attaches the medium
                // to it only then.
                boolean shown = state == PlayState.PLAYING || state == PlayState.PAUSED;
                view.controlBar.setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown && callback != null) {
                    callback.attachControlBar(view.controlBar, media);
                }
            }
        }
    }

    /** Another medium plays: its page is turned to. */
    public void onAudioChanged(MediaBean media) {
        // Turns only when the medium's page is neither the current nor the second page.
        if (media != null && media.pageIndex != bookState.currentPage && media.pageIndex != bookState.secondPage) {
            jumpToPage(media.pageIndex);
        }
    }
}
