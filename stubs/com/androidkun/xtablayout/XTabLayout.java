// Stand-in for the outside tab bar com.androidkun.xtablayout.XTabLayout (not served by any
// registry): a scrollable row of text tabs with an indicator under the selected one. Tapping a tab
// selects it and calls the listeners; setupWithViewPager builds one tab per page title and keeps tab
// and page in step both ways. The app reaches the library's Tab.mView (its TabView) and
// TabView.mTextView (its TextView), private in the library, so they are open here; if__5(int) =
// select the tab at a position.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's XTabLayout, this stub supports only plain text tabs: it has no tab modes,
 * icons or custom tab views, and the indicator jumps to the selected tab on redraw instead of
 * sliding there.
 */
public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        /** The tab's view. */
        public TabView mView;
        private final XTabLayout parent;
        private CharSequence text;
        private int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (mView != null) mView.mTextView.setText(text);
            return this;
        }

        /** Position in the tab bar. */
        public int getPosition() {
            return position;
        }

        void select() {
            parent.selectTab(this);
        }
    }

    public class TabView extends LinearLayout {
        /** The tab's text. */
        public TextView mTextView;

        TabView(Context context, final Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = dp(12);
            setPadding(pad, 0, pad, 0);
            mTextView = new TextView(context);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setText(tab.text);
            addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Tab selected;
    private int normalTextColor = Color.parseColor("#999999");
    private int selectedTextColor = Color.parseColor("#333333");
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private DataSetObserver adapterObserver;
    private PagerAdapter observedAdapter;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, which reads its tab attributes from XML (indicator colour and the normal
     * and selected text colours, among others), this stub passes attrs and defStyleAttr only to
     * HorizontalScrollView, so the text colours are fixed and the indicator colour can be changed
     * only through setSelectedTabIndicatorColor.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#FF4956"));
        setMinimumHeight(dp(44));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.mView = new TabView(getContext(), tab);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        strip.addView(tab.mView, lp);
        tab.mView.mTextView.setTextColor(normalTextColor);
        if (selected == null) selectTab(tab);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Selects the tab at the given position. */
    public void if__5(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) selectTab(tab);
    }

    public void setupWithViewPager(final ViewPager pager) {
        if (viewPager != null && pageListener != null) viewPager.removeOnPageChangeListener(pageListener);
        if (observedAdapter != null && adapterObserver != null) observedAdapter.unregisterDataSetObserver(adapterObserver);
        viewPager = pager;
        if (pager == null) return;
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != selected) selectTab(tab);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        observedAdapter = pager.getAdapter();
        if (observedAdapter != null) {
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromAdapter();
                }
            };
            observedAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromAdapter();
    }

    private void populateFromAdapter() {
        removeAllTabs();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null && current != selected) selectTab(current);
    }

    void selectTab(Tab tab) {
        Tab previous = selected;
        if (previous == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        selected = tab;
        if (previous != null && previous.mView != null) {
            previous.mView.mTextView.setTextColor(normalTextColor);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(previous);
        }
        if (tab.mView != null) tab.mView.mTextView.setTextColor(selectedTextColor);
        if (viewPager != null && viewPager.getCurrentItem() != tab.position && viewPager.getAdapter() != null
                && tab.position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(tab.position);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
        if (tab.mView != null) smoothScrollTo(Math.max(0, tab.mView.getLeft() - getWidth() / 3), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected == null || selected.mView == null) return;
        View tabView = selected.mView;
        TextView text = selected.mView.mTextView;
        int textWidth = text.getWidth() > 0 ? text.getWidth() : tabView.getWidth() / 2;
        int center = tabView.getLeft() + tabView.getWidth() / 2;
        int h = dp(2);
        canvas.drawRect(center - textWidth / 2f, getHeight() - h, center + textWidth / 2f, getHeight(), indicatorPaint);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
