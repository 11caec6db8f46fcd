/*
 * Serves a List's elements as their String.valueOf text, and out-of-range indices give null. The
 * reported maximum length is the number passed to the constructor, such as 4 for years and 2 for
 * months and days in TimeWheelMain.
 */
package com.live.android.erliaorio.widget.pickerview.adapter;

import java.util.List;

/**
 * 列表数据的滚轮适配器
 */
public class ListWheelAdapter<T> implements WheelAdapter {

    private final List<T> items;
    private final int length;

    public ListWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return String.valueOf(items.get(index));
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
