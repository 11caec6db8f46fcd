/*
 * Builds the beauty filter list from three parallel arrays of internal names, Chinese labels and
 * icon resources, where index i of each belongs to the same filter. createFilters walks them in
 * order and makes one faceunity Filter per index with the given type.
 */
package com.live.android.erliaorio.beauty;

import com.live.android.erliaorio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜滤镜列表，顺序与 BeautyControlView 里的 自然、淡雅、粉嫩、清闲、红润 一一对应
 */
public class FilterFactory {

    private static final String[] FILTER_NAMES = {"ziran", "danya", "fennen", "qingxian", "hongrun"};
    private static final String[] FILTER_DESCRIPTIONS = {"自然", "淡雅", "粉嫩", "清闲", "红润"};
    private static final int[] FILTER_ICONS = {R.drawable.ic_filter_photo_1, R.drawable.ic_filter_photo_2,
            R.drawable.ic_filter_photo_3, R.drawable.ic_filter_photo_4, R.drawable.ic_filter_photo_5};

    /**
     * @param type 滤镜类型（美颜滤镜为 1）
     */
    public static List<com.faceunity.entity.Filter> createFilters(int type) {
        // A new list is made on every call, so a caller can change its copy without affecting
        // others.
        List<com.faceunity.entity.Filter> filters = new ArrayList<>();
        // Only FILTER_NAMES.length bounds the loop. All three arrays must keep the same length, or
        // the shorter one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FILTER_NAMES.length; i++)
            filters.add(new com.faceunity.entity.Filter(FILTER_NAMES[i], FILTER_ICONS[i], FILTER_DESCRIPTIONS[i], type));
        return filters;
    }
}
