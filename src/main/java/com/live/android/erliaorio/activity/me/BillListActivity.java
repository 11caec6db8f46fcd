/*
 * Shows the user's bills as two swipeable pages, income and spending, under a pair of tab labels
 * and a sliding indicator. onCreate binds views and builds the page scroller, then onReady fills a
 * ViewPager with two BillListView pages and listens for page changes. currentPosition is shared
 * state: onPageSelected writes it, updateTitleStyle reads it to bold the active label, and
 * onPageScrolled passes it to PageScrolledUtils together with slideParams. Tapping a label
 * switches pages, which runs the same selection path as a swipe.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.PageScrolledUtils;
import com.live.android.erliaorio.widget.BillListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表（收入 && 支出）
 */

public class BillListActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.gain_tv)
    TextView gainTv;
    @BindView(R.id.cost_tv)
    TextView costTv;
    @BindView(R.id.contentViewpager)
    ViewPager contentViewpager;
    @BindView(R.id.slide_view)
    View slideView;
    /**
     * Pages in pager order; index 0 is the income page and 1 the spending page, matching gainTv
     * and costTv in the click handler.
     */
    private List<BillListView> billViews;
    /**
     * Layout params of the indicator, shared with pageScroller; edits to them show only once
     * setLayoutParams is called with them again.
     */
    private FrameLayout.LayoutParams slideParams;
    /**
     * Index of the selected page; starts at 0 and is changed only in onPageSelected.
     */
    private int currentPosition;
    private PageScrolledUtils pageScroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);

        applyStatusBarCompat(true);
        // Both dp sizes are converted to pixels for this screen before being handed to
        // PageScrolledUtils along with the indicator view.
        pageScroller = new PageScrolledUtils(DisplayUtils.dip2px(this, 140.0F), DisplayUtils.dip2px(this, 63.0F), slideView);
        onReady();

        // Selects the income tab directly at start; updateTitleStyle then bolds it because
        // currentPosition is still 0.
        gainTv.setSelected(true);
        updateTitleStyle();
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("我的账单");
        billViews = new ArrayList<>();
        billViews.add(new BillListView(this, 0));
        billViews.add(new BillListView(this, 1));
        // The cast holds only while slideView sits in a FrameLayout; any other parent makes it
        // throw ClassCastException.
        slideParams = (FrameLayout.LayoutParams) slideView.getLayoutParams();

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return billViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(billViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(billViews.get(position));
                // The view itself is returned as the page key, which is why isViewFromObject
                // compares by identity.
                return billViews.get(position);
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
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        contentViewpager.setAdapter(adapter);
        contentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Both labels are cleared first so only the matching one ends up selected; a
                // position other than 0 or 1 leaves both cleared.
                gainTv.setSelected(false);
                costTv.setSelected(false);
                // Must be set before updateTitleStyle runs, because that method reads it to choose
                // the bold label.
                currentPosition = i;
                switch (i) {
                    case 0:
                        updateTitleStyle();
                        gainTv.setSelected(true);
                        break;
                    case 1:
                        updateTitleStyle();
                        costTv.setSelected(true);
                        break;
                    default:
                        break;
                }
                // Reapplies the params that pageScroller may have edited during the scroll, so the
                // indicator is laid out again with them.
                slideView.setLayoutParams(slideParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Hands the selected page, the scroll position, its offset and the indicator
                // params to pageScroller, which updates slideParams.
                pageScroller.onPageScrolled(currentPosition, position, positionOffset, slideParams);

            }
        });
        contentViewpager.setCurrentItem(0);
    }

    /**
     * Bolds the current page's label through the fake-bold paint flag and unbolds the other; any
     * position other than 0 bolds the spending label.
     */
    private void updateTitleStyle() {
        TextPaint gainPaint = gainTv.getPaint();
        TextPaint costPaint = costTv.getPaint();
        if (currentPosition == 0) {
            gainPaint.setFakeBoldText(true);
            costPaint.setFakeBoldText(false);

        } else {
            gainPaint.setFakeBoldText(false);
            costPaint.setFakeBoldText(true);
        }
    }

    @OnClick({R.id.left_img, R.id.gain_tv, R.id.cost_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.gain_tv:
                // Skips the switch when already on that page; otherwise setCurrentItem triggers
                // onPageSelected, which updates selection and styling.
                if (currentPosition != 0)
                    contentViewpager.setCurrentItem(0);
                break;
            case R.id.cost_tv:
                if (currentPosition != 1)
                    contentViewpager.setCurrentItem(1);
                break;
        }
    }
}
