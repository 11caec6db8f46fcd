/*
 * Shows a circle feed as three pages, all, followed and mine, in a ViewPager tied to a tab layout,
 * each page being a CircleListView built for the current user and gender. onCreateView binds the
 * views, registers with EventBus and builds the pages, and onDestroyView unregisters again. A
 * MY_SNS_CHANGED event refreshes the third page, and the send button opens SendSNSActivity.
 */
package com.live.android.erliaorio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.circle.SendSNSActivity;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.impl.OnPageChangeListenerAdapter;
import com.live.android.erliaorio.widget.CircleListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleMainFragment extends BaseFragment{


    @BindView(R.id.tablayout)
    XTabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Indexed by page position, so the order must match the order pages are added to pageViews.
     */
    private String[] titles = {"全部", "关注", "我的"};
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Set to the selected page index by the pager listener.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before setupViews, which uses tabLayout and pager.
        ButterKnife.bind(this, view);
        // Registers once per view creation; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        setupViews();
        return view;
    }

    @Override
    protected void setupViews() {
        // The fourth argument, 1, 2 and 3, follows page order, and the last is 1 for a male user
        // and 2 otherwise.
        CircleListView allListView = new CircleListView(getContext(), this, screenWidth, 1, getUid2(), isMaleUser() ? 1 : 2);
        CircleListView followListView = new CircleListView(getContext(), this, screenWidth, 2, getUid2(), isMaleUser() ? 1 : 2);
        CircleListView mineListView = new CircleListView(getContext(), this, screenWidth, 3, getUid2(), isMaleUser() ? 1 : 2);

        // pageViews is a field that outlives the view, so it is cleared before a recreated view
        // adds its three pages again.
        pageViews.clear();
        pageViews.add(allListView);
        pageViews.add(followListView);
        pageViews.add(mineListView);
        setupPager();

        // Selecting a tab moves the pager to the same index; reselect and unselect need no action.
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void setupPager() {
        // The adapter uses the prebuilt views directly: instantiateItem adds the view and returns
        // it as the page key, and destroyItem removes it.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ViewPager vp = (ViewPager) container;
                vp.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewPager vp = (ViewPager) container;
                vp.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // The default returns POSITION_UNCHANGED, so existing pages are kept across
                // notifyDataSetChanged.
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions past the titles array get an empty title instead of an index error.
                if (position >= titles.length){
                    return "";
                }
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Page keys are the views themselves, so identity is the right test.
                return arg0 == arg1;
            }
        };
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int state) {
                super.onPageSelected(state);
                currentPage = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        // Tabs are built from getPageTitle, giving one tab per page.
        tabLayout.setupWithViewPager(pager);
        tabLayout.if__5(0);
    }

    @Override
    public void onEvent(MessageEvent event) {
        // Index 2 is the mine page, the only list a change to the user's own posts affects.
        if (event.getCode() == KeywordTokens.MY_SNS_CHANGED) {
            CircleListView listView = (CircleListView) pageViews.get(2);
            if (listView != null) {
                listView.refresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    /**
     * Wired through the generated binding's debounced listener.
     */
    @OnClick({R.id.iv_send_sns})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_send_sns) {
            startActivity(new Intent(getContext(), SendSNSActivity.class));
        }
    }

    private boolean isMaleUser() {
        // A missing gender preference defaults to 1, so the user counts as male.
        return UserInfoSharedPreference.getUserInfoInt(getContext(), "gender", 1) == 1;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
