/*
 * Describes one gift kind a user has received: its icon, its name and how many arrived, all read
 * through getters.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 用户收到的礼物。
 */
public class UserGiftInfo implements Serializable {

    private String giftIcon;
    private String giftName;
    private int giftNum;

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
