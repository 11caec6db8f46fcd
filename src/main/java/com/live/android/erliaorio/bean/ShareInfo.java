/*
 * Serializable share payload whose four text fields are filled only through parseInfo; there are
 * no setters, so an instance never parsed returns null from every getter.
 */
package com.live.android.erliaorio.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 分享内容，由 shareInfo 接口的整个回复解析。
 */
public class ShareInfo implements Serializable {
    private String share_title;
    private String share_content;
    private String share_image;
    private String share_link;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_image() {
        return share_image;
    }

    public String getShare_link() {
        return share_link;
    }

    /**
     * Missing keys become "".
     */
    public void parseInfo(JSONObject jsonObj) {
        // Each key is read on its own, so a partial reply fills the keys it has and leaves "" for
        // the rest. Every call overwrites all four fields, and a null jsonObj throws
        // NullPointerException.
        share_title = jsonObj.optString("share_title", "");
        share_content = jsonObj.optString("share_content", "");
        share_image = jsonObj.optString("share_image", "");
        share_link = jsonObj.optString("share_link", "");
    }
}
