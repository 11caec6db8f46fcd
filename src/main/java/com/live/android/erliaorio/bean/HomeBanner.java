/*
 * List item that wraps all carousel entries in one object, so a whole banner strip takes a single
 * position in a multi-type list beside the user rows.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近列表顶部的轮播图条目。
 */
public class HomeBanner implements IMultiType, Serializable {

    // 轮播图条目类型，用户条目（HomeHotInfo）为 1
    public static final int TYPE_BANNER = 2;

    private List<BannerInfo> bannerInfoList;

    public List<BannerInfo> getBannerInfoList() {
        return bannerInfoList;
    }

    public void setBannerInfoList(List<BannerInfo> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }

    /**
     * Returns the same constant for every instance, whatever bannerInfoList holds, even when it is
     * null or empty.
     */
    @Override
    public int getItemViewType() {
        return TYPE_BANNER;
    }
}
