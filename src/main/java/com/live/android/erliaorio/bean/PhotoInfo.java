/*
 * Serializable album photo with an id and two image URLs of different sizes, all mutable through
 * plain setters.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 用户相册图片。
 */
public class PhotoInfo implements Serializable {

    /**
     * A long that stays 0 until set.
     */
    private long id;
    // 缩略图
    private String pic;
    // 高清图
    private String picHD;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicHD() {
        return picHD;
    }

    public void setPicHD(String picHD) {
        this.picHD = picHD;
    }
}
