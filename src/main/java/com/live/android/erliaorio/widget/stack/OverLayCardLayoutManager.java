/*
 * Lays out a RecyclerView as a stack of at most three cards, each centred in the parent.
 * onLayoutChildren rebuilds the whole stack on every pass and sets each card's scale and vertical
 * offset from its adapter position. SwipeCardCallBack reads the same SCALE_GAP and TRANS_Y_GAP to
 * raise the lower cards while the top one is dragged. TRANS_Y_GAP is static and set by the
 * constructor, so it stays zero until a manager has been created.
 */
package com.live.android.erliaorio.widget.stack;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 卡片堆叠布局: the first MAX_SHOW_COUNT items are stacked on one another, position 0 on top and
 * each card under it a little smaller and lower.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    static final int MAX_SHOW_COUNT = 3;
    static final float SCALE_GAP = 0.05f;
    /**
     * Pixel offset per level: 12dp at the density of the context last passed to a constructor.
     */
    static int TRANS_Y_GAP;

    public OverLayCardLayoutManager(Context context) {
        TRANS_Y_GAP = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching every view first means each pass starts from an empty parent, so no card from
        // an earlier layout stays attached.
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), MAX_SHOW_COUNT);
        // Added bottom card first, so the top card is drawn and touched first.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Halving the leftover space centres the card. For example, a 1080-wide parent and a
            // 900-wide card give a left edge of 90 and a right edge of 990.
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));
            // Views may come back tilted or moving from a swipe, so running animations, X
            // translation and rotation are reset before the stack offsets are applied.
            view.animate().cancel();
            view.setTranslationX(0);
            view.setRotation(0);
            // Position 2 gets scale 0.9 and 2 × TRANS_Y_GAP of offset; position 0 keeps full size
            // and no offset.
            view.setScaleX(1 - SCALE_GAP * position);
            view.setScaleY(1 - SCALE_GAP * position);
            view.setTranslationY(TRANS_Y_GAP * position);
        }
    }
}
