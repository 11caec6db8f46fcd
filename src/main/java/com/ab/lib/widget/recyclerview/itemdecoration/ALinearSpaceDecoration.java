/*
 * Sets spacing after each item along the scroll axis of a linear list, adding equal offsets on
 * both cross-axis sides only when the layout is reversed.
 */
package com.ab.lib.widget.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ALinearSpaceDecoration extends ABaseSpaceDecoration {

    private static final String TAG = "ALinearSpaceDecoration";
    /**
     * The single value used for every offset this class sets.
     */
    private int space;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int orientation, boolean isReverseLayout) {
        if (orientation == OrientationHelper.VERTICAL) {
            if (isReverseLayout) {
                outRect.left = space;
                outRect.right = space;
            }
            outRect.bottom = space;
        } else {
            if (isReverseLayout) {
                outRect.top = space;
                outRect.bottom = space;
            }
            outRect.right = space;
        }
    }


    /**
     * Passes margin 0 and includeEdge false to the base class.
     */
    protected ALinearSpaceDecoration() {
        super(0, false);
    }

}
