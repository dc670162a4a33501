/*
 * Controls how ViewPager pages move during a turn, hiding pages more than one position away. The
 * current page slides out normally while the incoming page is held in place. The registered
 * observer is told how far the current page has moved, and when a move ends.
 */
package com.bravano.vvportal.viewer.pdf.turning;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class BookPageTransformer implements ViewPager.PageTransformer {

    // 用这个开启翻页时的移动效果
    private static final boolean TURN_PAGE_MOVE = true;

    private PageMoveListener observer;

    public void registerPageMoveObserver(PageMoveListener observer) {
        this.observer = observer;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {

        final int pageWidth = view.getWidth();

        if (position < -1f) { // 不可见的页
            view.setAlpha(0);
        } else if (position <= 0) { // 左页
            view.setAlpha(1);
            if (TURN_PAGE_MOVE)
                view.setTranslationX(0f);

            if (observer != null) {
                if (position == -1f || position == 0) {
                    observer.onPageEndMove();
                } else {
                    // Gets a negative offset: at position -0.25 with width 1000 the page has moved
                    // -250 pixels.
                    observer.onPageMoving(view, pageWidth * position);
                }
            }
        } else if (position <= 1) { // 右页入场
            view.setAlpha(1);
            if (TURN_PAGE_MOVE)
                view.setTranslationX(pageWidth * -position);
        } else { // 不可见的页
            view.setAlpha(0);
        }
    }

    public interface PageMoveListener {
        void onPageMoving(View view, float pageMoveValue);

        void onPageEndMove();
    }
}
