/*
 * Works out the scroll orientation and reverse flag of the list's layout manager and passes them
 * to the subclass's getItemOffsets, which sets the spacing. Afterwards, when includeEdge is set,
 * it adds margin on both sides across the scroll axis.
 */
package com.ab.lib.widget.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 间距装饰基类: reads orientation and reverse flag from the layout manager, hands them to the
 * subclass, then adds the outer margin on the edges when includeEdge is set.
 */
public abstract class ABaseSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int margin;
    private final boolean includeEdge;

    public ABaseSpaceDecoration(int margin, boolean includeEdge) {
        this.margin = margin;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers that are neither linear nor staggered are treated as vertical and not
        // reversed; GridLayoutManager counts as linear.
        int orientation = OrientationHelper.VERTICAL;
        boolean reverse = false;
        if (lm instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) lm).getOrientation();
            reverse = ((LinearLayoutManager) lm).getReverseLayout();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
            reverse = ((StaggeredGridLayoutManager) lm).getReverseLayout();
        }
        // The subclass fills outRect first; the edge margin is added on top of its values, not in
        // place of them.
        getItemOffsets(outRect, view, parent, state, orientation, reverse);
        if (includeEdge) {
            if (orientation == OrientationHelper.HORIZONTAL) {
                // Horizontal lists get the margin above and below, vertical ones left and right.
                // With margin 8 and a subclass left of 4, a vertical list gets left 12.
                outRect.top += margin;
                outRect.bottom += margin;
            } else {
                outRect.left += margin;
                outRect.right += margin;
            }
        }
    }

    public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int orientation, boolean isReverseLayout);
}
