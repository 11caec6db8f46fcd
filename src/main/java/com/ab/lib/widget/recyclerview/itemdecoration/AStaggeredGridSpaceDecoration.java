/*
 * Sets per-item spacing for a StaggeredGridLayoutManager list with the same span-splitting
 * arithmetic as the grid decoration. Full-span status comes from the item's layout params instead
 * of comparing its span size with the span count. Non-full-span items share the cross-axis gap by
 * span index, and spacing along the scroll axis follows each item except full-span ones that are
 * not last.
 */
package com.ab.lib.widget.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class AStaggeredGridSpaceDecoration extends ABaseSpaceDecoration {

    private static final String TAG = "AStaggeredGridSpaceDecoration";
    private int horizontalSpace;
    private int verticalSpace;
    /**
     * Read from the layout manager on the first call only; -1 means not yet read.
     */
    private int spanCount = -1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int orientation, boolean isReverseLayout) {
        // Requires a StaggeredGridLayoutManager; the casts throw otherwise.
        final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        if (spanCount == -1) {
            spanCount = layoutManager.getSpanCount();
        }
        final StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span items skip the cross-axis offsets below.
        final boolean isFullSpan = params.isFullSpan();

        if (orientation == OrientationHelper.VERTICAL) {
            if (!isFullSpan) {
                final int spanIndex = params.getSpanIndex();
                if (isReverseLayout) {
                    outRect.left = horizontalSpace - spanIndex * horizontalSpace / spanCount;
                    outRect.right = (spanIndex + 1) * horizontalSpace / spanCount;
                } else {
                    // Non-reversed, span index i of n gets left i*h/n and right h-(i+1)*h/n. With
                    // 2 spans and h 16, index 0 gets 0 and 8 and index 1 gets 8 and 0, leaving a
                    // 16 gap between columns.
                    outRect.left = spanIndex * horizontalSpace / spanCount;
                    outRect.right = horizontalSpace - (spanIndex + 1) * horizontalSpace / spanCount;
                }
            }
            boolean last = params.getViewLayoutPosition() == state.getItemCount() - 1;
            if (!isFullSpan || last) {
                outRect.bottom = verticalSpace;
            }
        } else {
            if (!isFullSpan) {
                final int spanIndex = params.getSpanIndex();
                if (isReverseLayout) {
                    // Reversed, the split is mirrored: 2 spans and v 16 give index 0 top 16 and
                    // bottom 8, and index 1 top 8 and bottom 16.
                    outRect.top = verticalSpace - spanIndex * verticalSpace / spanCount;
                    outRect.bottom = (spanIndex + 1) * verticalSpace / spanCount;
                } else {
                    outRect.top = spanIndex * verticalSpace / spanCount;
                    outRect.bottom = verticalSpace - (spanIndex + 1) * verticalSpace / spanCount;
                }
            }
            // Same rule as the vertical case, applied to the right edge.
            final boolean last = params.getViewLayoutPosition() == state.getItemCount() - 1;
            if (!isFullSpan || last) {
                outRect.right = horizontalSpace;
            }
        }
    }

    protected AStaggeredGridSpaceDecoration() {
        super(0, false);
    }

}
