package com.ab.lib.widget.recyclerview.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础RecyclerViewAdapter
 */
public abstract class BaseRecyAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Positions below getFixedViewCount() are fixed views; data items follow them.
     */
    private List<T> items = new ArrayList<>();
    private final SparseArrayCompat<View> fixedViews = new SparseArrayCompat<View>();

    /**
     * @param position the position of the view
     * @return true if it is a header
     */
    public boolean isHeaderPosition(final int position) {
        // Fixed views occupy the leading positions.
        return position < getFixedViewCount();
    }

    /**
     * @param viewtype the type of the view
     * @return true if it is a header
     */
    public boolean isFixedViewType(final int viewtype) {
        return fixedViews.get(viewtype) != null;
    }

    /**
     * @param type type of the header
     * @return the header that associated with the type
     */
    public View getFixedView(final int type) {
        return fixedViews.get(type);
    }

    public int getFixedViewCount() {
        return fixedViews.size();
    }

    @Override
    public int getItemCount() {
        // Counts data items plus fixed views.
        return items.size() + getFixedViewCount();
    }

    /**
     * Does not notify the adapter; the caller must trigger a refresh.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItems(List<T> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (items == null) {
            return;
        }
        items.add(item);
        // Index is within the item list and does not add the fixed-view count.
        notifyItemInserted(items.size() - 1);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Takes an index into the item list, not an adapter position; null outside the list (callers
     * ask for item 0 of a list that may still be empty).
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
