/*
 * Shows the caller's adapter between header and footer views and ends the list with a load-more
 * row when loading more is enabled. WrapperAdapter builds that layout: it gives each header and
 * footer its own view type, shifts the caller's positions past the headers, and makes fixed rows
 * span the full width on grid layouts. onScrolled asks the OnLoadListener for a page once the last
 * visible row comes within preloadCount of the end, then waits for loadMoreComplete. setNoMore
 * swaps the row's progress view for the no-more view and stops further loads.
 */
package com.ab.lib.widget.recyclerview;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动到底部时加载更多; header and footer views sit around the caller's adapter, and the
 * load-more row (progress, or the no-more view) comes last.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * Load-more and header/footer types sit at 400000 and from 500000 up. The caller's adapter
     * must use other view types, or its rows are taken for fixed ones.
     */
    private static final int TYPE_LOAD_MORE = 400000;
    private static final int TYPE_FIXED_BASE = 500000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final SparseArrayCompat<View> fixedViews = new SparseArrayCompat<>();
    /**
     * Only grows, so each added header or footer gets a new type and a removed one's type is never
     * reused; two headers get 500000 and 500001.
     */
    private int nextFixedType = TYPE_FIXED_BASE;

    private WrapperAdapter wrapperAdapter;
    /**
     * The one view behind the load-more row; it holds loadingView and any noMoreView, and
     * updateLoadMoreView picks which is visible.
     */
    private final FrameLayout loadMoreView;
    private final View loadingView;
    private View noMoreView;

    private OnLoadListener onLoadListener;
    private boolean loadMoreEnabled;
    private boolean showLoadingView = true;
    /**
     * At 0 a load starts only when the last row itself is visible.
     */
    private int preloadCount = 0;
    /**
     * True from the moment onLoad is called until loadMoreComplete, so a scroll in between never
     * asks for a second page.
     */
    private boolean loading;
    /**
     * Stops scroll-driven loads and shows noMoreView; triggerLoad clears it.
     */
    private boolean noMore;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadMoreView = new FrameLayout(context);
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = new ReverseLoadMoreView(context);
        loadMoreView.addView(loadingView);
        updateLoadMoreView();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Adds or removes the load-more row, so the wrapper must recount its rows.
        notifyWrapper();
    }

    /**
     * @param showLoadingView whether the progress row shows while a page loads
     * @param preloadCount    how many rows before the end the next page is asked for
     */
    public void setLoadMoreOptions(boolean showLoadingView, int preloadCount) {
        this.showLoadingView = showLoadingView;
        this.preloadCount = preloadCount;
        // Visibility is updated now; the new preloadCount takes effect on the next scroll.
        updateLoadMoreView();
    }

    public void setNoMoreView(View view) {
        // Only one no-more view stays in the frame; passing null just removes the current one.
        if (noMoreView != null) {
            loadMoreView.removeView(noMoreView);
        }
        noMoreView = view;
        if (view != null) {
            loadMoreView.addView(view);
        }
        updateLoadMoreView();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        updateLoadMoreView();
    }

    public void loadMoreComplete() {
        loading = false;
        updateLoadMoreView();
    }

    /**
     * Asks the listener for a page now, whatever the scroll position.
     */
    public void triggerLoad() {
        // Unlike onScrolled, this ignores loadMoreEnabled and clears noMore, so the progress view
        // is back before onLoad runs.
        if (onLoadListener == null || loading) {
            return;
        }
        loading = true;
        noMore = false;
        updateLoadMoreView();
        onLoadListener.onLoad();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The view is stored under a fresh type; getItemViewType finds that type again by looking
        // the view up.
        fixedViews.put(nextFixedType++, view);
        notifyWrapper();
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            // SparseArrayCompat.indexOfValue compares by identity, so the entry removed is the one
            // for this very view.
            fixedViews.removeAt(fixedViews.indexOfValue(view));
            notifyWrapper();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        fixedViews.put(nextFixedType++, view);
        notifyWrapper();
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            fixedViews.removeAt(fixedViews.indexOfValue(view));
            notifyWrapper();
        }
    }

    private void notifyWrapper() {
        if (wrapperAdapter != null) {
            // Before setAdapter there is no wrapper; the lists are read once one exists.
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void updateLoadMoreView() {
        // The progress view does not follow the loading flag. It shows whenever noMore is false
        // and showLoadingView is set, so the row reads as loading while it is on screen.
        loadingView.setVisibility(!noMore && showLoadingView ? VISIBLE : GONE);
        if (noMoreView != null) {
            noMoreView.setVisibility(noMore ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every new adapter gets a new wrapper; null clears it.
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    /**
     * Returns the caller's adapter, not the wrapper.
     */
    @Override
    public Adapter getAdapter() {
        // Lets callers work with their own adapter's positions and types.
        return wrapperAdapter != null ? wrapperAdapter.delegate : super.getAdapter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A zero delta is ignored, so a layout pass that moves nothing starts no load.
        if (!loadMoreEnabled || loading || noMore || onLoadListener == null || (dx == 0 && dy == 0)) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int last = -1;
        // This also covers GridLayoutManager, which extends LinearLayoutManager; other managers
        // leave last at -1 and never trigger a load.
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Staggered layouts report one last position per span, and the largest one counts.
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        // getItemCount includes headers, footers and the load-more row. With 20 rows and
        // preloadCount 3, a load starts once position 16 is visible; with preloadCount 0, only
        // once position 19, the load-more row, is.
        if (last >= 0 && last >= lm.getItemCount() - 1 - preloadCount) {
            loading = true;
            updateLoadMoreView();
            onLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Rows run headers, then the caller's items at position minus headers.size(), then footers,
     * then the load-more row when enabled. With 2 headers, 5 items and 1 footer, item 0 sits at
     * position 2, the footer at 7 and the load-more row at 8.
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter delegate;

        WrapperAdapter(Adapter delegate) {
            this.delegate = delegate;
            // Forwards the caller's change events with positions shifted past the headers; moves
            // become a full refresh.
            delegate.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isFixedPosition(int position) {
            // True for headers, footers and the load-more row, which all span the width and are
            // never bound by the caller's adapter.
            return position < headers.size() || position >= headers.size() + delegate.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + delegate.getItemCount() + footers.size() + (loadMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int count = delegate.getItemCount();
            if (position < headers.size()) {
                // A header's type is the fixedViews key stored for its view.
                return fixedViews.keyAt(fixedViews.indexOfValue(headers.get(position)));
            }
            position -= headers.size();
            if (position < count) {
                return delegate.getItemViewType(position);
            }
            position -= count;
            if (position < footers.size()) {
                return fixedViews.keyAt(fixedViews.indexOfValue(footers.get(position)));
            }
            return TYPE_LOAD_MORE;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                // Every load-more row uses the same view, since only one exists per list.
                return new ABaseViewHolder(loadMoreView);
            }
            View fixed = fixedViews.get(viewType);
            if (fixed != null) {
                // A view can have only one parent, so a fixed view is taken out of any holder it
                // was in before being wrapped again.
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                return new ABaseViewHolder(fixed);
            }
            return delegate.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows hold prebuilt views and need no binding.
            if (!isFixedPosition(position)) {
                delegate.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The layout manager is read when the adapter attaches, so it must be set before
            // setAdapter for the full-width spans to apply.
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Fixed rows take the full span count; caller rows keep the earlier
                        // lookup, with their position shifted back past the headers.
                        return isFixedPosition(position) ? grid.getSpanCount() : old.getSpanSize(position - headers.size());
                    }
                });
            }
            delegate.onAttachedToRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // On staggered grids, fixed rows get the full width when they attach.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isFixedPosition(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // Only the caller's own holders are passed on, since its adapter never built the fixed
            // rows.
            if (!(holder.itemView == loadMoreView || fixedViews.indexOfValue(holder.itemView) >= 0)) {
                delegate.onViewAttachedToWindow(holder);
            }
        }
    }
}
