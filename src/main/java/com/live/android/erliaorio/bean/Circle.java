/*
 * Models one feed post, with its author, text, topic, like state and images. Gson maps it from
 * JSON keys through SerializedName annotations. mSpanType carries no annotation, so Gson would map
 * it only under its own field name.
 */
package com.live.android.erliaorio.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Circle implements Serializable {

    private int mSpanType;// 0 带缩进， 1 不带缩进

    @SerializedName("id")
    public int id;

    @SerializedName("head")
    public String head;

    @SerializedName("topicId")
    public int topicId;

    @SerializedName("name")
    public String name;

    /**
     * The JSON key msg lands in this private field, which is reached through getContent and
     * setContent.
     */
    @SerializedName("msg")
    private String mContent;

    @SerializedName("zoneTopic")
    public ZoneTopicModel zoneTopic;

    @SerializedName("gender")
    public int gender;

    @SerializedName("likeNum")
    public int likeNum;

    @SerializedName("isLike")
    public int isLike;

    @SerializedName("imgNum")
    public int imgNum;

    @SerializedName("createTime")
    public String createTime;

    /**
     * Gson leaves this null when zoneImgList is absent. imgNum is a separate stored count and is
     * not derived from this list.
     */
    @SerializedName("zoneImgList")
    private List<CircleImage> mImgUrlList;

    @SerializedName("uid")
    public long uid;

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public int getmSpanType() {
        return mSpanType;
    }

    public void setmSpanType(int mSpanType) {
        this.mSpanType = mSpanType;
    }

    public List<CircleImage> getImgUrlList() {
        return mImgUrlList;
    }

    public void setImgUrlList(List<CircleImage> mImgUrlList) {
        this.mImgUrlList = mImgUrlList;
    }


    /**
     * A nested topic reference with its own id and name. It is serialized together with the post.
     */
    public static class ZoneTopicModel implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }


}
