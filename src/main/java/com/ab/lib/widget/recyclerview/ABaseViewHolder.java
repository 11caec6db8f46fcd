/*
 * Plain ViewHolder for any item view; LoadMoreRecyclerView wraps its header, footer and load-more
 * views in it.
 */
package com.ab.lib.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 基础ViewHolder
 */
public class ABaseViewHolder extends RecyclerView.ViewHolder {

    public ABaseViewHolder(View itemView) {
        super(itemView);
    }
}
