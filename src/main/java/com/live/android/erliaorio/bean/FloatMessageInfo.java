/*
 * Read-only holder of a floating home message's HTML text and icon, both null until set
 * externally.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 首页飘屏消息（4002 attachment）。
 */
public class FloatMessageInfo implements Serializable {

    private String html;
    private String icon;

    public String getHtml() {
        return html;
    }

    public String getIcon() {
        return icon;
    }
}
