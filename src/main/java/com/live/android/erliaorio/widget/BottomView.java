/*
 * Inflates the given layout once, in the constructor, and answers child lookups from that root.
 * The root is not attached to any parent here.
 */
package com.live.android.erliaorio.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Holds a view inflated from a bottom-panel layout and looks its children up.
 */
public class BottomView {

    private final View contentView;

    public BottomView(Activity activity, int layoutId) {
        // With a null root, the inflated top view gets no layout params until something adds it to
        // a parent.
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }
}
