/*
 * A RecyclerView that wraps whatever adapter it is given, so that adapter position 0 holds a
 * progress row and the caller's items follow, shifted down by one. The caller's adapter
 * notifications reach the wrapper through a forwarding observer that adds one to each position.
 * Loading is gated by two flags. After startLoading clears isIdle, an idle scroll state with the
 * list unable to scroll further up calls finishLoad, which sets isIdle back and fires the
 * listener's onLoadMore. setNoMore blocks further triggers until startLoading runs again.
 */
package com.ab.lib.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑动到顶部时加载更多
 */
public class ReverseLoadMoreRecyclerView extends RecyclerView {

    /**
     * View type reserved for the progress row; the caller's adapter must not return this value
     * from getItemViewType, or its rows would be built around the shared progress view.
     */
    private static final int DEFAULT_FOOTER_TYPE = 300000;

    /**
     * Single progress view shared by every LoadMoreViewHolder; created in the constructor, so it
     * exists before any adapter is set.
     */
    private ReverseLoadMoreView loadMoreView;
    private WrapperAdapter wrapperAdapter;
    /**
     * Registered on the caller's adapter by setAdapter; it relays changes to the wrapper with
     * positions shifted by one.
     */
    private AdapterDataObserver dataObserver = new ReverseDataObserver();

    /**
     * True when no trigger is armed. It starts true, so reaching the top does nothing until
     * startLoading has been called.
     */
    private boolean isIdle = true;
    /**
     * When true, reaching the top never fires onLoadMore; cleared by startLoading and finishLoad.
     */
    private boolean isNoMore = false;

    private OnLoadListener onLoadListener;

    public ReverseLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public ReverseLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReverseLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoadMoreView();
    }

    private void initLoadMoreView() {
        loadMoreView = new ReverseLoadMoreView(getContext());
    }

    /**
     * Runs when the top is reached while armed. It disarms first, so further idle events at the
     * top fire the listener only once per startLoading, and then asks for the next page.
     */
    private void finishLoad() {
        isIdle = true;
        isNoMore = false;
        if (loadMoreView != null) {
            loadMoreView.setState(ReverseLoadMoreView.STATE_LOADING);
        }
        if (onLoadListener != null) {
            onLoadListener.onLoadMore();
        }
    }

    /**
     * Arms the top-reach trigger and shows the progress bar; both STATE_ERROR and STATE_LOADING
     * leave the bar visible.
     */
    public void startLoading() {
        isIdle = false;
        isNoMore = false;
        if (loadMoreView != null) {
            loadMoreView.setState(ReverseLoadMoreView.STATE_ERROR);
        }
    }

    /**
     * Blocks further triggers and hides the progress bar; the progress row still occupies position
     * 0.
     */
    public void setNoMore() {
        isIdle = false;
        isNoMore = true;
        if (loadMoreView != null) {
            loadMoreView.setState(ReverseLoadMoreView.STATE_NO_MORE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null drops the wrapper and detaches the observer from the previous caller's adapter
        // before passing null up.
        if (adapter == null) {
            if (wrapperAdapter != null) {
                wrapperAdapter.getDelegate().unregisterAdapterDataObserver(dataObserver);
            }
            wrapperAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
        // Unregistering first avoids a duplicate registration, which Observable rejects with
        // IllegalStateException. Unregistering an observer that was never added also throws, hence
        // the swallowed exceptions on both calls.
        try {
            adapter.unregisterAdapterDataObserver(dataObserver);
        } catch (Exception e) {
        }
        try {
            adapter.registerAdapterDataObserver(dataObserver);
        } catch (Exception e) {
        }
        // Forces a full refresh so the new data and the progress row are laid out at once.
        dataObserver.onChanged();
    }

    @Override
    public Adapter getAdapter() {
        // Returns the caller's adapter rather than the wrapper, so its item count is one lower
        // than what the layout holds.
        if (wrapperAdapter != null) {
            return wrapperAdapter.getDelegate();
        }
        return super.getAdapter();
    }

    /**
     * Left empty, so neither RecyclerView's nor ViewGroup's handling runs: a child gaining focus
     * does not scroll the list to it or notify the parent.
     */
    @Override
    public void requestChildFocus(View child, View focused) {

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // All four must hold: scrolling has stopped, the first child is not above the top edge,
        // more data is allowed, and the trigger is armed.
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(-1) && !isNoMore && !isIdle) {
            finishLoad();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // For a negative or zero direction, also require the first attached child's top to be
        // above the list's top edge. With that child at top 0 this returns false even when
        // RecyclerView reports room to scroll, so the check in onScrollStateChanged passes once
        // the child sits flush with the edge.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            View view = getChildAt(0);
            return original && (view == null || view.getTop() < 0);
        }
        return super.canScrollVertically(direction);
    }


    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }


    private class ReverseDataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Positions are forwarded shifted by one, since wrapper positions are one higher than
         * delegate positions.
         */
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }

    /**
     * Places the progress row at position 0 and maps each later position p to delegate position p
     * - 1. For example, a caller's adapter with 5 items gives a count of 6, and wrapper position 3
     * binds delegate item 2.
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        private Adapter delegate;

        public WrapperAdapter(Adapter delegate) {
            this.delegate = delegate;
        }

        public Adapter getDelegate() {
            return delegate;
        }

        public int getDelegateItemCount() {
            return delegate.getItemCount();
        }

        @SuppressWarnings("unchecked")
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == DEFAULT_FOOTER_TYPE) {
                return new LoadMoreViewHolder(loadMoreView);
            }
            return delegate.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The progress row needs no binding; its look is changed directly through setState.
            if (isLoadMorePosition(position)) {
                return;
            }
            delegate.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            return getDelegateItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isLoadMorePosition(position)) {
                return DEFAULT_FOOTER_TYPE;
            }
            return delegate.getItemViewType(position - 1);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Read once when the adapter is attached, so a GridLayoutManager must be set before
            // setAdapter for the progress row to span the full width. Any span size lookup already
            // on the manager is replaced, and every other item then takes one span.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isLoadMorePosition(position) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
            delegate.onAttachedToRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            int position = holder.getLayoutPosition();
            // In a staggered grid, position 0 is stretched across all spans when it is attached.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && isLoadMorePosition(position)) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                params.setFullSpan(true);
            }
            // Lifecycle callbacks for the progress holder are not forwarded, since the caller's
            // adapter did not create it.
            if (!(holder instanceof LoadMoreViewHolder)) {
                delegate.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            delegate.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof LoadMoreViewHolder)) {
                delegate.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof LoadMoreViewHolder)) {
                delegate.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            // The progress holder gets the default result; every other holder defers to the
            // caller's adapter.
            if (holder instanceof LoadMoreViewHolder) {
                return super.onFailedToRecycleView(holder);
            }
            return delegate.onFailedToRecycleView(holder);
        }

        /**
         * Observers are attached to the wrapper itself, so RecyclerView hears the delegate's
         * notifications through the forwarding observer, with shifted positions.
         */
        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        private class LoadMoreViewHolder extends ViewHolder {

            public LoadMoreViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Only adapter position 0 qualifies; public so callers can tell the progress row apart from
     * data rows.
     */
    public boolean isLoadMorePosition(int position) {
        return position == 0;
    }

    /**
     * Receives one onLoadMore call each time the armed trigger fires at the top.
     */
    public interface OnLoadListener {
        void onLoadMore();
    }
}
