package com.bravano.vvportal.adapter.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bravano.vvportal.multimedia.info.MultimediaMainFragment;
import com.bravano.vvportal.viewer.fragment.PlaylistPage;

/**
 * The multimedia course player's pages: 0 the cover with the lesson playing and the next
 * (MultimediaMainFragment, an androidx fragment of the screen's support fragment manager), 1 the
 * audio lesson's text (PlaylistPage, an android.app fragment). Each page is made once and kept.
 */
public class CoursePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public CoursePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /** The page at the position, made into the pager when it is not there yet. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag lets a recreated pager find the page already added instead of adding a second
        // one.
        String tag = "course_page:" + position;
        if (position == 0) {
            // Page 0 lives in the support manager. The context must be a FragmentActivity, or this
            // cast throws.
            androidx.fragment.app.FragmentManager support = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
            androidx.fragment.app.Fragment cover = support.findFragmentByTag(tag);
            if (cover == null) {
                cover = MultimediaMainFragment.newInstance();
                // Committed at once so the page's view is there when the pager checks it. Allowing
                // state loss lets the commit run after the state is saved.
                support.beginTransaction().add(container.getId(), cover, tag).commitNowAllowingStateLoss();
            }
            return cover;
        }
        Fragment text = fragmentManager.findFragmentByTag(tag);
        if (text == null) {
            text = new PlaylistPage();
            fragmentManager.beginTransaction().add(container.getId(), text, tag).commitNowAllowingStateLoss();
        }
        return text;
    }

    /**
     * Left empty so pages are never removed; both stay for the pager's life.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object may be either kind of fragment, so each kind is asked for its view through
        // its own type.
        return view == (object instanceof Fragment ? ((Fragment) object).getView() : ((androidx.fragment.app.Fragment) object).getView());
    }
}
