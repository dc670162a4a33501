/*
 * Pager adapter giving one page per CourseTemplate, titled by its templateName, with the page
 * count equal to the template list size. getItem chooses by template kind: system templates open a
 * course menu fragment, which also receives the exam list for exam templates. Private rich or exam
 * templates open an intro fragment loading the template's real URL, and any other template opens
 * an intro fragment showing its templateContent with rich text enabled.
 */
package com.bravano.vvportal.course.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.VVPBaseStatePagerAdapter;
import com.bravano.vvportal.course.CourseExpandTemplate;
import com.bravano.vvportal.course.CourseTemplate;
import com.bravano.vvportal.entity.Book;
import com.bravano.vvportal.multimedia.course.Course;
import com.bravano.vvportal.multimedia.course.CourseMenu;

import java.util.ArrayList;
import java.util.List;

public class AdapterCourseContent extends VVPBaseStatePagerAdapter {
    private final Book book;
    private final Course course;
    private final List<CourseTemplate> list;
    private final ArrayList<CourseMenu> examList;

    public AdapterCourseContent(FragmentManager fm, List<CourseTemplate> list,
                                Book book, Course course,
                                ArrayList<CourseMenu> examList) {
        super(fm);
        this.list = list;
        this.book = book;
        this.course = course;
        this.examList = examList;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes the list directly, so it must stay below the list size.
        CourseTemplate template = list.get(position);
        if (template.isSysType()) {
            return template.isExam() ? CourseDetailMenuFragment.newInstance(book, course,
                    template, examList) : CourseDetailMenuFragment.newInstance(book, course,
                    template);
        } else {
            if (template.isPrivateRichType() || template.isPrivateExamType()) {
                // Private templates are expected to be CourseExpandTemplate instances; any other
                // class here throws ClassCastException.
                return CourseDetailIntroFragment.newInstancePrivate(
                        ((CourseExpandTemplate) template).getRealUrl(),
                        template.templateType);
            }
            return CourseDetailIntroFragment.newInstanceSys(template.templateContent, true);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).templateName;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
