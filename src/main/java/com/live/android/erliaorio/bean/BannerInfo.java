/*
 * Holds one banner entry, which has an image, titles, a jump target and share data. parseInfo
 * fills it from a JSON object and the getters read it back. The class is Serializable, so a whole
 * entry can be handed between components.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerInfo implements Serializable {
    private String imgUrl;// 图片地址或者id
    private String title;// 标题
    private String targetTitle;// 栏目标题
    private String url;// 后台跳转地址
    private int target;// 跳转到
    private long targetId;// id(跳转id)
    private String shareCode;// 分享code
    private String describe;// 描述
    private int stayTime;// 停留时间
    private String jumpUrl;

    /**
     * The value is stored raw and only adjusted on read. setStayTime(0) or setStayTime(-2) both
     * give 5 here, and setStayTime(3) gives 3.
     */
    public int getStayTime() {
        // 未设置时默认停留 5
        return stayTime < 1 ? 5 : stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Each key is read with an opt call, so a missing or mistyped key yields "" for strings and 0
     * for target and targetId instead of throwing. stayTime is not read here, so a freshly parsed
     * banner keeps 0 and reports 5 through getStayTime. Every call overwrites all nine parsed
     * fields, so reusing an object replaces them all.
     */
    public void parseInfo(JSONObject jsonObj) {
        imgUrl = jsonObj.optString("imgUrl","");
        title = jsonObj.optString("title","");
        targetTitle = jsonObj.optString("targetTitle","");
        url = jsonObj.optString("url","");
        target = jsonObj.optInt("target",0);
        targetId = jsonObj.optLong("targetId",0);
        shareCode = jsonObj.optString("shareCode","");
        describe = jsonObj.optString("describe","");
        jumpUrl = jsonObj.optString("jumpUrl","");
    }
}
