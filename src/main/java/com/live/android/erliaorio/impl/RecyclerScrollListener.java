/*
 * Asks for more data when a RecyclerView settles near its end. onScrolled detects the layout
 * manager kind once and records the highest visible adapter position. onScrollStateChanged
 * compares that position with the item count when scrolling goes idle and calls onReachBottom, an
 * empty hook subclasses override. The two methods share lastVisiblePosition, so the bottom check
 * uses the value from the latest scroll.
 */
package com.live.android.erliaorio.impl;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 实现 RecyclerView 到达了底部，再去加载更多数据。
 * 使用RecyclerView.OnScrollListener 的2个方法来实现。onScrolled 记录最后可见的位置。
 * onScrollStateChanged 监听滚动的状态。
 * 知道滚动到达最底部，去加载更多
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener
{
    /**
     * 布局管理器的类，3种 （包括 线性，网格，瀑布）
     */
    public enum LayoutManagerType
    {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }

    /**
     * Detected on the first onScrolled and reused; a subclass that sets it beforehand skips
     * detection.
     */
    protected LayoutManagerType   layoutType;

    //滚动的状态
    private int                   scrollState      = 0;

    /**
     * Only onScrolled updates this; before any scroll it is 0.
     */
    private int                   lastVisiblePosition;

    /**
     * One slot per span, allocated on the first staggered scroll and refilled on each later one.
     */
    private int[]                 lastVisiblePositions;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //判断出布局管理器 LayoutManager的类型，一共3种（包括 线性，网格，瀑布）
        if (layoutType == null)
        {
            if (layoutManager instanceof LinearLayoutManager)
            {
                //线性
                layoutType = LayoutManagerType.LinearLayout;
            }
            else if (layoutManager instanceof GridLayoutManager)
            {
                //网格
                layoutType = LayoutManagerType.GridLayout;
            }
            else if (layoutManager instanceof StaggeredGridLayoutManager)
            {
                //瀑布
                layoutType = LayoutManagerType.StaggeredGridLayout;
            }
            else
            {
                // Any other LayoutManager stops here with an exception on the first scroll.
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        //记录最后一个可见的位置
        switch (layoutType)
        {
            case LinearLayout:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GridLayout:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastVisiblePositions == null)
                {
                    lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                // In a staggered grid each span ends at a different position; the largest is taken
                // as the last visible item.
                lastVisiblePosition = findMaxPosition(lastVisiblePositions);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
        // Stored so the idle check below uses the state just reported.
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        //检查 状态
        if ((visibleItemCount > 0) && ((scrollState == RecyclerView.SCROLL_STATE_IDLE)))
        {
            //判断是否到达了最底部，最后可见的位置到达倒数第二项时，就执行加载更多。
            if ((lastVisiblePosition) >= totalItemCount - 2)
            {
                // Example: with 20 items, lastVisiblePosition 18 or 19 triggers this when idle; 17
                // does not. An empty list never triggers, since visibleItemCount is then 0.
                onReachBottom(recyclerView);
            }
        }
    }

    /**
     * Assumes at least one element, as a span count gives; for [7, 9, 8] it returns 9.
     */
    private int findMaxPosition(int[] lastVisiblePosition)
    {
        int max = lastVisiblePosition[0];
        for (int value : lastVisiblePosition)
        {
            if (value > max)
            {
                max = value;
            }
        }
        return max;
    }

    /**
     * 到达底部调用
     *
     */
    public void onReachBottom(View view)
    {

    }
}
