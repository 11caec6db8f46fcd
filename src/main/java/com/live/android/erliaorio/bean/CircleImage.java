/*
 * Holds a circle image's address and its local on-screen bounds, and can travel in an Intent
 * either as a Parcel or by Java serialization. The two routes differ: parcelling keeps bounds,
 * while Java serialization drops them and the copy comes back with null bounds.
 */
package com.live.android.erliaorio.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 圈子图片；bounds 为图片在列表中的位置，打开大图预览时传入（Parcelable）。
 */
public class CircleImage implements Parcelable, Serializable {

    private String url;
    // 只在本地记录位置，不参与 JSON 和序列化
    private transient Rect bounds;

    public CircleImage() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, url then bounds, so the two methods
     * must change together.
     */
    protected CircleImage(Parcel in) {
        url = in.readString();
        // A null bounds written by writeParcelable reads back as null.
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    /**
     * Android finds CREATOR by this exact name to rebuild instances from a Parcel.
     */
    public static final Creator<CircleImage> CREATOR = new Creator<CircleImage>() {
        @Override
        public CircleImage createFromParcel(Parcel in) {
            return new CircleImage(in);
        }

        @Override
        public CircleImage[] newArray(int size) {
            return new CircleImage[size];
        }
    };
}
