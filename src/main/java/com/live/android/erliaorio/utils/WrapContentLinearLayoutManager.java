/*
 * A LinearLayoutManager whose layout pass swallows only IndexOutOfBoundsException.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表数据在布局过程中被替换时，RecyclerView 会抛 IndexOutOfBoundsException
 * （Inconsistency detected）；这里吞掉该异常，等下一次布局。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The stack is logged through LogDataUtils and the pass ends early. The list keeps
            // whatever children were already laid out until the next layout, and other exceptions
            // still propagate.
            LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
        }
    }
}
