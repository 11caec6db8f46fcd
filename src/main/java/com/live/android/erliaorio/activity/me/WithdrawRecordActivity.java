/*
 * Hosts three record pages in a ViewPager behind three tabs and shows the totals the pages report
 * back. onCreate creates one WithdrawRecordTotalView for each entry of BILL_TYPES and keeps them
 * in pages for the life of the activity. The adapter only attaches and detaches those same
 * instances. Tab clicks move the pager and page changes restyle the tabs, so both paths end in
 * selectTab. The public setters write the three summary TextViews.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.widget.WithdrawRecordTotalView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 收益记录：每页一个 WithdrawRecordTotalView（收益 1、提现 0、红包 5），各页加载后把合计交回本页显示。
 */
public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order matters: index i is the bill type of pager position i and of tabs[i], so income,
     * withdraw and red packet map to 1, 0 and 5.
     */
    private static final int[] BILL_TYPES = {1, 0, 5};

    private TextView charmTotalTv;
    private TextView moneyTotalTv;
    private TextView redpacketTotalTv;
    private ViewPager contentViewpager;
    private TextView[] tabs;
    /**
     * Filled once in onCreate and never recreated, so each page keeps its loaded state while it is
     * swiped away.
     */
    private List<WithdrawRecordTotalView> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        applyStatusBarCompat(true);
        ((TextView) findViewById(R.id.title_tv)).setText("收益记录");
        charmTotalTv = (TextView) findViewById(R.id.charm_total_tv);
        moneyTotalTv = (TextView) findViewById(R.id.money_total_tv);
        redpacketTotalTv = (TextView) findViewById(R.id.redpacket_total_tv);
        contentViewpager = (ViewPager) findViewById(R.id.contentViewpager);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_income_tv),
                (TextView) findViewById(R.id.tab_withdraw_tv), (TextView) findViewById(R.id.tab_redpacket_tv)};
        findViewById(R.id.left_img).setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        for (int billType : BILL_TYPES) {
            pages.add(new WithdrawRecordTotalView(this, billType));
        }
        contentViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                // Returning the view itself is what lets isViewFromObject compare by identity.
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view by position from pages instead of casting object; both refer to
                // the same instance.
                container.removeView(pages.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        contentViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This also fires after a tab click, because setCurrentItem changes the page.
                selectTab(position);
            }
        });
        // The listener is not called for the initial page, so the first tab is styled here.
        selectTab(0);
    }

    /**
     * Marks exactly one tab as selected and bold; invalidate forces a redraw, because changing the
     * Paint alone does not trigger one.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].getPaint().setFakeBoldText(i == position);
            tabs[i].invalidate();
        }
    }

    /** 提现类（0、2、4）合计，单位元。 */
    public void setMoneyTotal(int total) {
        moneyTotalTv.setText("￥" + total);
    }

    /** 收益、礼物（1、3）合计。 */
    public void setCharmTotal(int total) {
        charmTotalTv.setText(String.valueOf(total));
    }

    /** 红包合计。 */
    public void setRedpacketTotal(double total) {
        // Shows two decimals with Locale.CHINA, so 12.5 displays as ￥12.50; the other two totals
        // show whole numbers.
        redpacketTotalTv.setText(String.format(Locale.CHINA, "￥%.2f", total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.tab_income_tv:
                // Tapping the tab that is already shown changes nothing, which is fine because
                // that tab is already styled.
                contentViewpager.setCurrentItem(0);
                break;
            case R.id.tab_withdraw_tv:
                contentViewpager.setCurrentItem(1);
                break;
            case R.id.tab_redpacket_tv:
                contentViewpager.setCurrentItem(2);
                break;
        }
    }
}
