/*
 * Holds which user a blur change targets and whether blur is on.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 模糊开关（房间消息 attachment）。
 */
public class ChannelMsgBlur implements Serializable {

    private long uid;
    private boolean open;

    public long getUid() {
        return uid;
    }

    public boolean isOpen() {
        return open;
    }
}
