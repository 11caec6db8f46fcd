package com.live.android.erliaorio.bean;

import com.do_.do_.do_.for__2;

import java.io.Serializable;
import java.util.List;

/**
 * Feed post. The annotated fields carry the JSON key names they map to. mSpanType has no
 * annotation and is only set through setmSpanType.
 */
public class Circle implements Serializable {

    private int mSpanType;// 0 带缩进， 1 不带缩进

    @for__2(do__5 = "id")
    public int id;

    @for__2(do__5 = "head")
    public String head;

    @for__2(do__5 = "topicId")
    public int topicId;

    @for__2(do__5 = "name")
    public String name;

    /**
     * The post text comes from the "msg" key but is read through getContent.
     */
    @for__2(do__5 = "msg")
    private String mContent;

    @for__2(do__5 = "zoneTopic")
    public ZoneTopicModel zoneTopic;

    @for__2(do__5 = "gender")
    public int gender;

    @for__2(do__5 = "likeNum")
    public int likeNum;

    @for__2(do__5 = "isLike")
    public int isLike;

    @for__2(do__5 = "imgNum")
    public int imgNum;

    @for__2(do__5 = "createTime")
    public String createTime;

    /**
     * Image list from "zoneImgList". It may be null if that key is absent.
     */
    @for__2(do__5 = "zoneImgList")
    private List<CircleImage> mImgUrlList;

    @for__2(do__5 = "uid")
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
     * Topic nested inside a post, read from the "zoneTopic" key.
     */
    public static class ZoneTopicModel implements Serializable {
        @for__2(do__5 = "id")
        public int id;
        @for__2(do__5 = "name")
        public String name;
    }


}
