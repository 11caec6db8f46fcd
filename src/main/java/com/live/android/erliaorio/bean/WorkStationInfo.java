/*
 * Carries an anchor's workstation state: the certification status code and the current video
 * price, both read-only ints.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 主播工作台信息；status 3 为已认证。
 */
public class WorkStationInfo implements Serializable {

    private int status;
    private int videoPrice;

    public int getStatus() {
        return status;
    }

    public int getVideoPrice() {
        return videoPrice;
    }
}
