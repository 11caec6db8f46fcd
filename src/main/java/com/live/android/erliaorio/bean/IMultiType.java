/*
 * Implementations return one fixed int per class, as HomeBanner returns 2.
 */
package com.live.android.erliaorio.bean;

/**
 * 多类型列表项：列表按 getItemViewType 选择条目布局。
 */
public interface IMultiType {
    int getItemViewType();
}
