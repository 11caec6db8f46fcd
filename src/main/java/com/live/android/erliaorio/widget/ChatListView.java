/*
 * A chat list that asks a listener for older messages when the user reaches the top. A pull ends
 * in onTouchEvent and a scroll ends in onScrollStateChanged; both check isAtTop and then call
 * startRefresh. startRefresh shows the spinner header and sets the refreshing flag. That flag
 * blocks further requests until the caller calls onRefreshComplete.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 聊天列表: pulling down at the top, or scrolling up to the top, while refreshable asks the listener
 * for older messages; a spinner in the list's own header shows until onRefreshComplete.
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * This is a plain list header, so it is always position 0, and isAtTop relies on that.
     */
    private final LinearLayout headerView;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private boolean refreshable = true;
    private boolean refreshing;
    /**
     * The y of the last ACTION_DOWN, compared against the y at ACTION_UP.
     */
    private float downY;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        headerView.setPadding(0, pad, 0, pad);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        headerView.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        headerView.setVisibility(GONE);
        // The header takes no data and cannot be selected, so taps on the spinner never reach item
        // listeners.
        addHeaderView(headerView, null, false);
        // The list listens to its own scrolls; replacing this listener from outside stops
        // refreshes that start from scrolling.
        setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * Until this is called no further refresh can start, whichever gesture triggers it.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    private boolean isAtTop() {
        // The top counts as reached when the header row is first and its top edge is not above the
        // padding. For example, with paddingTop 0, a child top of -3 means it is scrolled 3px past
        // the top, so this is false.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void startRefresh() {
        // One gesture can pass both triggers, a finger-up and then an idle scroll; the refreshing
        // flag keeps it to one request.
        if (!refreshable || refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        refreshListener.onRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop && isAtTop()) {
            startRefresh();
        }
        // The event still goes to ListView, so normal scrolling is unchanged.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && isAtTop()) {
            startRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
