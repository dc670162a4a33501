/*
 * Pager adapter for a book's detail pages: page 0 is the course menu built from the book and
 * course with a null template, and each later page shows one intro entry. Every intro entry is a
 * String array whose element 0 is the tab title and element 1 the content.
 */
package com.bravano.vvportal.course.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.VVPBaseStatePagerAdapter;
import com.bravano.vvportal.entity.BookDetail;

import java.util.ArrayList;
import java.util.List;

public class AdapterCourseDetail extends VVPBaseStatePagerAdapter {
    private final BookDetail bookDetail;
    private final String menuStr;
    private final boolean showRichText;
    private final List<String[]> introList;

    public AdapterCourseDetail(FragmentManager fm, List<String[]> introList,
                               String menuStr,
                               boolean showRichText,
                               BookDetail bookDetail) {
        super(fm);
        // A null list is treated as empty, so the adapter still shows the menu page alone.
        if (introList == null) {
            this.introList = new ArrayList<>();
        } else {
            this.introList = introList;
        }
        this.menuStr = menuStr;
        this.showRichText = showRichText;
        this.bookDetail = bookDetail;
    }


    @Override
    public Fragment getItem(int position) {
        if (introList.isEmpty()) {
            return getMenuFragment();
        }

        if (position == 0) {
            return getMenuFragment();
        } else {
            // Pages after the menu are shifted by one: position 2 shows introList.get(1).
            return CourseDetailIntroFragment.newInstanceSys(introList.get(position - 1)[1],
                    showRichText);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return menuStr;
        } else {
            return introList.get(position - 1)[0];
        }
    }

    private Fragment getMenuFragment() {
        return CourseDetailMenuFragment.newInstance(bookDetail.book, bookDetail.course,
                null);
    }

    @Override
    public int getCount() {
        // The extra page counts the menu, so an empty list gives 1.
        return introList.size() + 1;
    }
}
