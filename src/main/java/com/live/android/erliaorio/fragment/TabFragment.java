/*
 * Base for screens that page through a list of plain views under an XTabLayout, with an optional
 * menu in a right-side slot. Subclasses fill pageViews inside setupViews, which runs during
 * onCreateView. onViewCreated then builds the pager adapter over that list and links the tabs to
 * it. Page titles come from getTitles, matched by position.
 */
package com.live.android.erliaorio.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, XTabLayout.OnTabSelectedListener {

    protected XTabLayout tabLayout;
    private ViewPager viewPager;
    protected final List<View> pageViews = new ArrayList<>();
    protected int currentPage;
    protected RelativeLayout rightMenuContainer;
    protected boolean isMale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tabLayout = (XTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        rightMenuContainer = (RelativeLayout) view.findViewById(R.id.right_menu_container);
        // createRightMenuView is called twice, and only the view from the second call is added, so
        // an override must return a usable view on each call.
        if (createRightMenuView() != null) {
            View rightMenu = createRightMenuView();
            rightMenu.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rightMenuContainer.addView(rightMenu);
        }
        // A stored gender of 1, or no stored value (default 1), counts as male.
        isMale = loadIsMale();
        // Cleared before setupViews so a repeated onCreateView does not append pages a second
        // time.
        pageViews.clear();
        setupViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so pageViews is already filled when the adapter first reads its
        // size.
        setupViewPager();
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViewPager() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            // Pages are the views themselves: they are added to and removed from the pager, never
            // recreated.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A page without a matching title gets an empty tab label instead of an index
                // error.
                if (position >= getTitles().length)
                    return "";
                return getTitles()[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The key returned by instantiateItem is the page view, so identity decides the
                // match.
                return view == o;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Linked after the adapter is set, so the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    public void onPageSelected(int position) {
        // Holds the index of the page most recently selected, for subclasses to read.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    /**
     * Titles are matched to pageViews by index.
     */
    protected abstract String[] getTitles();

    private boolean loadIsMale() {
        return UserInfoSharedPreference
                .getUserInfoInt(getContext(), "gender", 1) == 1;
    }

    /**
     * The default adds no right-side menu.
     */
    protected View createRightMenuView() {
        return null;
    }
}
