/*
 * Adds no behaviour to LinearLayoutManager. The constructor forwards orientation and reverse
 * layout unchanged, so layout and scrolling match the parent class.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for the horizontal lists nested in other lists.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
