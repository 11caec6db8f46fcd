/*
 * Serves an array's elements as strings through String.valueOf. An index outside the array gives
 * null, which WheelView skips when drawing, and the maximum length is the caller's value rather
 * than one measured from the items.
 */
package com.live.android.erliaorio.widget.pickerview.adapter;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;
    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return String.valueOf(items[index]);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
