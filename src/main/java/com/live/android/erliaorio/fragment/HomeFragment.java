/*
 * Two-tab home screen: a ViewPager holds a hot list and a follow list, two text tabs switch
 * between them, and an indicator view slides with the swipe. setupViews builds both list views and
 * a plain PagerAdapter over them. The page-change listener keeps currentTab up to date, restyles
 * the tabs, and hands scroll progress to PageScrolledUtils, which moves the indicator through its
 * layout params. Tab clicks only change the pager page, so the listener is the one place where
 * currentTab changes after setup.
 */
package com.live.android.erliaorio.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.impl.OnPageChangeListenerAdapter;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.PageScrolledUtils;
import com.live.android.erliaorio.widget.HomeDanmuLayout;
import com.live.android.erliaorio.widget.HomeFollowListView;
import com.live.android.erliaorio.widget.HomeHotListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.tab_hot_tv)
    TextView tabHotTv;
    @BindView(R.id.tab_follow_tv)
    TextView tabFollowTv;
    @BindView(R.id.tab_view)
    View tabView;
    @BindView(R.id.contentViewpager)
    ViewPager contentViewpager;
    @BindView(R.id.home_layout)
    HomeDanmuLayout homeLayout;
    Unbinder unbinder;

    private List<View> pageViews;

    private HomeHotListView hotListView;
    private HomeFollowListView followListView;
    /**
     * Index of the selected page: 0 is the hot list, and any other value counts as the follow
     * list.
     */
    private int currentTab;
    /**
     * The indicator's own layout params, kept so the scroller can change them during swipes.
     */
    private FrameLayout.LayoutParams tabLayoutParams;
    private PageScrolledUtils tabScroller;

    @Override
    protected void setupViews() {
        adjustStatusBarFill();
        // The hot tab's label is set here in code rather than taken from the layout.
        tabHotTv.setText("附近");
        homeLayout.setScreenWidth(screenWidth);
        tabLayoutParams = (FrameLayout.LayoutParams) tabView.getLayoutParams();
        // Both sizes are given in dp and converted to pixels for the current screen.
        tabScroller = new PageScrolledUtils(DisplayUtils.dip2px(getActivity(), 52), DisplayUtils.dip2px(getActivity(), 12), tabView);
        pageViews = new ArrayList<>();
        hotListView = new HomeHotListView(getActivity(), screenWidth);
        followListView = new HomeFollowListView(getActivity(), screenWidth);
        // Insertion order fixes the page indices: hot is 0 and follow is 1, matching
        // updateTabState and onViewClicked.
        pageViews.add(hotListView);
        pageViews.add(followListView);

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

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
                return super.getPageTitle(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        };
        contentViewpager.setAdapter(pagerAdapter);
        // Every page change goes through this listener, whether it comes from a swipe or from
        // setCurrentItem in onViewClicked.
        contentViewpager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentTab = position;
                updateTabState();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Passes the last selected tab along with the live scroll position, so the
                // indicator can be placed between the two tabs.
                tabScroller.onPageScrolled(currentTab, position, positionOffset, tabLayoutParams);
            }
        });
        contentViewpager.setCurrentItem(currentTab);
        // Sets the tab styles directly, because selecting the item the pager already shows does
        // not fire onPageSelected.
        updateTabState();
    }


    /**
     * Clears both tabs first so that exactly one ends up selected.
     */
    private void updateTabState() {
        tabHotTv.setSelected(false);
        tabFollowTv.setSelected(false);
        if (currentTab == 0) {
            tabHotTv.setSelected(true);
        } else {
            tabFollowTv.setSelected(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields are null until onCreateView binds again.
        unbinder.unbind();
    }

    @OnClick({R.id.tab_hot_tv, R.id.tab_follow_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_hot_tv:
                // Skips the call when the tab is already current; otherwise the listener updates
                // currentTab and the tab styles.
                if (currentTab != 0) {
                    contentViewpager.setCurrentItem(0);
                }
                break;
            case R.id.tab_follow_tv:
                if (currentTab != 1) {
                    contentViewpager.setCurrentItem(1);
                }
                break;
        }
    }
}
