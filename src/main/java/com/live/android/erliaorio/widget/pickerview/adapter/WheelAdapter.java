/*
 * Supplies a WheelView with its item count, each item's label and a width hint.
 */
package com.live.android.erliaorio.widget.pickerview.adapter;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /**
     * Longest label length the wheel has to make room for.
     */
    int getMaximumLength();
}
