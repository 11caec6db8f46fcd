/*
 * Shows two paged lists for a user id passed in the intent, with two tabs above a ViewPager and a
 * sliding indicator view. onReady builds both FansFollowListView pages once and reuses them in an
 * inline PagerAdapter. Each page change updates currentIndex, which drives the tab selection, the
 * indicator scroll helper and a data load for the selected page. A stored count of new fans is
 * shown as a badge and reset to zero once page 1 is selected. Tab clicks switch pages, and the
 * back image finishes the activity.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.impl.OnPageChangeListenerAdapter;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.PageScrolledUtils;
import com.live.android.erliaorio.widget.FansFollowListView;

import java.util.ArrayList;
import java.util.List;

public class FansFollowActivity extends BaseActivity{

    @BindView(R.id.tab_fans_tv)
    TextView tabFansTv;
    @BindView(R.id.tab_follow_tv)
    TextView tabFollowTv;
    @BindView(R.id.add_fans_tv)
    TextView addFansTv;// 增加粉丝数
    @BindView(R.id.tab_view)
    View tabView;

    @BindView(R.id.contentViewpager)
    ViewPager contentViewpager;// 内容

    private List<FansFollowListView> listViews;

    private FrameLayout.LayoutParams tabLayoutParams;
    /**
     * Selected page, 0 or 1. It is set from the intent and from onPageSelected, and read by
     * updateTabs, the scroll helper and the click guards.
     */
    private int currentIndex;
    private long uid;// 用户id

    /**
     * 滑动页面的帮助类
     */
    private PageScrolledUtils pageScrollHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_fans_follow);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);

        // A missing extra gives uid 0, which is passed unchanged to both list pages.
        uid = getIntent().getLongExtra("uid", 0);
        pageScrollHelper = new PageScrolledUtils(DisplayUtils.dip2px(this, 100), DisplayUtils.dip2px(this, 43),
                tabView);

        // A positive stored count shows as a badge, so 3 becomes "+3". Zero or less clears the
        // text.
        int fansNum = UserInfoSharedPreference.getUserInfoInt(context, "new_fan_num", 0);
        if (fansNum > 0) {
            addFansTv.setText("+" + fansNum);
        }
        else {
            addFansTv.setText("");
        }

        onReady();

        initHandler();
    }

    @Override
    public void onReady() {
        super.onReady();

        tabLayoutParams = (FrameLayout.LayoutParams) tabView.getLayoutParams();
        listViews = new ArrayList<>();

        // Both pages are created once with the same uid and differ only in their second argument.
        // The adapter adds and removes these same two instances and never builds new ones.
        listViews.add(new FansFollowListView(this,0,uid));
        listViews.add(new FansFollowListView(this,1,uid));

        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The identity check works because instantiateItem returns the page view itself as
                // the key object.
                return view == object;
            }

            @Override
            public int getCount() {
                return listViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(listViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(listViews.get(position));
                return listViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return super.getPageTitle(position);
            }
        };
        contentViewpager.setAdapter(pagerAdapter);

        contentViewpager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Store the new page before updateTabs, which reads currentIndex.
                currentIndex = position;
                updateTabs();
                if (currentIndex == 1) {// 去掉粉丝数
                    // Writing 0 back means the next onCreate finds no positive count and leaves
                    // the badge empty.
                    UserInfoSharedPreference.saveUserInfoInt(context,"new_fan_num",0);
                    addFansTv.setText("");
                }
                // Every selection calls getData(1) on the chosen page, so returning to a page
                // loads it again.
                listViews.get(currentIndex).getData(1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // Passes the last selected index together with the live scroll position and
                // offset. The helper adjusts tabLayoutParams for the indicator view.
                pageScrollHelper.onPageScrolled(currentIndex, position, positionOffset, tabLayoutParams);
            }
        });

        currentIndex = getIntent().getIntExtra("index",0);
        // Any index outside 0..1, such as -1 or 2, falls back to page 0.
        if (currentIndex < 0 || currentIndex > 1) {
            currentIndex = 0;
        }
        // Page 0 needs an explicit load because the pager already shows item 0, and
        // setCurrentItem(0) does not fire onPageSelected. For index 1, the listener's
        // onPageSelected performs the load and clears the badge.
        if (currentIndex == 0) {
            listViews.get(0).getData(1);
        }
        contentViewpager.setCurrentItem(currentIndex);
        if (currentIndex == 1) {
            // When the activity opens on page 1, the indicator is placed directly at a 143dp left
            // margin instead of waiting for scroll callbacks.
            tabLayoutParams.leftMargin = DisplayUtils.dip2px(context, 143);
            tabView.setLayoutParams(tabLayoutParams);
        }
        // 菜单样式
        updateTabs();
    }

    // 刷新菜单样式
    private void updateTabs() {
        // Clear both tabs, then select exactly one: index 0 selects the follow tab and any other
        // index selects the fans tab.
        tabFansTv.setSelected(false);
        tabFollowTv.setSelected(false);

        if (currentIndex == 0) {
            tabFollowTv.setSelected(true);
        } else {
            tabFansTv.setSelected(true);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
    }

    @OnClick({R.id.tab_fans_tv, R.id.tab_follow_tv, R.id.left_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_fans_tv:// 粉丝
                // Skip the switch when that page is already showing, so no redundant selection or
                // reload is triggered.
                if (currentIndex != 1) {
                    contentViewpager.setCurrentItem(1);
                }
                break;
            case R.id.tab_follow_tv:// 关注
                if (currentIndex != 0) {
                    contentViewpager.setCurrentItem(0);
                }
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }
}
