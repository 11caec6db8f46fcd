/*
 * Hosts three ranking pages (day, week, month) in a pager tied to a segmented tab bar. Choosing a
 * tab reloads that page's data and moves the pager, and swiping the pager moves the tab highlight.
 * The view opens on the last page.
 */
package com.live.android.erliaorio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.adapter.AFragmentPagerAdapter;

public class RankMainFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager pager;
    private final String[] tabTitles = new String[]{"日榜", "周榜", "月榜"};
    private AFragmentPagerAdapter<Fragment> pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void setupViews() {
        pagerAdapter = new AFragmentPagerAdapter<>(this);
        // The pages are added in the same order as tabTitles, so position maps to type: 0 to type
        // 1, 1 to type 0, 2 to type 2.
        pagerAdapter.addFragment(RankFragment.newInstance(1), "日榜");
        pagerAdapter.addFragment(RankFragment.newInstance(0), "周榜");
        pagerAdapter.addFragment(RankFragment.newInstance(2), "月榜");
        pager.setAdapter(pagerAdapter);
        tabLayout.setTabData(tabTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A null check guards a page the adapter cannot return; the reload runs before the
                // page switch.
                RankFragment fragment = (RankFragment) pagerAdapter.getFragment(position);
                if (fragment != null) {
                    fragment.refresh();
                }
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the page changes by swiping.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // A limit of 3 keeps every page alive, so leaving a page never destroys its loaded list.
        pager.setOffscreenPageLimit(3);
        // Starts on the month page, index 2.
        pager.setCurrentItem(2);
    }
}
