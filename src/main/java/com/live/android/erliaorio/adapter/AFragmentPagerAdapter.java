/*
 * Holds an ordered list of fragments with a parallel list of page titles for a ViewPager, and
 * tracks which fragment the pager currently shows. addFragment appends to both lists together, so
 * index i in each belongs to the same page. The adapter learns its ViewPager only when the pager
 * first calls startUpdate. From then on each addition refreshes the pager and resets its offscreen
 * page limit: to the page count when preloadAll is true (the default), otherwise to 1.
 */
package com.live.android.erliaorio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class AFragmentPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {
    private F primaryItem;
    private final List<F> fragments = new ArrayList<F>();
    private final List<CharSequence> pageTitles = new ArrayList<CharSequence>();
    private ViewPager viewPager;

    private boolean preloadAll = true;

    public AFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public AFragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to tag and later find the attached fragment, so the id
        // follows the fragment object's hashCode rather than its position.
        return getItem(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object passed in is the one instantiateItem returned, which here is one of the
        // stored fragments, so the cast only runs when the current page actually changes.
        if (getPrimaryItem() != object) {
            this.primaryItem = (F) object;
        }
    }

    public void addFragment(F fragment, CharSequence title) {
        fragments.add(fragment);
        pageTitles.add(title);
        // Before the pager has called startUpdate, viewPager is null and additions only fill the
        // lists.
        if (viewPager != null) {
            notifyDataSetChanged();
            if (preloadAll) {
                viewPager.setOffscreenPageLimit(getCount());
            } else {
                viewPager.setOffscreenPageLimit(1);
            }
        }
    }

    public Fragment getFragment(int position) {
        // A position past the end yields null instead of an IndexOutOfBoundsException.
        if (position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    public F getPrimaryItem() {
        return primaryItem;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);

        // ViewPager passes itself as the container, which is how the adapter gets hold of it.
        if (container instanceof ViewPager) {
            this.viewPager = (ViewPager) container;
            updateOffscreenPageLimit();
        }
    }

    private void updateOffscreenPageLimit() {
        if (viewPager == null) {
            return;
        }

        if (preloadAll) {
            viewPager.setOffscreenPageLimit(getCount());
        } else {
            viewPager.setOffscreenPageLimit(1);
        }
    }
}
