/*
 * Drives swiping of the stacked cards through ItemTouchHelper. Only horizontal swipes are allowed,
 * and dragging to reorder is refused. While the top card moves, onChildDraw rotates it by how far
 * it has gone towards the swipe threshold. It also brings each lower card that same fraction of
 * the way to the next level's scale and offset, matching OverLayCardLayoutManager's values. The
 * listener hears every drawn offset and every finished swipe; removing the item is left to it.
 */
package com.live.android.erliaorio.widget.stack;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * 卡片左右滑动: the top card tilts as it is dragged and the cards under it move up one level;
 * a card swiped off reports its position and direction (ItemTouchHelper.LEFT or RIGHT).
 */
public class SwipeCardCallBack extends ItemTouchHelper.Callback {

    /**
     * Tilt in degrees, reached once the card has moved a full swipe threshold.
     */
    private static final float MAX_ROTATION = 15f;
    /**
     * Null means swipes and offsets go unreported.
     */
    private OnSwipeListener swipeListener;

    public interface OnSwipeListener {
        void onSwiped(int pos, int direction);

        void onSwipeTo(RecyclerView.ViewHolder viewHolder, float offset);
    }

    public void setSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag flags disable reordering; the swipe flags allow left and right only.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (swipeListener != null) {
            swipeListener.onSwiped(viewHolder.getLayoutPosition(), direction);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Threshold in pixels is the recycler width times ItemTouchHelper's swipe-threshold
        // fraction (0.5 unless overridden). For example, 1000 × 0.5 gives 500.
        float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        // dX over the threshold, clamped to [-1, 1]; a zero width gives 0 instead of dividing by
        // zero. For example, dX −250 against 500 gives −0.5, which is a tilt of −7.5°.
        float fraction = threshold == 0 ? 0 : Math.max(-1f, Math.min(1f, dX / threshold));
        viewHolder.itemView.setRotation(MAX_ROTATION * fraction);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            // The last child is the top card, added last by the layout manager, so level counts
            // down from the top: with three children, index 0 is level 2.
            int level = childCount - 1 - i;
            // The top card (level 0) keeps its scale; only its rotation and the helper's
            // translation change.
            if (level > 0) {
                // Lower cards move towards the next level as the drag grows. Level 1 at fraction
                // 0.5 gets scale 1 − 0.05 × 0.5 = 0.975 and half an offset step; at fraction 1 it
                // matches the top card.
                float scale = 1 - OverLayCardLayoutManager.SCALE_GAP * (level - Math.abs(fraction));
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationY(OverLayCardLayoutManager.TRANS_Y_GAP * (level - Math.abs(fraction)));
            }
        }
        if (swipeListener != null) {
            swipeListener.onSwipeTo(viewHolder, dX);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The default clearView resets the helper's translation; rotation was set here, so it is
        // reset here when the card settles.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0);
    }

    /**
     * Throws the top card off to the left; the caller removes its item.
     */
    public void toLeft(RecyclerView recyclerView) {
        // Only animates the top card: its item stays in the adapter until the caller removes it,
        // and no onSwiped is sent.
        int count = recyclerView.getChildCount();
        if (count == 0) {
            return;
        }
        View top = recyclerView.getChildAt(count - 1);
        // Moving by minus the recycler width takes the card fully past the left edge over 300 ms
        // while it tilts to −15°.
        top.animate().translationX(-recyclerView.getWidth()).rotation(-MAX_ROTATION).setDuration(300).start();
    }
}
