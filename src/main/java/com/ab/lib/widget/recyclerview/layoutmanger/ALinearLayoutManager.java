/*
 * LinearLayoutManager with its defaults, vertical and not reversed, adding nothing of its own.
 */
package com.ab.lib.widget.recyclerview.layoutmanger;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 纵向线性布局
 */
public class ALinearLayoutManager extends LinearLayoutManager {

    public ALinearLayoutManager(Context context) {
        super(context);
    }
}
