/*
 * GridLayoutManager with the given span count and its default vertical, non-reversed layout,
 * adding nothing of its own.
 */
package com.ab.lib.widget.recyclerview.layoutmanger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局
 */
public class AGridLayoutManager extends GridLayoutManager {

    public AGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
