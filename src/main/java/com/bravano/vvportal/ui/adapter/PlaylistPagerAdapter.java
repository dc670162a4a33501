package com.bravano.vvportal.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravano.vvportal.viewer.fragment.HintPage;
import com.bravano.vvportal.viewer.fragment.PlaylistPage;

/** The audio course player's pages: the hint, and for a lesson with a text the text. */
public class PlaylistPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept so getPage can look up the fragments this adapter has made by their tag.
     */
    private final FragmentManager fragmentManager;
    /**
     * Whether the second page is shown. Setting it changes nothing on screen until refreshPages is
     * called.
     */
    private boolean audioPage;

    public PlaylistPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new HintPage() : new PlaylistPage();
    }

    @Override
    public int getCount() {
        return audioPage ? 2 : 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop the second page on the next notifyDataSetChanged once
        // the flag is off. The hint page always keeps its place.
        return object instanceof PlaylistPage && !audioPage ? PagerAdapter.POSITION_NONE : PagerAdapter.POSITION_UNCHANGED;
    }

    public void addAudioPage() {
        audioPage = true;
    }

    public void removeAudioPage() {
        audioPage = false;
    }

    /** Shows the pages anew, after one was added or removed. */
    public void refreshPages() {
        notifyDataSetChanged();
    }

    /** The page at the position in the pager, null until the pager has made it. */
    public Object getPage(ViewPager pager, int position) {
        // FragmentPagerAdapter tags each fragment it makes "android:switcher:<pager id>:<item
        // id>", so the same tag finds it again.
        return fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + getItemId(position));
    }
}
