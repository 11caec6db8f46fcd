/*
 * Sets per-item spacing for a GridLayoutManager list, splitting the gap between columns (or rows,
 * in horizontal orientation) so every non-full-span item gives up the same total. Cross-axis
 * offsets come from the span index. Spacing along the scroll axis is added after each item, except
 * full-span items that are not last. The orientation and reverse flag arrive as arguments to
 * getItemOffsets.
 */
package com.ab.lib.widget.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AGridSpaceDecoration extends ABaseSpaceDecoration {

    private static final String TAG = "AGridSpaceDecoration";

    private final int horizontalSpace;
    private final int verticalSpace;
    /**
     * Cached from the layout manager on the first call; -1 means not yet read, and later span
     * count changes are not picked up.
     */
    private int spanCount = -1;


    public AGridSpaceDecoration(int margin, boolean includeEdge, int horizontalSpace, int verticalSpace) {
        super(margin, includeEdge);
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    /**
     * Uses the same space in both directions.
     */
    public AGridSpaceDecoration(int margin, boolean includeEdge, int space) {
        this(margin, includeEdge, space, space);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int orientation, boolean isReverseLayout) {
        // The cast assumes a GridLayoutManager; any other manager throws ClassCastException.
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        if (spanCount == -1) {
            spanCount = lm.getSpanCount();
        }
        final GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        final int colspan = params.getSpanSize();
        final boolean isFullSpan = colspan == spanCount;

        if (orientation == OrientationHelper.VERTICAL) {
            if (!isFullSpan) {
                final int spanIndex = params.getSpanIndex();
                if (isReverseLayout) {
                    outRect.left = horizontalSpace - spanIndex * horizontalSpace / spanCount;
                    outRect.right = (spanIndex + 1) * horizontalSpace / spanCount;
                } else {
                    // With 3 spans and horizontalSpace 30, index 0 gets left 0 and right 20, index
                    // 1 gets 10 and 10, and index 2 gets 20 and 0. Each item gives up 20 and each
                    // gap between neighbours is 30. Integer division truncates, so a space of 20
                    // over 3 spans gives index 1 left 6 and right 7.
                    outRect.left = spanIndex * horizontalSpace / spanCount;
                    outRect.right = horizontalSpace - (spanIndex + 1) * horizontalSpace / spanCount;
                }
            }
            // Full-span items get no cross-axis offset, and get a bottom gap only when they are
            // the last item.
            boolean last = params.getViewLayoutPosition() == state.getItemCount() - 1;
            if (!isFullSpan || last) {
                outRect.bottom = verticalSpace;
            }
        } else {
            if (!isFullSpan) {
                final int spanIndex = params.getSpanIndex();
                if (isReverseLayout) {
                    outRect.top = verticalSpace - spanIndex * verticalSpace / spanCount;
                    outRect.bottom = (spanIndex + 1) * verticalSpace / spanCount;
                } else {
                    outRect.top = spanIndex * verticalSpace / spanCount;
                    outRect.bottom = verticalSpace - (spanIndex + 1) * verticalSpace / spanCount;
                }
            }
            final boolean last = params.getViewLayoutPosition() == state.getItemCount() - 1;
            if (!isFullSpan || last) {
                outRect.right = horizontalSpace;
            }
        }
    }

}
